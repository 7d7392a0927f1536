/*
 * Plays a book's course audio from an expandable list of units and their courses, and moves
 * between the sentence timestamps ("taps") inside the current course. onCreate reads the units,
 * the per-unit course lists and the book from the intent extras, then builds the header, list,
 * bottom player bar and MediaPlayer, and registers a call-state listener. playTap switches course:
 * it stores groupIndex and childIndex, marks the row in checkedMap, prepares the sound file under
 * soundDir, loads that course's taps sorted by start, and starts playback with a 500 ms progress
 * timer. When a course ends, the play mode either restarts it or calls playNext, which calls
 * playTap again.
 */
package com.melrador.ddenglish.activity;

import android.app.Service;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.SwipeLayoutBaseActivity;
import com.melrador.ddenglish.adapter.ChildClickListener;
import com.melrador.ddenglish.adapter.TapListAdapter;
import com.melrador.ddenglish.dialog.ShareDialog;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.domain.Course;
import com.melrador.ddenglish.domain.EventInfo;
import com.melrador.ddenglish.domain.Tap;
import com.melrador.ddenglish.domain.Unit;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.FileUtils;
import com.melrador.ddenglish.utils.SecretUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * tap点播放：
 * 按单元、课程列表播放课程音频，并可按tap点切换上一句、下一句
 */
