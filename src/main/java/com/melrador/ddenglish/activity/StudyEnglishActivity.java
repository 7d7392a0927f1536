/*
 * Reads a book's SQLite database and plays its audio segment by segment, with the pages shown in a
 * ViewPager through StudyController and the segments ("taps") as children of each page layout.
 * onCreate opens the database read-only, then initViews and loadBookData hand background runnables
 * to the shared executor; loadUnits, loadCourses and loadPages fill the lists behind the unit menu
 * and page jumps. playTap loads a tap's sound file when it changes and seeks the MediaPlayer to
 * the tap's start; scheduleTapTimer and advanceToNextTap move through taps and pages. The play
 * flag, currentPage, currentTapView, currentSoundName and the start/end times are shared by these
 * methods, the click handler and the lifecycle callbacks. An EventBus event of type 100 jumps the
 * pager to a chosen course's page.
 */
package com.melrador.ddenglish.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.ExecutorHolder;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.CourseListAdapter;
import com.melrador.ddenglish.adapter.Refreshable;
import com.melrador.ddenglish.adapter.StudyController;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.domain.Course;
import com.melrador.ddenglish.domain.EventInfo;
import com.melrador.ddenglish.domain.Page;
import com.melrador.ddenglish.domain.Tap;
import com.melrador.ddenglish.domain.Unit;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.view.PageTransformer;
import com.melrador.ddenglish.view.PopupDialog;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class StudyEnglishActivity extends SwipeLayoutBaseActivity implements
		OnPageChangeListener, Refreshable {

	private static final Logger LOG = LoggerFactory
			.getLogger("StudyEnglishActivity");

	/**
	 * Static, so other classes can query the open book. It is opened in onCreate and closed in
	 * onDestroy; if opening fails it keeps whatever value it held before.
	 */
	public static SQLiteDatabase database;
	private ImageView homeButton, playButton, moreButton;
	/**
	 * One player is reused for every tap; its data source is replaced only when the tap's sound
	 * name differs from currentSoundName.
	 */
	MediaPlayer player;
	ViewPager viewPager;
	StudyController adapter;

	/**
	 * Filled by loadPages. The book page of index 0 is the base that onEvent subtracts to turn a
	 * course's book page into a pager index.
	 */
	List<Page> pages = new ArrayList<Page>();

	/**
	 * Whether the user asked for continuous playback. This can differ from player.isPlaying(),
	 * which onPageSelected and onClick check separately.
	 */
	boolean playing = false;

	PopupDialog unitMenuWindow;
	private List<Unit> units = new ArrayList<Unit>();
	/**
	 * Parallel to units: loadCourses appends one list per unit in order, so courses.get(i) holds
	 * the classes of units.get(i).
	 */
	List<List<Course>> courses = new ArrayList<List<Course>>();

	/**
	 * The adapter shares these list instances, so rows added later appear after
	 * notifyDataSetChanged.
	 */
	private CourseListAdapter unitAdapter = new CourseListAdapter(units,
			courses, StudyEnglishActivity.this);

	private Timer timer;

	private WindowManager windowManager;
	private TextView trainingText;

	private PopupWindow bottomToolbarWindow;
	private ImageView translateImage;

	private boolean showTranslation = false;

	/**
	 * Milliseconds derived from a tap's start and end seconds; their difference is the timer delay
	 * in scheduleTapTimer.
	 */
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * An empty value means no source is loaded. resetToLastPage clears it so the next playTap
	 * prepares the file again.
	 */
	private String currentSoundName = "";
	private Book book;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	private String currentExplain = "";

	String bookPath = "演示";

	View currentTapView = null;

	/**
	 * Can briefly point one past the last page while advanceToNextTap moves on; isLastPage detects
	 * that state.
	 */
	int currentPage = 0;

	int currentIndex;

	/**
	 * Read on the UI thread to gate the unit menu and the tap screen; volatile so a write from a
	 * background thread is seen.
	 */
	volatile boolean dataLoaded = false;

	private TextView emptyTipText;

	/**
	 * Set only when onPause interrupted audio that was actually playing, so onResume knows to
	 * restore the position.
	 */
	private boolean pausedByActivity = false;

	/**
	 * A cancelled Timer cannot be reused, so any pending one is dropped and a new one created;
	 * only one highlight reset is ever pending. For a tap from 1.5 s to 3.25 s the delay is 3250 -
	 * 1500 = 1750 ms.
	 */
	void scheduleTapTimer(View currentButton) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		timer = new Timer();
		timer.schedule(new HighlightResetTask(this, currentButton), endTime - startTime);
	}

	/**
	 * Child 0 of a page layout is never played: playback starts at child 1, and a page with fewer
	 * than two children counts as having no taps. Example: 4 children and current tag 3 gives next
	 * index 4 > 3, so the pager moves on to the next page.
	 */
	void advanceToNextTap(View currentButton) {

		try {
			Thread.sleep(50);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		int guideButtonsCount = adapter.getCurrentLayout().getChildCount();

		Tap tag = (Tap) currentButton.getTag();

		int nextIndex = tag.getTag() + 1;

		if (nextIndex > guideButtonsCount - 1) {

			// Incremented before the check so that running past the final page makes isLastPage
			// true and stops playback.
			currentPage++;

			if (isLastPage()) {
				resetToLastPage();
				return;
			}

			viewPager.setCurrentItem(currentPage);

			// Skips pages without taps, one page per pass, stopping at the first page with a tap
			// or once the index passes the adapter's last item.
			while (true) {

				if (adapter.getCurrentLayout().getChildCount() >= 2) {
					playTap(adapter.getCurrentLayout().getChildAt(1), playing);
					break;
				}
				currentPage++;
				viewPager.setCurrentItem(currentPage);

				// 如果下一页或者之后N页没有音频，认为已经是最后一页
				if (currentPage > adapter.getCount() - 1) {
					resetToLastPage();
					break;
				}
			}

		} else {
			// Still on the same page, so the sibling with the next tag index is played.
			View guideBtn = adapter.getCurrentLayout().getChildAt(nextIndex);
			playTap(guideBtn, playing);
		}
	}

	private void initMediaPlayer() {

		player = new MediaPlayer();

		player.setOnSeekCompleteListener(new StudyEnglishSeekListener(this));

	}

	/**
	 * True only past the end. For example, with 10 pages, index 10 gives true and index 9 gives
	 * false.
	 */
	private boolean isLastPage() {
		return currentPage > pages.size() - 1;
	}

	/**
	 * Stops the player and clears the sound and tap state, then parks the pager on the adapter's
	 * last item and shows a toast.
	 */
	private void resetToLastPage() {
		showToast("亲,已经到最后一页了");

		playing = false;
		if (timer != null)
			timer.cancel();
		player.stop();
		playButton.setImageResource(R.drawable.icon_bofang);
		currentSoundName = "";
		currentTapView = null;
		currentPage = adapter.getCount() - 1;
		viewPager.setCurrentItem(currentPage);
	}

	/**
	 * Built once and reused. Its height is the screen height minus 60 dp, and every group is
	 * expanded so all units and their classes show at once.
	 */
	private void showUnitMenu() {
		if (unitMenuWindow == null) {
			View v = getLayoutInflater().inflate(
					R.layout.layout_unit_menu, null);
			int height = screenHeight - AppUtils.dpToPx(context, 60.0F);
			unitMenuWindow = new PopupDialog(v,
					LayoutParams.WRAP_CONTENT,
					height, android.R.style.Animation_InputMethod);

			ExpandableListView listView = (ExpandableListView) v
					.findViewById(R.id.expandable_list);
			listView.setAdapter(unitAdapter);

			unitAdapter.notifyDataSetChanged();

			listView.setOnGroupClickListener(new NoOpGroupClickListener(this));

			for (int i = 0; i < unitAdapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}

			listView.setOnChildClickListener(new ChapterClickListener(this));
		}

		unitMenuWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
				AppUtils.dpToPx(context, 10.0F), 0);
	}

	/**
	 * An exception thrown while submitting the runnable is printed, not rethrown.
	 */
	private void loadBookData() {
		try {
			ExecutorHolder.getExecutor().execute(new StudyEnglishStartRunnable(this));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The activity itself handles clicks on the three buttons. StudyEnglishLoadRunnable is
	 * submitted here, before the runnable from loadBookData; whether they run in sequence depends
	 * on the executor.
	 */
	private void initViews() {

		emptyTipText = (TextView) findViewById(R.id.empty_tip_tv);

		homeButton = (ImageView) findViewById(R.id.image_home);
		homeButton.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.image_play);
		playButton.setOnClickListener(this);
		moreButton = (ImageView) findViewById(R.id.image_more);
		moreButton.setOnClickListener(this);

		trainingText = (TextView) findViewById(R.id.trainning_tv);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setPageTransformer(true, new PageTransformer());

		ExecutorHolder.getExecutor().execute(new StudyEnglishLoadRunnable(this));
	}

	/**
	 * Appends to units without clearing them, and returns quietly when the database is missing or
	 * closed. Column 0 is read as the id and column 1 as the title.
	 */
	final void loadUnits() {
		if (database == null || !database.isOpen())
			return;

		Cursor cursor = database.rawQuery(
				"SELECT * FROM Unit ORDER BY UnitID ASC", null);

		if (cursor == null)
			return;

		while (cursor.moveToNext()) {

			Unit unit = new Unit();
			unit.setUnitId(cursor.getInt(0));
			unit.setUnitTitle(cursor.getString(1));

			units.add(unit);

		}

		cursor.close();
	}

	/**
	 * Columns are read by position: id, title, unit id, book page, then sound name.
	 */
	final void loadCourses() {

		for (Unit unit : units) {

			if (database == null)
				continue;

			Cursor cursor = database.rawQuery("SELECT * FROM Class WHERE UnitID="
					+ unit.getUnitId() + " ORDER BY ClassID ASC", null);

			List<Course> childData = new ArrayList<Course>();

			if (cursor != null) {
				while (cursor.moveToNext()) {

					Course course = new Course();
					course.setCourseId(cursor.getInt(0));
					course.setCourseTitle(cursor.getString(1));
					course.setUnitId(cursor.getInt(2));
					course.setBookPage(cursor.getInt(3));

					course.setSoundName(cursor.getString(4));

					childData.add(course);
				}

				cursor.close();
			}

			courses.add(childData);

		}

	}

	/**
	 * Column 2 holds the class id. Rows below 1 are skipped, so pages not tied to a class never
	 * reach the list.
	 */
	final void loadPages() {

		Cursor cursor = database.rawQuery(
				"SELECT * FROM Page ORDER BY PageID ASC", null);

		while (cursor.moveToNext()) {

			if (cursor.getInt(2) < 1)
				continue;

			Page p = new Page();
			p.setPageId(cursor.getInt(0));
			p.setBookPage(cursor.getInt(1));
			p.setClassId(cursor.getInt(2));

			pages.add(p);
		}

		cursor.close();
	}

	/**
	 * On its own this only prepares and seeks. The seek-complete listener set in initMediaPlayer
	 * receives the callback once the seek finishes.
	 */
	public void playTap(View button, boolean play) {

		if (isLastPage()) {
			resetToLastPage();
		}

		if (button == null)
			return;

		if (currentTapView != null) {
			currentTapView.setSelected(false);
		}

		currentTapView = button;

		Tap tag = (Tap) button.getTag();

		String soundName = tag.getSoundName();
		String explain = tag.getExplain();

		// The explanation is stored even when hidden, so turning translation on later can still
		// show it.
		if (showTranslation && !TextUtils.isEmpty(explain)) {
			trainingText.setVisibility(View.VISIBLE);
			trainingText.setText(explain);

		}

		currentExplain = explain;

		// Seconds to milliseconds; for example, 2.5 becomes 2500.
		startTime = (long) (tag.getStart() * 1000.0);
		endTime = (long) (tag.getEnd() * 1000.0);

		try {

			// prepare() is synchronous, so a new file is fully ready before the seek below.
			if (!currentSoundName.equals(soundName)) {

				player.reset();
				player.setDataSource(soundName);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();

				currentSoundName = soundName;

			}

			if(player.isPlaying()){
				player.pause();
			}
			
			player.seekTo((int) (tag.getStart() * 1000.0));

			button.setSelected(true);

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the button is deselected, but currentTapView still refers to it.
			button.setSelected(false);
		}

	}

	/**
	 * Created lazily once. Its four rows route their clicks back through onClick.
	 */
	public void showBottomToolbar() {

		if (bottomToolbarWindow == null) {
			View v = getLayoutInflater().inflate(
					R.layout.layout_dd_bottom_toolbar, null);
			bottomToolbarWindow = new PopupDialog(v,
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT,
					android.R.style.Animation_InputMethod);

			LinearLayout menu = (LinearLayout) v.findViewById(R.id.linear_menu);
			menu.setOnClickListener(this);

			LinearLayout trainning = (LinearLayout) v
					.findViewById(R.id.linear_trainning);
			trainning.setOnClickListener(this);

			translateImage = (ImageView) v.findViewById(R.id.translate_image);

			LinearLayout bright = (LinearLayout) v
					.findViewById(R.id.linear_bright);
			bright.setOnClickListener(this);

			LinearLayout tab = (LinearLayout) v.findViewById(R.id.linear_tap);
			tab.setOnClickListener(this);
		}

		bottomToolbarWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void refresh() {
		showBottomToolbar();
		showEmptyTip();
	}

	/**
	 * The popup is anchored to the decor view, which is attached to a window by this point.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		showBottomToolbar();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_home:

			finish();

			break;

		case R.id.image_play:

			// Pausing only clears the flag and icon here. The wake lock is not reference-counted,
			// so one release undoes any number of acquires.
			if (playing) {

				playButton.setImageResource(R.drawable.icon_bofang);
				playing = false;
				
				wakeLock.release();

			} else {
				playing = true;

				// With no tap chosen yet, playback starts at child 1 of the current page.
				if (currentTapView == null) {
					// 默认播放第一条
					playTap(adapter.getCurrentLayout().getChildAt(1), playing);

				} else {
					playTap(currentTapView, playing);
				}
				playButton.setImageResource(R.drawable.icon_pause);
				
				wakeLock.acquire();
			}

			break;

		case R.id.image_more:

			showBottomToolbar();

			break;

		case R.id.linear_menu:

			if (dataLoaded) {
				showUnitMenu();
			}

			break;

		case R.id.linear_tap:

			// Passes units, courses and the book to PlayTapActivity. Playback stops first and the
			// timer is cancelled so no highlight reset fires meanwhile.
			if (dataLoaded) {

				Bundle bundle = new Bundle();
				bundle.putSerializable("unitList", (Serializable) units);
				bundle.putSerializable("childData", (Serializable) courses);
				bundle.putSerializable("book", book);

				playing = false;
				playButton.setImageResource(R.drawable.icon_bofang);
				if (timer != null) {
					timer.cancel();
				}

				openActivity(PlayTapActivity.class, bundle, false);
			}
			break;

		case R.id.linear_trainning:

			// Turning translation on shows the stored explanation at once, but only while audio is
			// playing.
			if (showTranslation) {
				trainingText.setVisibility(View.GONE);
				translateImage
						.setImageResource(R.drawable.read_menu_translate_unchecked);
			} else {
				translateImage
						.setImageResource(R.drawable.read_menu_translate_checked);

				if (player != null && player.isPlaying()) {
					// 如果正在播放则显示翻译

					if (!TextUtils.isEmpty(currentExplain)) {
						trainingText.setVisibility(View.VISIBLE);
						trainingText.setText(currentExplain);
					}

				}
			}

			showTranslation = !showTranslation;

			break;
		// A new popup is created on each click. The 0–255 range matches the system brightness
		// setting, which defaults to 255 when unset.
		case R.id.linear_bright:

			View brightV = getLayoutInflater().inflate(
					R.layout.ajustbright_layout, null);
			PopupDialog brightWindow = new PopupDialog(
					brightV,
					screenWidth - AppUtils.dpToPx(context, 10.0F),
					LayoutParams.WRAP_CONTENT,
					android.R.style.Animation_InputMethod);

			SeekBar seekBar = (SeekBar) brightV.findViewById(R.id.seek_bar);

			seekBar.setMax(255);

			int brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255);

			seekBar.setProgress(brightness);

			seekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

			brightWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
					AppUtils.dpToPx(context, 120.0F));

			break;

		default:
			break;
		}

	}

	/**
	 * Shows the shaking tip when the current page has no tap (one child or fewer).
	 */
	private void showEmptyTip() {
		if (emptyTipText.getVisibility() != View.VISIBLE
				&& adapter.getCurrentLayout().getChildCount() <= 1) {
			emptyTipText.setVisibility(View.VISIBLE);
			emptyTipText.setAnimation(AnimationUtils.loadAnimation(context,
					R.anim.shake_anim));
		}
	}

	private void hideEmptyTip() {
		if (emptyTipText.getVisibility() == View.VISIBLE) {

			emptyTipText.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fadeout));

			emptyTipText.setVisibility(View.GONE);
		}
	}

	/**
	 * The wake lock keeps the screen bright while playing and is not reference-counted. Missing
	 * extras leave bookPath and book as they were. The database is opened before initViews so the
	 * background runnables can query it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Lock");
		wakeLock.setReferenceCounted(false);
		
		setTitleBarVisible(false);

		try {
			bookPath = getIntent().getExtras().getString("bookPath");
			book = (Book) getIntent().getExtras().getSerializable("book");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentLayout(R.layout.activity_layout_studyenglish);

		initMediaPlayer();

		String dbPath = AppConfig.getBooksDirectory() + bookPath
				+ "/book.sqlite";

		try {
			database = SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		loadBookData();
		EventBus.getDefault().register(this);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Stores the current pager index under "studyIndex" in themeConfig, then releases the player,
	 * the timer and the database.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		themeConfig.putInt("studyIndex", viewPager.getCurrentItem());

		player.stop();
		player.release();
		player = null;

		if (timer != null) {
			timer.cancel();
		}

		if (database != null && database.isOpen()) {
			database.close();
		}

	}

	/**
	 * Type 100 carries a Bundle of group and child positions in the unit menu. The pager index is
	 * the course's book page minus the first page's book page; for example, 12 - 5 gives item 7.
	 */
	public void onEvent(EventInfo event) {

		switch (event.getMessage_type()) {
		case 100:

			Bundle b = (Bundle) event.getMessage_content();

			int groupPosition = b.getInt("groupPosition");
			int childPosition = b.getInt("childPosition");

			Course course = courses.get(groupPosition).get(childPosition);

			int bookPage = course.getBookPage();

			int diff = bookPage - pages.get(0).getBookPage();

			viewPager.setCurrentItem(diff);

			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps currentPage in step with swipes, and pauses stray audio when continuous playback is
	 * off.
	 */
	@Override
	public void onPageSelected(int position) {

		hideEmptyTip();

		trainingText.setVisibility(View.GONE);

		currentPage = position;

		if (player != null && player.isPlaying() && !playing) {
			player.pause();
		}
	}

	/**
	 * The timer is cancelled only when audio was actually interrupted, and that is when the flag
	 * is set.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		wakeLock.release();
		if (player != null && player.isPlaying()) {
			player.pause();

			pausedByActivity = true;

			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/**
	 * Re-selects the saved tap and seeks to the saved position; any failure is printed and
	 * ignored.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null && null != adapter) {
			try {
				int current_btn_tag = savedInstanceState.getInt("currentBtn");
				int currentPosition = savedInstanceState.getInt("currentPosition");
				adapter.getCurrentLayout().getChildAt(current_btn_tag)
						.setSelected(true);
				player.seekTo(currentPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Playback is not restarted here. The seek to the current position sends the seek-complete
	 * callback, and startTime records where it resumed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(playing){
			wakeLock.acquire();
		}
		
		if (player != null && pausedByActivity) {
			try {
				startTime = player.getCurrentPosition();
				player.seekTo(player.getCurrentPosition());
				
				pausedByActivity = false;

			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * "currentBtn" is saved only when a tap has been chosen; "currentPosition" is always saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt("currentPosition", player.getCurrentPosition());

		if (currentTapView != null) {
			outState.putInt("currentBtn", ((Tap) currentTapView.getTag())
					.getTag());
		}

		super.onSaveInstanceState(outState);
	}

}
