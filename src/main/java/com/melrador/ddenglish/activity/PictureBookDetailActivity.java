/*
 * Shows a picture book as swipeable pages in a ViewPager and plays one audio track, each page
 * owning a span of that track given in seconds. onCreate queues the book detail request; playAudio
 * resets and asynchronously prepares the player, and onPrepared starts it and lets playCurrentPage
 * seek to the current page. A page change, by swipe or goToNextPage, reaches onPageSelected, which
 * updates pageIndex and plays that page. With autoPlay on, a screen-bright wake lock is held, and
 * scheduleAutoPage arms a one-shot timer of endTime - startTime; pausePlayback, the tap-player
 * button and onDestroy cancel it.
 */
package com.melrador.ddenglish.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.PictureBookDetailAdapter;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookDetail;
import com.melrador.ddenglish.network.ParrotRequest;
import com.melrador.ddenglish.network.ServerUrls;
import com.melrador.ddenglish.view.PageTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PictureBookDetailActivity extends SwipeLayoutBaseActivity implements 
	OnBufferingUpdateListener, OnPreparedListener, OnPageChangeListener{

	final static Logger logger = LoggerFactory.getLogger("PictureBookDetailActivity");
	private String pictureBookId;
	ViewPager viewPager;
	RelativeLayout bottomLayout;
	/**
	 * Index of the page shown in the pager; onPageSelected keeps it in step and goToNextPage moves
	 * it forward before asking the pager to follow.
	 */
	private int pageIndex;
	private ImageView playImage, listenTapImage, homeImage;
	/**
	 * True while page-by-page playback is wanted; the play button toggles it, and pausePlayback
	 * and the tap-player button clear it.
	 */
	boolean autoPlay = false;
	MediaPlayer mediaPlayer;
	/**
	 * Start and end of the current page's span in milliseconds; their difference is the delay
	 * scheduleAutoPage waits.
	 */
	private long startTime = 0;
	private long endTime = 0;
	List<PictureBook> pictureBooks;
	PictureBookDetailAdapter adapter;
	private PowerManager powerManager = null;
	private WakeLock wakeLock = null;
	PictureBookDetail bookDetail;
	private Timer timer;
	
	private void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(new DetailSeekCompleteListener(this));
	}
	
	private void initViews() {
		bottomLayout = (RelativeLayout)findViewById(R.id.bottom_rl);
		bottomLayout.setVisibility(View.GONE);
		homeImage = (ImageView)findViewById(R.id.image_home);
		homeImage.setOnClickListener(this);
		playImage = (ImageView)findViewById(R.id.image_play);
		playImage.setOnClickListener(this);
		listenTapImage = (ImageView)findViewById(R.id.image_listen_tap);
		listenTapImage.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		viewPager.setPageTransformer(true, new PageTransformer());
	}
	
	private void loadBookDetail() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("pictureBookId", pictureBookId);
		ParrotRequest detailRequest = new ParrotRequest(ServerUrls.api_picturebook_detail(),
				param,
				new DetailResponseListener(this),
				new DetailErrorListener(this));
		AppContext.requestQueue.add(detailRequest);
	}
	
	/**
	 * 安排下一页的播放计划
	 */
	private void scheduleAutoPage() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// A cancelled java.util.Timer cannot schedule again, so each call builds a new one;
		// cancelling the old one first keeps at most one page-turn task pending from here.
		timer = new Timer();
		// A page spanning 2000–7000 ms gives a 5000 ms delay; if onResume has moved startTime to a
		// paused position of 4500 before resumePlayback, the delay is 2500.
		timer.schedule(new DetailTimerTask(this), endTime-startTime);
	}
	
	/**
	 * Set by onPause only when audio was playing, and cleared by onResume once it has re-seeked to
	 * the paused position.
	 */
	private boolean paused = false;
	
	/**
	 * 暂停播放
	 */
	private void pausePlayback() {
		autoPlay = false;
		wakeLock.release();
		if (timer != null) {
			timer.cancel();
		}
		mediaPlayer.pause();
		playImage.setImageResource(R.drawable.icon_bofang);
	}
	
	/**
	 * 移动到下一页
	 */
	final void goToNextPage() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		pageIndex++;
		// Changing the pager's item fires onPageSelected, which sets pageIndex again and plays the
		// new page's span.
		viewPager.setCurrentItem(pageIndex);
	}
	
	private void playCurrentPage() {
		if (bookDetail != null) {
			// Only pages before the adapter's last item play: with a count of 5, pages 0 to 3 seek
			// into the audio and page 4 pauses playback instead.
			if (pageIndex < adapter.getCount()-1) {
				// Page times are seconds; a start of 2.5 becomes 2500 ms.
				startTime = (long)(bookDetail.getPages().get(pageIndex).getStart() * 1000);
				endTime = (long)(bookDetail.getPages().get(pageIndex).getEnd() * 1000);
				if (mediaPlayer != null) {
					// start runs before seekTo so a paused player resumes and then jumps to this
					// page's start.
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
					}
					mediaPlayer.seekTo((int)startTime);
				}
			} else {
				pausePlayback();
			}
		}
	}
	
	/**
	 * 继续播放
	 */
	final void resumePlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			scheduleAutoPage();
		}
	}
	
	/**
	 * Only url is used; reset returns the player to idle so a new data source can be set, and
	 * prepareAsync returns at once, with onPrepared firing later. Errors from these calls are
	 * printed and swallowed.
	 */
	public void playAudio(String url, boolean canTap) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_listen_tap:
			Bundle bundle = new Bundle();
			bundle.putString("pictureBookId", pictureBookId);
			// Automatic playback is switched off before the tap player opens, so no page turn
			// fires while it is in front.
			autoPlay = false;
			playImage.setImageResource(R.drawable.icon_bofang);
			if (timer != null) {
				timer.cancel();
			}
			openActivity(PictureBookPlayTapActivity.class, bundle, true);
			break;
		case R.id.image_home:
			finish();
			break;
		case R.id.image_play:
			// Turning autoplay off only drops the flag and the lock, and the audio keeps playing;
			// turning it on holds the screen bright and plays from the current page.
			if (autoPlay) {
				playImage.setImageResource(R.drawable.icon_bofang);
				autoPlay = false;
				wakeLock.release();
				showToast("自动播放已关闭");
			} else {
				autoPlay = true;
				playImage.setImageResource(R.drawable.icon_pause);
				wakeLock.acquire();
				showToast("自动播放已开启");
				playCurrentPage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏显示，隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// get from bundle
		Bundle bundle = getIntent().getExtras();
		// Without extras both fields stay null and the detail request carries a null id.
		if (bundle != null) {
			pictureBookId = bundle.getString("pictureBookId");
			pictureBooks = (List<PictureBook>)(bundle.getSerializable("pictureBooks"));
		}
		// wakelock
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// With reference counting off, one release undoes any number of acquires, so repeated
		// acquires from the play button and onResume do not pile up.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Lock");
		wakeLock.setReferenceCounted(false);
		setSwipeEnabled(false);
		setContentLayout(R.layout.activity_layout_picturebookdetail);
		initMediaPlayer();
		initViews();
		// The detail request goes out only after the player and views are set up.
		loadBookDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is nulled after release so the null-checked callbacks skip it. The timer is
		// cancelled so no page turn fires afterwards.
		// stop throws in the idle or error state, e.g. when no audio was prepared yet.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pageIndex = position;
		playCurrentPage();
		// Reaching the last page hides the bottom bar; playCurrentPage has already paused there.
		if (position == adapter.getCount() - 1) {
			bottomLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		// Only a playing player is paused and flagged, so onResume re-seeks only in that case and
		// the timer is cancelled only then.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
			if (timer != null) {
				timer.cancel();
			}
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != null) {
			mp.start();
			// The audio starts, then playCurrentPage seeks it to the current page; with no book
			// detail yet, playback runs from the beginning.
			playCurrentPage();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lock was released in onPause and is taken again only while autoplay is on.
		if (autoPlay) {
			wakeLock.acquire();
		}
		if (mediaPlayer != null && paused) {
			try {
				// startTime becomes the paused position so a later scheduleAutoPage waits only for
				// the rest of the page.
				startTime = mediaPlayer.getCurrentPosition();
				mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
				paused = false;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}


}
