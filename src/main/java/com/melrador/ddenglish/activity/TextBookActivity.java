/*
 * Textbook screen: a grid whose header shows the book being studied and whose body lists presses
 * or books. On create it loads the books of the edition stored in themeConfig, or the press list
 * when none is stored. A press tap loads that press's books only while canSelectEdition is true.
 * The list button reloads presses, first asking for confirmation when any download handler's e()
 * is false. EventBus events refresh the header and theme color, and installUpdatedBook moves a
 * downloaded book out of the temp folder when its meta file has a Delta entry.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.ExecutorHolder;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.BookGridAdapter;
import com.melrador.ddenglish.adapter.PressesAdapter;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;
import com.melrador.ddenglish.dialog.FeedbackDialog;
import com.melrador.ddenglish.dialog.LoadingDialog;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.domain.Presses;
import com.melrador.ddenglish.network.DownLoadUtils;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.view.GridViewWithHeaderAndFooter;
import com.melrador.ddenglish.view.SimpleTagImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class TextBookActivity extends SwipeLayoutBaseActivity implements OnItemClickListener {

	static final Logger LOGGER = LoggerFactory.getLogger("MainActivity");

	/**
	 * Edition chosen from themeConfig or from a press tap; editionId is sent with each books
	 * request.
	 */
	private String editionName;
	private String editionId;
	private View headerView;
	
	List<Book> books = new ArrayList<Book>();
	BookGridAdapter bookAdapter = null;
	
	View emptyLayout;
	SimpleTagImageView selectedBookImage;

	/**
	 * Book path stored in themeConfig; when empty, a header tap opens the built-in demo book
	 * instead.
	 */
	String bookPath;

	ImageView listImage;
	TextView pressesName;
	private LinearLayout topLayout;
	
	/**
	 * Backs pressAdapter; onItemClick indexes this list directly by grid position.
	 */
	List<Presses> presses = new ArrayList<Presses>();
	PressesAdapter pressAdapter = null;
	/**
	 * Set to false once an edition comes from themeConfig, after which press taps are ignored.
	 */
	boolean canSelectEdition = true;
	int selectedIndex = -1;
	int scrollState = -1;

	LoadingDialog updateDialog;

	/**
	 * Receives message 4096 after an updated book folder has been moved into place.
	 */
	private Handler handler = new DialogDismissHandler(this);
	GridViewWithHeaderAndFooter gridView;

	/**
	 * Parses temp/books/<path>/meta.inf under the books directory as key:value lines. If a Delta
	 * key is present, it posts the update dialog to the UI thread, moves the temp folder to the
	 * book's folder and messages the handler. Because the dialog is posted through runOnUiThread,
	 * the method can run on a worker thread.
	 */
	final void installUpdatedBook(final String pressBookPath) {
		Map<String, String> metaData = new HashMap<String, String>();
		List<String> lines = FileUtils.readLines(AppConfig.getBooksDirectory() + "temp/books/" + pressBookPath + "/meta.inf", "utf-8");
		
		if (lines != null) {// inf文件中没有任何信息时不要进入下面的代码
			for (String line : lines) {
				// A line without ':', such as a blank line, is skipped, and a value keeps any further
				// ':', e.g. "Delta:true" gives key "Delta" and value "true".
				String[] index = line.split(":", 2);
				if (index.length == 2)
					metaData.put(index[0], index[1]);
			}

			String deltaValue = metaData.get("Delta");
			// Without a Delta entry nothing is moved and the temp folder stays where it is.
			if (deltaValue != null) {
				this.runOnUiThread(new ShowUpdateDialogRunnable(this));
				// Whatever the Delta value, the folder is moved into place.
				FileUtils.moveFolder(AppConfig.getBooksDirectory() + "temp/books/" + pressBookPath, AppConfig.getBooksDirectory() + pressBookPath);

				handler.sendEmptyMessage(4096);
			}
		} 
	}

	/**
	 * Must run after headerView is inflated, because it adds the header to the grid and looks up
	 * views inside it. The grid starts on the press adapter.
	 */
	private void initViews() {
		gridView = (GridViewWithHeaderAndFooter) this.findViewById(R.id.gridview);
		gridView.addHeaderView(headerView);
		gridView.setOnScrollListener(new ThemeScrollListener(this));
		pressAdapter = new PressesAdapter(this, presses);
		topLayout = (LinearLayout) headerView.findViewById(R.id.top_linear);
		selectedBookImage = (SimpleTagImageView) headerView.findViewById(R.id.selectedbook_img);

		String bookNameString = themeConfig.getString("bookName");
		String bookThumb = themeConfig.getString("bookThumb");
		// The tag text depends only on whether the stored bookName is empty, and the thumbnail is
		// loaded only when one is stored.
		if (TextUtils.isEmpty(bookNameString)) {
			selectedBookImage.setTagText("演示");
		} else {
			selectedBookImage.setTagText("正在学习");
		}
		if (!TextUtils.isEmpty(bookThumb))
			imageLoader.displayImage(bookThumb, selectedBookImage);

		selectedBookImage.setOnClickListener(this);

		pressesName = (TextView) headerView.findViewById(R.id.presses_name);
		listImage = (ImageView) headerView.findViewById(R.id.list_img);
		listImage.setVisibility(View.INVISIBLE);
		listImage.setOnClickListener(this);
			
		gridView.setAdapter(pressAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Shows a loading dialog that a touch outside will not close, then queues a presses request.
	 * Both listeners receive that dialog. The debug option carries AppContext.refreshCount as
	 * text.
	 */
	final void loadPresses() {
		final Dialog loadingDialog = LoadingDialog.show(this, null);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		Map<String, String> options = new HashMap<String, String>();
		options.put("clientOS", "ANDROID");
		options.put("debug", String.valueOf(AppContext.refreshCount));
		options.put("clientVersion", "1.0");
		
		ParrotRequest pressesReq = new ParrotRequest(ServerUrls.api_presses(), options, new PressesResponseListener(this, loadingDialog), new PressesErrorListener(this, loadingDialog));
		AppContext.requestQueue.add(pressesReq);
	}
	
	/**
	 * Same as loadPresses but asks for the books of editionId, so editionId must already be set
	 * from themeConfig or a press tap.
	 */
	final void loadBooks() {
		final Dialog loadingDialog = LoadingDialog.show(this, null);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		Map<String, String> options = new HashMap<String, String>();
		options.put("clientOS", "ANDROID");
		options.put("debug", String.valueOf(AppContext.refreshCount));
		options.put("editionId", editionId);
		options.put("clientVersion", "1.0");
		
		ParrotRequest booksReq = new ParrotRequest(ServerUrls.api_books(), options, new BookListResponseListener(this, loadingDialog), new BookListErrorListener(this, loadingDialog));
		AppContext.requestQueue.add(booksReq);
	}
	
	@Override
	protected void initPtr()
	{
		super.initPtr();
		// Pull-to-refresh on this screen is handled by PullRefreshHandler.
		ptrFrame.setPtrHandler(new PullRefreshHandler(this));
	}
		
	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		setTitleBar("课本点读", "", "", View.GONE, View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.linear_title_right:
			openActivity(DDEnglishSettingActivity.class, null, false);
			break;
		case R.id.selectedbook_img: {
			// Disabled at once so a second tap cannot start another open while this one is
			// pending.
			selectedBookImage.setEnabled(false);
			Bundle bundle = new Bundle();
			// With no stored bookPath a fixed demo Book is built; otherwise the Book is rebuilt
			// from themeConfig values, and bookPath travels in the bundle too.
			if (TextUtils.isEmpty(bookPath)) {
				bundle.putString("bookPath", "demo");
				Book book = new Book();
				book.setBookPath("demo");
				book.setName("演示");
				book.setEditionDate("2015年12月");
				book.setEditionName("悦读园");
				book.setThumbnail(null);
				bundle.putSerializable("book", book);
				bundle.putString("bookPath", "demo");
			} else {
				Book book = new Book();
				book.setBookPath(themeConfig.getString("bookPath"));
				book.setName(themeConfig.getString("bookName"));
				book.setEditionDate(themeConfig.getString("EditionDate"));
				book.setEditionName(themeConfig.getString("EditionName"));
				book.setThumbnail(themeConfig.getString("bookThumb"));
				bundle.putSerializable("book", book);
				bundle.putString("bookPath", bookPath);
			}
			// The study screen is opened by OpenStudyRunnable with this bundle, posted to the UI
			// thread.
			runOnUiThread(new OpenStudyRunnable(this, bundle));

		} break;
		case R.id.list_img:
			// Removes the header, then counts download handlers whose e() is false. If there are
			// any, a confirm dialog with DownloadCompleteListener is shown; otherwise the press
			// adapter is restored and presses are reloaded.
			gridView.clearHeaders();
			int runningDownloads = 0;
			// An empty handler map goes straight to reloading presses.
			if (DownLoadUtils.httpHandlers.entrySet().size() > 0) {
				Iterator<Entry<String, net.tsz.afinal.http.HttpHandler<File>>> it = DownLoadUtils.httpHandlers.entrySet().iterator();
				while (it.hasNext()) {
					net.tsz.afinal.http.HttpHandler<File> httpHandler = it.next().getValue();
					if (!httpHandler.e()) {
						runningDownloads++;
					}
				}
				if (runningDownloads > 0) {
					FeedbackDialog confirmDialog = new FeedbackDialog(context, new DownloadCompleteListener(this));
					confirmDialog.setTopText("提示");
					confirmDialog.setMessageText("当前正在下载,您确定要退出下载吗?");
					confirmDialog.show();
				} else {
					gridView.setAdapter(pressAdapter);
					loadPresses();
				}
			} else {
				gridView.setAdapter(pressAdapter);
				loadPresses();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subscribes the Integer and String onEvent methods; the matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);

		setContentLayout(R.layout.activity_layout_textbook);
		// Read before initViews and before any header tap, both of which rely on it to choose
		// between the demo book and the stored book.
		bookPath = themeConfig.getString("bookPath");

		// 加载课本
		ExecutorHolder.getExecutor().execute(new LoadBookRunnable(this));
		this.setSwipeEnabled(false);

		emptyLayout = this.findViewById(R.id.empty_layout);

		// Inflated before initViews, which adds it to the grid and finds views inside it.
		headerView = this.getLayoutInflater().inflate(R.layout.home_headlayout, null);

		// 初始化所有组件
		initTitleBar();

		initViews();

		initPtr();

		String localEditionId = this.themeConfig.getString("EditionId");
		String localEditionName = this.themeConfig.getString("EditionName");
		
		// An empty EditionId loads the press list and leaves press taps active. A stored one shows
		// its name, turns canSelectEdition off and loads its books at once.
		if(TextUtils.isEmpty(localEditionId)) {
			loadPresses();
		}else {
			editionId = localEditionId;
			editionName = localEditionName;
			pressesName.setText(editionName);
			canSelectEdition = false;
			loadBooks();
		}
		
		// Theme drawable named dd_theme_ plus the theme color; getIdentifier returns 0 when no
		// drawable has that name.
		int resid = this.getResources().getIdentifier("dd_theme_" + this.themeColor, "drawable", this.getPackageName());
		topLayout.setBackgroundResource(resid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Calls f() on every download handler held in DownLoadUtils, after unregistering from
		// EventBus.
		for (Entry<String, net.tsz.afinal.http.HttpHandler<File>> entry : DownLoadUtils.httpHandlers.entrySet()) {
			net.tsz.afinal.http.HttpHandler<File> httpHandler = entry.getValue();
			httpHandler.f();
		}
	}

	public void onEvent(Integer result) {
		// Only the value 50 reloads the header from themeConfig; other integers are ignored.
		if (result == 50) {//重新覆盖当前点读页面已选中的课本信息             
			String bookNameString = themeConfig.getString("bookName");
			String bookThumb = themeConfig.getString("bookThumb");
			// bookPath is re-read so the next header tap opens the newly chosen book; the header
			// then updates the same way initViews does.
			bookPath = themeConfig.getString("bookPath");
			if (TextUtils.isEmpty(bookNameString)) {
				selectedBookImage.setTagText("演示");
			} else {
				selectedBookImage.setTagText("正在学习");
			}
			if (!TextUtils.isEmpty(bookThumb)) {
				imageLoader.displayImage(bookThumb, selectedBookImage);
			}
		}
	}
		
	
	public void onEvent(String color) {
		// Stores the color and re-themes the top layout. The title bar gets the themed background
		// only when the grid is scrolled: first visible position 0 with top 0 clears it, while
		// position 0 with top -20 sets it.
		themeColor = color;
		int resid = this.getResources().getIdentifier("dd_theme_" + color, "drawable", this.getPackageName());
		topLayout.setBackgroundResource(resid);
		
		View child = gridView.getChildAt(0);
		int top = (child == null) ? 0 : child.getTop();
		int position = gridView.getFirstVisiblePosition();
		if (top == 0 && position == 0) {
			rootTitleLayout.setBackgroundDrawable(null);
		} else {
			int resId = this.getResources().getIdentifier("dd_theme_" + color, "drawable", this.getPackageName());
			rootTitleLayout.setBackgroundResource(resId);
		}
	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only while canSelectEdition is true: takes the press at the tapped position, shows its
		// name and loads its books.
		if(this.canSelectEdition) {
			editionId = presses.get(position).getEditionId();
			editionName = presses.get(position).getName();
			pressesName.setText(editionName);
			loadBooks();
		}
	}
}