public class PlayTapActivity extends SwipeLayoutBaseActivity implements OnCompletionListener, OnErrorListener,
		OnSeekCompleteListener, OnScrollListener, OnSeekBarChangeListener,ChildClickListener {

	/**
	 * Parallel to childData: childData.get(i) holds the courses of units.get(i), and onCreate's
	 * loop expects childData to have at least units.size() entries.
	 */
	private List<Unit>									units				= new ArrayList<Unit>();
	List<List<Course>>									childData			= new ArrayList<List<Course>>();

	private Book										book;

    private PhoneStateListener phoneListener=new PlayTapPhoneStateListener(this);
	private TapListAdapter								adapter;
	private ExpandableListView							listView;
	private View										headerView;
	private ImageView									bookImageView;
	private TextView									pressView, pressTimeView;

	/**
	 * Stays -1 until the first scroll-state callback, so onScroll leaves the title background
	 * alone during the first layout.
	 */
	private int											scrollState			= -1;												// AbsListView.OnScrollListener监听的状态
	/**
	 * Keys have the form "group:child". After updateSelection exactly one entry is true.
	 */
	HashMap<String, Boolean>							checkedMap			= new HashMap<String, Boolean>();					// 记录选中信息
	/**
	 * Position of the course now loaded. Only playTap sets these, and onCompletion passes them to
	 * playNext.
	 */
	int													groupIndex, childIndex;

	View												bottomBar;
	private ImageView									prevButton, playButton, nextButton, modeButton;
	private PlayTapPlayMode							playMode			= PlayTapPlayMode.single_cicle;	// 播放模式
	TextView											courseTitleView, startTimeView;
    private TextView                                    endTimeView;
	SeekBar												progressBar;

	MediaPlayer											mediaPlayer;

	String												soundDir			= "";
	private Timer										progressTimer;
	/**
	 * Starts true; the play button pauses while this is true and resumes while it is false.
	 */
	private boolean										playing				= true;

	private TelephonyManager							telephonyManager;

	/**
	 * Start and End come back as strings that loadTaps passes through SecretUtils.decrypt before
	 * parsing; the seek methods multiply them by 1000 to compare with player milliseconds, so they
	 * are in seconds.
	 */
	private String										tapSql				= "select Original,Start,End from Page join Tap on Page.PageID = Tap.PageID where ClassID=?";

	boolean												seeking				= false;
	/**
	 * Taps of the current course, refilled by loadTaps on each playTap and sorted by start time.
	 */
	List<Tap>											taps				= new ArrayList<Tap>();
    /**
     * One-shot flag that updateSelection consumes; onCompletion sets it again so list-order
     * playback scrolls to each new course.
     */
    private boolean                                     scrollToCurrent     =true;  //是否跳转列表到当前播放行

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentLayout(R.layout.activity_layout_playtapactivity);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Requires the extras "unitList", "childData" and "book"; the casts are unchecked.
			units = (List<Unit>) bundle.getSerializable("unitList");
			childData = (List<List<Course>>) bundle.getSerializable("childData");
			book = (Book) bundle.getSerializable("book");
			for (int group = 0; group < units.size(); group++) {
				for (int child = 0; child < childData.get(group).size(); child++) {
					// The key is the group index, ":" and the child index, e.g. group 1 child 2 gives
					// "1:2". updateSelection writes the same form.
					checkedMap.put(group + ":" + String.valueOf(child), false);
				}
			}
		}
		// book must have come from the extras, otherwise this line throws a NullPointerException.
		soundDir = AppConfig.getBooksDirectory() + book.getBookPath() + "/sound/"; // 当前绘本的声音文件路径
		initTitleBar();
		titleLeftText.setText(book.getName());
		headerView = getLayoutInflater().inflate(R.layout.playtap_headlayout, null);
		initHeader();
		initListView();
		initBottomBar();
		initPlayer();
		initPhoneListener();
	}

    /**
     * Clears taps before reading, so a course without rows leaves the list empty. A value that
     * does not parse as a double throws out of here, and playTap catches it; the cursor is still
     * closed by the finally block.
     */
    private void loadTaps(int groupIndex,int childIndex){
        taps.clear();
        int classid=childData.get(groupIndex).get(childIndex).getCourseId();
        Cursor cursor=StudyEnglishActivity.database.rawQuery(tapSql,new String[]{String.valueOf(classid)});
        Tap tap;
        if(cursor!=null){
            try {
                while (cursor.moveToNext()){
                    tap=new Tap();
                    tap.setStart(Double.parseDouble(SecretUtils.decrypt(AppConfig.aesKey,cursor.getString(cursor.getColumnIndex("Start")))));
                    tap.setEnd(Double.parseDouble(SecretUtils.decrypt(AppConfig.aesKey,cursor.getString(cursor.getColumnIndex("End")))));
                    tap.setOriginal(cursor.getString(cursor.getColumnIndex("Original")));
                    taps.add(tap);
                }
            } finally {
                cursor.close();
            }
        }
        // The seek methods treat entry 0 as the first sentence and the last entry as the final
        // one, and scan neighbours in order. With no taps they do nothing.
        Collections.sort(taps,new TapStartComparator(this));
    }

    // 播放下一首
    final void playNext(int groupIndex, int childIndex) {
        // Example: group 0 has 3 courses and childIndex is 2, so child becomes 3, which is past
        // the last index 2, giving group 1, child 0. If group 1 was the last group, it wraps to
        // group 0, child 0.
        int child = childIndex + 1;
        int group = groupIndex;
        // If the current group has no courses, nothing is played.
        if (childData.get(group) != null && childData.get(group).size() > 0) {
            if (child > childData.get(group).size() - 1) {
                group = group + 1;
                child = 0;
            }
            if (group > childData.size() - 1) {
                group = 0;
                child = 0;
            }
            playTap(group, child);
        }
    }

    private void initPhoneListener() {
        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // Call-state changes go to phoneListener until onDestroy switches them off.
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void updateSelection(int groupIndex, int childIndex) {
        // 更新选中状态、标题栏背景（并滚动到选中项）
        for (Map.Entry<String, Boolean> entry : checkedMap.entrySet()) {
            entry.setValue(false);
        }
        checkedMap.put(String.valueOf(groupIndex) + ":" + String.valueOf(childIndex), true);
        // Flat list position of the chosen child: each earlier group adds its children plus one
        // group row, and the header is row 0. Example: group 0 has 3 children, groupIndex 1,
        // childIndex 2, so counts is 3 and the position is 3 + 1 + 2 + 1 = 7 (header 0, group 0 at
        // 1, its children at 2 to 4, group 1 at 5, its children at 6 to 8). This holds only
        // because initListView expands every group.
        int counts=0;
        for (int i = 0; i < groupIndex; i++) {
            counts+=childData.get(i).size();
        }
        // 通知listview数据变化，更新背景
        adapter.notifyDataSetChanged();
        if(scrollToCurrent){
            scrollToCurrent=false;
            listView.setSelection(counts + groupIndex + childIndex + 1);
        }
        // The theme drawable is looked up by the name "dd_theme_" plus themeColor.
        rootTitleLayout.setBackgroundResource(getResources().getIdentifier("dd_theme_" + themeColor, "drawable", getPackageName()));
    }

    private void initPlayer() {
        // 播放器初始化
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // This activity handles completion, seek completion and errors.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

	/**
	 * start throws IllegalStateException when no audio is prepared, for example after onError has
	 * reset the player. It is caught, so the button and the timer stay unchanged.
	 */
	final void startPlayback() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.start();
				playing = true;
				playButton.setImageResource(R.drawable.icon_pause_big);
				startProgressTimer();
			}
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Acts only while audio is really playing. The timer is cancelled here, and startPlayback
	 * creates a new one.
	 */
	final void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.icon_play_center);
			playing = false;
			if (progressTimer != null)
				progressTimer.cancel();
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so a new Timer is always created. Its task runs at
	 * once and then every 500 ms.
	 */
	private void startProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		progressTimer = new Timer();
		progressTimer.schedule(new ProgressTimerTask(this), 0, 500);
	}

	// 选择上一句
	final void seekPreviousTap() {
		if (taps.isEmpty())
			return;
		// Example with taps 1.0–3.0 s and 4.0–6.0 s: at 5000 ms (inside tap 1) it seeks to 4000,
		// so the current sentence restarts; at 3500 ms (in the gap) it seeks to 1000; past 6000 ms
		// it seeks to 4000; before 1000 ms it seeks to 1000.
		int currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition > taps.get(taps.size() - 1).getEnd() * 1000) {
			mediaPlayer.seekTo((int) (taps.get(taps.size() - 1).getStart() * 1000));
		} else if (currentPosition < taps.get(0).getStart() * 1000) {
			mediaPlayer.seekTo((int) (taps.get(0).getStart() * 1000));
		} else {
			for (int i = 0; i < taps.size(); i++) {
				if (currentPosition >= taps.get(i).getStart() * 1000 && currentPosition <= taps.get(i).getEnd() * 1000) {
					mediaPlayer.seekTo((int) (taps.get(i).getStart() * 1000));
					return;
				} else if (i < taps.size() - 1) {
					if (currentPosition > taps.get(i).getEnd() * 1000 && currentPosition < taps.get(i + 1).getStart() * 1000) {
						mediaPlayer.seekTo((int) (taps.get(i).getStart() * 1000));
						return;
					}
				}
			}
		}
	}

	// 选择下一句
	final void seekNextTap() {
		if (taps.isEmpty())
			return;
		// Same example taps: at 2000 ms (inside tap 0) or 3500 ms (in the gap) it seeks to 4000.
		// Inside the last tap or past its end it goes back to the last tap's start, 4000.
		int currentPosition = mediaPlayer.getCurrentPosition();
		if (currentPosition > taps.get(taps.size() - 1).getEnd() * 1000) {
			mediaPlayer.seekTo((int) (taps.get(taps.size() - 1).getStart() * 1000));
		} else if (currentPosition < taps.get(0).getStart() * 1000) {
			mediaPlayer.seekTo((int) (taps.get(0).getStart() * 1000));
		} else {
			for (int i = 0; i < taps.size(); i++) {
				if (currentPosition >= taps.get(i).getStart() * 1000 && currentPosition <= taps.get(i).getEnd() * 1000) {
					if (i < taps.size() - 1) {
						mediaPlayer.seekTo((int) (taps.get(i + 1).getStart() * 1000));
					} else {
						mediaPlayer.seekTo((int) (taps.get(i).getStart() * 1000));
					}
					return;
				} else if (i < taps.size() - 1) {
					if (currentPosition > taps.get(i).getEnd() * 1000 && currentPosition < taps.get(i + 1).getStart() * 1000) {
						mediaPlayer.seekTo((int) (taps.get(i + 1).getStart() * 1000));
						return;
					}
				}
			}
		}
	}

	private void initListView() {
		listView = (ExpandableListView) findViewById(R.id.expandable_list);
		listView.setOnScrollListener(this);
		// The header becomes flat position 0, which is the trailing +1 in updateSelection's
		// setSelection position.
		listView.addHeaderView(headerView);
		// adapter is built in initHeader, so onCreate must call initHeader before this method.
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new GroupClickBlocker(this));
        //展开所有分组
		for (int x = 0; x < adapter.getGroupCount(); x++) {
			listView.expandGroup(x);
		}
		listView.setOnChildClickListener(new CourseChildClickListener(this));
	}

	private void initBottomBar() {
		bottomBar = findViewById(R.id.bottom_playtap);
		courseTitleView = (TextView) findViewById(R.id.tv_course_title);
		startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView= (TextView) findViewById(R.id.tv_end_time);
		prevButton = (ImageView) findViewById(R.id.image_play_pre);
		// All four player buttons are handled in onClick by view id.
		prevButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.image_play_next);
		nextButton.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.image_play_center);
		playButton.setOnClickListener(this);
		modeButton = (ImageView) findViewById(R.id.image_play_mode);
		modeButton.setOnClickListener(this);
		progressBar = (SeekBar) findViewById(R.id.seek_bar);
		progressBar.setOnSeekBarChangeListener(this);
	}

	// 初始化头部
	private void initHeader() {
		bookImageView = (ImageView) headerView.findViewById(R.id.selectedbook_img);
		// Without a thumbnail a bundled drawable is shown instead.
		if (book.getThumbnail() == null) {
			bookImageView.setImageResource(R.drawable.test_img);
		} else {
			imageLoader.displayImage(book.getThumbnail(), bookImageView);
		}
		pressView = (TextView) headerView.findViewById(R.id.tv_press);
		pressView.setText(book.getEditionName());
		pressTimeView = (TextView) headerView.findViewById(R.id.tv_press_time);
		pressTimeView.setText(book.getEditionDate());
		// The adapter receives this checkedMap, and updateSelection changes it in place before
		// calling notifyDataSetChanged.
		adapter = new TapListAdapter(units, childData, this, checkedMap);
		adapter.setChildClickListener(this);
	}

    public void playTap(int groupIndex, int childIndex) {
        try {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
            // The list selection changes before the player is touched, so the row is marked even
            // when the sound file is missing.
            updateSelection(groupIndex, childIndex);

            mediaPlayer.reset();
            if (!FileUtils.exists(soundDir + childData.get(groupIndex).get(childIndex).getSoundName())) {
                // 文件不存在
                Handler handler = new Handler();
                // When the file is absent, a PlayAudioRunnable for the same indices is posted to
                // this thread's looper after 1000 ms, and nothing plays now.
                handler.postDelayed(new PlayAudioRunnable(this, groupIndex, childIndex), 1000);
            } else {
                // 设置声音文件
                mediaPlayer.setDataSource(soundDir + childData.get(groupIndex).get(childIndex).getSoundName());
                // prepare is synchronous, so getDuration on the next line already returns the
                // length in milliseconds.
                mediaPlayer.prepare();
                endTimeView.setText(AppUtils.format((double) mediaPlayer.getDuration(), 11));
                progressBar.setProgress(0);
                startTimeView.setText("00:00");
                playButton.setImageResource(R.drawable.icon_pause_big);

                try {
                    // A failure while loading taps is caught here so the audio still starts; next
                    // and previous then work from whatever taps holds.
                    loadTaps(this.groupIndex, this.childIndex);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                startPlayback();
            }
        } catch (Exception ex) {
        }
    }

	@Override
	public void onChildClicked(int groupPosition, int childPosition) {
        //通过EventBus发送选中的课程位置，然后关闭当前界面
		EventInfo ei = new EventInfo();
		// Sends message type 100 with the chosen group and child in a Bundle over EventBus, then
		// closes this screen.
		ei.setMessage_type(100);
		Bundle b = new Bundle();
		b.putInt("groupPosition", groupPosition);
		b.putInt("childPosition", childPosition);
		ei.setMessage_content(b);
		EventBus.getDefault().post(ei);
		finish();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitleBar("", "", "分享", View.VISIBLE, View.VISIBLE);
		titleRightIcon.setVisibility(View.GONE);
		// The right title button opens the share dialog in onClick.
		titleRightButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.linear_title_right: // 分享
			ShareDialog dialog = new ShareDialog(this, new PlayTapShareListener(this));
			dialog.show();
			break;
		case R.id.image_play_pre: // 上一句
            // The seek runs from the button's message queue after this click handler returns.
            prevButton.post(new SeekPreviousTapRunnable(this));
			break;
		case R.id.image_play_center: // 播放
			if (playing) {
				pausePlayback();
			} else {
				startPlayback();
			}
			break;
		case R.id.image_play_next: // 下一句
            nextButton.post(new SeekNextTapRunnable(this));
			break;
		case R.id.image_play_mode: // 播放循环模式
			// Only two modes exist, so each tap toggles between single-course repeat and list
			// order.
			if (playMode == PlayTapPlayMode.single_cicle) {
				playMode = PlayTapPlayMode.order_play;
				modeButton.setImageResource(R.drawable.icon_play_order);
				showToast("列表循环播放");
			} else {
				playMode = PlayTapPlayMode.single_cicle;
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
		// Single repeat: seek to 0 and start again. startProgressTimer cancels any running timer
		// first, so only one timer updates progress.
		if (playMode == PlayTapPlayMode.single_cicle) {
			mp.seekTo(0);
			startTimeView.setText("");
			mp.start();
			startProgressTimer();
		} else {
            // List order: the list scrolls to the course that playNext selects.
            scrollToCurrent=true;
			playNext(groupIndex, childIndex);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		// stop throws in the idle or error state, e.g. when no audio was prepared yet.
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// After release the player cannot be used again, and the field is cleared.
		mediaPlayer.release();
		mediaPlayer = null;
        // LISTEN_NONE stops the call-state callbacks registered in initPhoneListener.
        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp != null) {
			// Returning true marks the error as handled, so MediaPlayer does not call
			// onCompletion. After reset the player stays idle until the next playTap.
			mp.reset();
		}
		return true;
	}

	public void onEventMainThread(EventInfo ei) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress counts as a percentage of the duration. Example: progress 25 of a 200000 ms
		// track gives 0.25 × 200000 = 50000 ms for the start-time text.
		float ratio = (progress * 1.0f) / 100;
		String playTime = AppUtils.format((double) ratio * mediaPlayer.getDuration(), 11);
		startTimeView.setText(playTime);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollState != -1) {
			// The title background is cleared only when the header is at the very top of the list.
			// Otherwise the theme drawable is restored.
			if (listView.getChildAt(0).getTop() == 0 && listView.getFirstVisiblePosition() == 0) {
				rootTitleLayout.setBackgroundDrawable(null);
			} else {
				rootTitleLayout.setBackgroundResource(getResources().getIdentifier("dd_theme_" + themeColor, "drawable", getPackageName()));
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the first call matters to onScroll, which then stops ignoring scroll events.
		this.scrollState = scrollState;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mp != null && mp.isPlaying()) {
			mp.start();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// seeking stays true from the start of the drag until onStopTrackingTouch.
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seeking = false;
		if (mediaPlayer != null) {
			// Same percentage mapping as onProgressChanged, for example progress 50 of 180000 ms
			// seeks to 90000 ms.
			int progress = seekBar.getProgress();
			float ratio = (progress * 1.0f) / 100;
			int seekto = (int) (mediaPlayer.getDuration() * ratio);
			mediaPlayer.seekTo(seekto);
		}
	}
}
