/*
 * Plays picture-book audio from a list: books come from AppContext.app.pictureBooks grouped by
 * category, show in an expandable list under a header with the current cover and title, and are
 * driven by a bottom bar of previous, play, next and mode buttons plus a seek bar. onCreate picks
 * the book whose id came in the intent; startBook clears the page spans and queues a detail
 * request carrying its group and child index. playSelected highlights the row and prepares the
 * audio asynchronously; onPrepared starts it with a 500 ms progress task. On completion the book
 * loops or the next book in its group follows.
 */
package com.melrador.ddenglish.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.PlayTapBookAdapter;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.dialog.ShareDialog;
import com.melrador.ddenglish.domain.PictureBookDetail.Page;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

public class PictureBookPlayTapActivity extends SwipeLayoutBaseActivity implements 
	MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
	MediaPlayer.OnSeekCompleteListener, OnScrollListener, OnSeekBarChangeListener {

	/**
	 * Shared list from AppContext.app; a group index selects a category and a child index a book
	 * inside it.
	 */
	private List<PictureBookWithCategory> categories;
	private String bookId;
	private PlayTapBookAdapter bookAdapter;
	private ExpandableListView listView;
	private View headerView;
	private ImageView coverImage;
	private TextView pressText;
	TextView pressTimeText;
	SeekBar seekBar;
	TextView currentTimeView;
	private TextView totalTimeView;
	View bottomBar;
	TextView titleView;
	private ImageView prevButton, playButton, nextButton, modeButton;
	/**
	 * -1 until the list reports its first scroll-state change, which keeps onScroll from restyling
	 * the title bar during the initial layout.
	 */
	private int scrollState = -1;
	/**
	 * The key is the group index string, ":" and the child index string, e.g. group 1 child 2
	 * gives "1:2". The adapter reads the same map.
	 */
	HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	/**
	 * Starts in single-book looping; the mode button toggles between this and order_play.
	 */
	private PictureBookPlayMode playMode = PictureBookPlayMode.single_cicle;
	MediaPlayer mediaPlayer;
	/**
	 * Set by pausePlayback only when the player was playing and cleared by resumePlayback; the
	 * centre button resumes when it is set and pauses otherwise.
	 */
	boolean paused = false;
	/**
	 * True while the user drags the seek bar thumb, between onStartTrackingTouch and
	 * onStopTrackingTouch.
	 */
	boolean seeking = false;
	/**
	 * Page spans of the current book in seconds; startBook empties it for each new book, and the
	 * seek helpers expect at least one entry.
	 */
	List<Page> pages = new ArrayList<Page>();
	private Timer progressTimer;
	private TimerTask progressTask;
	/**
	 * Position of the playing book, set from the intent in onCreate and by playSelected, and read
	 * by onCompletion to find the next book.
	 */
	int groupIndex;
	int childIndex;
	private TelephonyManager telephonyManager;
	/**
	 * When true, the next highlightItem also scrolls the list to the book and clears it; it starts
	 * true and onCompletion sets it again before advancing.
	 */
	private boolean scrollPending = true;
	
	String shareTitle, shareContent;
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleBar("", "", "分享", View.VISIBLE, View.VISIBLE);
		titleLeftIcon.setVisibility(View.GONE);
		titleRightButton.setVisibility(View.VISIBLE);
	}

	private void advanceToNext(int groupIdx, int childIdx) {
		int nextIndex = childIdx + 1;
		// A null or empty group leaves playback stopped; otherwise the index wraps, so in a group
		// of 3 books childIdx 2 leads to book 0 of the same group, never to the next group.
		if (categories.get(groupIdx) != null) {
			if (categories.get(groupIdx).getPictureBooks().size() > 0) {
				if (nextIndex > categories.get(groupIdx).getPictureBooks().size()-1) {
					nextIndex = 0;
				}
				startBook(groupIdx, nextIndex);
			}
		}
	}
	
	private void loadDetail(String pictureBookId, int groupIdx, int childIdx) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("pictureBookId", pictureBookId);
		ParrotRequest detailRequest = new ParrotRequest(ServerUrls.api_picturebook_detail(),
				param,
				new PictureBookDetailListener(this, groupIdx, childIdx),
				new PictureBookErrorListener(this));
		AppContext.requestQueue.add(detailRequest);
	}
	
	final void startBook(int groupIdx, int childIdx) {
		// With no categories nothing is requested; otherwise groupIdx and childIdx must be valid
		// indices.
		if (categories.size() > 0) {
			if (bottomBar.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			// Emptied before the new request so the seek helpers never use spans of the previous
			// book.
			pages.clear();
			loadDetail(categories.get(groupIdx).getPictureBooks().get(childIdx).getPictureBookId(), groupIdx, childIdx);
		}
	}
	
	private void highlightItem(int groupIdx, int childIdx) {
		// 高亮显示选中项
		Iterator<Entry<String, Boolean>> iterator = selectedMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Boolean> entry = iterator.next();
			entry.setValue(false);
		}
		selectedMap.put(String.valueOf(groupIdx)+":"+String.valueOf(childIdx), true);
		// The adapter reads selectedMap, so it is refreshed after the change.
		bookAdapter.notifyDataSetChanged();
		if (scrollPending) {
			scrollPending = false;
			listView.setSelection(flatPosition(groupIdx, childIdx));
		}
		String className = "dd_theme_" + themeColor;
		// getIdentifier returns 0 when no drawable has that name.
		int resid = getResources().getIdentifier(className, "drawable", getPackageName());
		rootTitleLayout.setBackgroundResource(resid);
		String imgUrl = categories.get(groupIdx).getPictureBooks().get(childIdx).getThumbnail();
		imageLoader.displayImage(imgUrl, coverImage);
	    String title = categories.get(groupIdx).getPictureBooks().get(childIdx).getName();
	    pressText.setText(title);
	}
	
	/**
	 * Counts one row per earlier group header plus one per book in that group, plus childIdx. The
	 * list header and the group's own header are not counted, so the book shows two rows below the
	 * top and the first book keeps the header in view. Earlier groups of 3 and 2 books with
	 * groupIdx 2 and childIdx 1 give 4 + 3 + 1 = 8.
	 */
	private int flatPosition(int groupIdx, int childIdx) {
		int pos = 0;
		for (int i=0; i<groupIdx; i++) {
			pos++;
			for (int j=0; j<categories.get(i).getPictureBooks().size(); j++) {
				pos++;
			}
		}
		return pos + childIdx;
	}

	/**
	 * Registered for call-state changes in initPhoneListener and unregistered in onDestroy.
	 */
	private PhoneStateListener phoneListener = new PictureBookPhoneStateListener(this);
	
	private void initPhoneListener() {
		telephonyManager = (TelephonyManager)(getSystemService(Context.TELEPHONY_SERVICE));
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnErrorListener(this);
	}
	
	/**
	 * 继续播放
	 */
	final void resumePlayback() {
		try {
			// start throws IllegalStateException when the player is not prepared; it is caught
			// before paused, the icon or the timer change.
			if(null != mediaPlayer){
				mediaPlayer.start();
				paused = false;
				playButton.setImageResource(R.drawable.icon_pause_big);
				bookAdapter.onPlayStarted();
				startProgressTimer();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 暂停播放
	 */
	final void pausePlayback() {
		// Only a playing player is paused and flagged; the progress timer is cancelled in every
		// case.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.icon_play_center);
			bookAdapter.onPlayStopped();
			paused = true;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
		}
	}

	/**
	 * 停止播放
	 */
	private void stopPlayback() {
		// After stop the player needs reset and a new prepare before it can play again, which
		// playSelected does.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			playButton.setImageResource(R.drawable.icon_play_center);
			bookAdapter.onPlayStopped();
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}
	
	private void startProgressTimer() {
		// Any earlier timer and task are cancelled so only one progress task runs; a cancelled
		// Timer cannot be reused, hence the new instance.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		if (progressTask != null) {
			progressTask.cancel();
		}
		progressTimer = new Timer();
		progressTask = new PlayTapProgressTimerTask(this);
		// Runs first at once and then every 500 ms on the Timer's own thread.
		progressTimer.schedule(progressTask, 0, 500); 
	}
	
	/**
	 * 定位到当前页的开始时间
	 */
	final void seekToPageStart() {
		// Positions are ms and spans seconds. With pages 1.0–4.0 and 5.0–9.0: 10000 goes to 5000,
		// 500 goes to 1000, 2000 goes to 1000, and 4500 in the gap goes back to 1000.
		int cur = mediaPlayer.getCurrentPosition();
		if (cur > (pages.get(pages.size()-1).getEnd() * 1000)) {
			mediaPlayer.seekTo((int)(pages.get(pages.size()-1).getStart() * 1000));
		} else if (cur < (pages.get(0).getStart() * 1000)) {
			mediaPlayer.seekTo((int)(pages.get(0).getStart() * 1000));
		} else {
			for (int i = 0; i < pages.size(); i++) {
				if (cur >= (pages.get(i).getStart() * 1000) && cur <= (pages.get(i).getEnd() * 1000)) {
					mediaPlayer.seekTo((int)(pages.get(i).getStart() * 1000));
					break;
				}
				
				// A position between two pages counts as the earlier page.
				if (i < pages.size()-1) {
					if (cur > pages.get(i).getEnd() * 1000 && cur < pages.get(i+1).getStart() * 1000) {
						mediaPlayer.seekTo((int)(pages.get(i).getStart() * 1000));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 定位到下一页
	 */
	final void seekToNextPage() {
		// With pages 1.0–4.0 and 5.0–9.0: 2000 goes to 5000, 4500 in the gap goes to 5000, 6000 on
		// the last page stays at its start 5000, past 9000 goes to 5000 and before 1000 goes to
		// 1000.
		int cur = mediaPlayer.getCurrentPosition();
		if (cur > (pages.get(pages.size()-1).getEnd() * 1000)) {
			mediaPlayer.seekTo((int)(pages.get(pages.size()-1).getStart() * 1000));
		} else if (cur < (pages.get(0).getStart() * 1000)) {
			mediaPlayer.seekTo((int)(pages.get(0).getStart() * 1000));
		} else {
			for (int i = 0; i < pages.size(); i++) {
				if (cur >= (pages.get(i).getStart() * 1000) && cur <= (pages.get(i).getEnd() * 1000)) {
					if (i == pages.size()-1) {
						mediaPlayer.seekTo((int)(pages.get(i).getStart() * 1000));
					} else {
						mediaPlayer.seekTo((int)(pages.get(i + 1).getStart() * 1000));
					}
					break;
				}
				
				if (i < pages.size()-1) {
					if (cur > pages.get(i).getEnd() * 1000 && cur < pages.get(i+1).getStart() * 1000) {
						mediaPlayer.seekTo((int)(pages.get(i + 1).getStart() * 1000));
						break;
					}
				}
			}
		}
	}
	
	private void setupList() {
		listView = (ExpandableListView)findViewById(R.id.expandable_list);
		listView.setOnScrollListener(this);
		// The header is added before setAdapter, as older ListView versions require.
		listView.addHeaderView(headerView);
		listView.setAdapter(bookAdapter);
		listView.setOnGroupClickListener(new PlayTapGroupClickListener(this));
		// flatPosition counts every book row of earlier groups, which matches the list only while
		// those groups are expanded.
		for(int i=0; i < bookAdapter.getGroupCount(); i++){
			listView.expandGroup(i);
		}
		listView.setOnChildClickListener(new PlayTapChildClickListener(this));
	}
	
	private void bindViews() {
		bottomBar = findViewById(R.id.bottom_playtap);
		titleView = (TextView)findViewById(R.id.tv_course_title);
		currentTimeView = (TextView)findViewById(R.id.tv_start_time);
		totalTimeView = (TextView)findViewById(R.id.tv_end_time);
		prevButton = (ImageView)findViewById(R.id.image_play_pre);
		prevButton.setOnClickListener(this);
		nextButton = (ImageView)findViewById(R.id.image_play_next);
		nextButton.setOnClickListener(this);
		playButton = (ImageView)findViewById(R.id.image_play_center);
		playButton.setOnClickListener(this);
		modeButton = (ImageView)findViewById(R.id.image_play_mode);
		modeButton.setOnClickListener(this);
		seekBar = (SeekBar)findViewById(R.id.seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
	}
	
	private void setupHeader() {
		coverImage = (ImageView)headerView.findViewById(R.id.selectedbook_img);
		pressText = (TextView)headerView.findViewById(R.id.tv_press);
		pressTimeText = (TextView)headerView.findViewById(R.id.tv_press_time);
		// Left blank until highlightItem fills in the chosen book.
		imageLoader.displayImage("", coverImage);
	    pressText.setText("");
	    pressTimeText.setText("");
		// The adapter shares selectedMap, so highlightItem's changes show after
		// notifyDataSetChanged; it must exist before setupList attaches it.
		bookAdapter = new PlayTapBookAdapter(this, categories, selectedMap);
	}
	
	public void playSelected(int groupIndex, int childIndex, String audioUrl) {
		try {
	    	this.groupIndex = groupIndex;
	    	this.childIndex = childIndex;
	    	highlightItem(groupIndex, childIndex);
			// reset returns to idle, the only state where setDataSource is allowed; prepareAsync
			// returns at once and onPrepared follows.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(audioUrl);
			mediaPlayer.prepareAsync();
			seekBar.setProgress(0);
			currentTimeView.setText("00:00");
			playButton.setImageResource(R.drawable.icon_pause_big);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is 0–100, the same percent scale the code uses for the seek bar progress.
		seekBar.setSecondaryProgress(percent);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.linear_title_right:
			ShareDialog dialog = new ShareDialog(PictureBookPlayTapActivity.this, new PictureBookShareListener(this));
			dialog.show();
			break;
		case R.id.image_play_pre:
			// The runnable runs later on the UI thread through the button's message queue.
			prevButton.post(new SeekPageStartRunnable(this));
			break;
		case R.id.image_play_center:
			// paused is set only by pausePlayback, so before the first pause this button pauses.
			if (paused) {
				resumePlayback();
			} else {
				// 暂停播放
				pausePlayback();
			}
			break;
		case R.id.image_play_next:
			nextButton.post(new SeekNextPageRunnable(this));
			break;
		case R.id.image_play_mode:
			if (playMode == PictureBookPlayMode.single_cicle) {
				playMode = PictureBookPlayMode.order_play;
				modeButton.setImageResource(R.drawable.icon_play_order);
				showToast("列表循环播放");
			} else {
				playMode = PictureBookPlayMode.single_cicle;
				modeButton.setImageResource(R.drawable.icon_play_circle);
				showToast("单曲循环");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playMode == PictureBookPlayMode.single_cicle) {
			// Single mode rewinds and restarts the same book and its progress timer.
			mp.seekTo(0);
			currentTimeView.setText("");
			mp.start();
			startProgressTimer();
		} else {
			// Order mode stops, asks for one scroll on the next highlight, and loads the next book
			// in the same group.
			stopPlayback();
			scrollPending = true;
    		advanceToNext(groupIndex, childIndex);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras make getExtras return null and throw here; the exception is swallowed,
		// bookId stays null and book 0:0 is played.
		try {
			Bundle bundle = getIntent().getExtras();
			bookId = bundle.getString("pictureBookId");
		} catch (Exception e) {
		}
		categories = AppContext.app.pictureBooks;
		setContentLayout(R.layout.activity_layout_picturebookplaytapactivity);
		initTitleBar();
		if (AppContext.app.category != null) {
			titleLeftText.setText(AppContext.app.category.getName());	
		}
		if (categories.size() > 0) {
			for (int i = 0; i < categories.size(); i++) {
				// Each book gets an unselected flag; if several share bookId, the last match wins.
				for (int j = 0; j < categories.get(i).getPictureBooks().size(); j++) {
					selectedMap.put(String.valueOf(i)+":"+String.valueOf(j), false);
					if (!TextUtils.isEmpty(bookId) && categories.get(i).getPictureBooks().get(j).getPictureBookId().equals(bookId)) {
						groupIndex = i;
						childIndex = j;
					}
				}
			}
		}
		headerView = getLayoutInflater().inflate(R.layout.playtap_headlayout, null);
		// Order matters: setupHeader builds the adapter that setupList attaches, bindViews finds
		// the bottom bar that startBook shows, and the player is created before startBook runs.
		setupHeader();
		setupList();
		bindViews();
		initPhoneListener();
		initMediaPlayer();
		this.startBook(groupIndex, childIndex);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop throws in the idle or error state, e.g. when no audio was prepared yet.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
		// Stops the call-state callbacks registered in initPhoneListener.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showToast("what=" + what + ", extra=" + extra);
		// Returning true marks the error handled, so MediaPlayer does not call onCompletion for
		// it.
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			// Guards against starting twice; resumePlayback also sets the icons, clears paused and
			// starts the progress timer.
			if (!mediaPlayer.isPlaying()) {
				// 开始播放
				resumePlayback();
			}
		}
		totalTimeView.setText(AppUtils.format(Double.valueOf(mp.getDuration()), 11));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress is a percent of the duration: 50 of a 200000 ms track shows 100000 ms.
		if (progress == 0) {
			currentTimeView.setText(AppUtils.format(Double.valueOf(0.0), 11));
		} else {
			currentTimeView.setText(AppUtils.format(Double.valueOf((double)(progress * 1.0f / 100) * mediaPlayer.getDuration()), 
					11));
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollState != -1) {
			// The title bar loses its background while the list sits at its very top over the
			// header, and gets the theme drawable back once it scrolls away.
			int top = listView.getChildAt(0).getTop();
			if (top == 0 && listView.getFirstVisiblePosition() == 0) {
				rootTitleLayout.setBackgroundDrawable(null);
			} else {
				String className = "dd_theme_" + themeColor;
				int resid = getResources().getIdentifier(className, "drawable", getPackageName());
				rootTitleLayout.setBackgroundResource(resid);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mp != null) {
    		// Only a player that still reports playing is started again; a paused one stays paused
    		// at the new position.
    		if (mp.isPlaying()) {
        		mp.start();
    		}
    	}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
		if (mediaPlayer != null) {
			// Percent back to ms: progress 25 of a 180000 ms track seeks to 45000.
			mediaPlayer.seekTo((int)((float)seekBar.getProgress() * 1.0f / 100 * mediaPlayer.getDuration()));
		}
	}

}
