/*
 * Plays one video from the "url" intent extra in a VideoView, with a control panel that hides
 * itself when idle. Once the video is prepared, onPrepared scales the video to fit the display,
 * sets the starting volume and fills in the duration. It then starts playback and a
 * once-per-second tick on mTimeHandler. Each tick refreshes the position bar and elapsed-time
 * label and sends a message to mBarsHandler, which counts idle seconds and hides the panel. Every
 * user action calls resetIdleTick so the panel stays up. Completion finishes the activity, onPause
 * pauses, and onDestroy removes pending ticks and stops playback.
 */
package com.prinozo.universal.ui.view.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinozo.universal1512.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayerActivity extends Activity {

	/**
	 * Seek step in milliseconds for playPre and playNext; 15000 moves the position 15 seconds.
	 */
	private static final int QUICK_GAP = 15000;
	// 界面隐藏的时间因子
	private static int HIDE_PANEL_INTERVAL = 5;
	// 初始音量
	private static float INITIAL_VOL = 0.7f;

	private VideoView mVideoView;
	// video缓冲的提示信息View
	private View mLoadingMsgView;
	// video播放错误的提示信息View
	private View mLoadingErrMsgView;
	// 播放控制条View
	private View mControlView;
	// 暂停、播放
	private ImageButton mPlayPauseBtn;
	// 音量控制条
	private SeekBar mVolSeekBar;
	// 开始播放时间
	private TextView mStartTimeText;
	// 总时长
	private TextView mTotalTimeText;
	// 时长播放条
	private SeekBar mDurationSeekBar;
	// 视频是否准备开始播放
	private boolean mIsVideoReadyToBePlayed = false;
	// 视频是否播放完毕
	private boolean mIsFinished = false;
	// 增加ui是否idle的flag；
	private boolean mIsIdle = true;
	/**
	 * Ticks counted by mBarsHandler since the last user action; when it reaches
	 * HIDE_PANEL_INTERVAL (5) with the 1000 ms tick, the panel hides about 5 seconds after the
	 * last reset.
	 */
	private int mTick;
	private boolean mHasError = false;
	/**
	 * Formats both time labels; onCreate sets it to UTC so a millisecond count prints as elapsed
	 * time, e.g. 125000 becomes 02:05, while mm is minute-of-hour, so 3725000 also prints 02:05.
	 */
	private SimpleDateFormat mFormater = new SimpleDateFormat("mm:ss");
	private Handler mTimeHandler = new Handler();
	private Handler mBarsHandler;
	/**
	 * Reused holders: setTime overwrites them on every update instead of allocating new Dates.
	 */
	private Date mTotalTime = new Date();
	private Date mCurrentTime = new Date();

	/**
	 * Posted once from onPrepared; it only posts mPlayTimeThread, and doCleanUp removes both from
	 * mTimeHandler.
	 */
	Runnable mStartUpdateTime = new Runnable() {
		public void run() {
			mTimeHandler.post(mPlayTimeThread);
		}
	};

	/**
	 * Refreshes the position UI, advances the idle counter through mBarsHandler, then reposts
	 * itself 1000 ms later; it stops rescheduling once mIsFinished is true.
	 */
	private Runnable mPlayTimeThread = new Runnable() {
		public void run() {
			if (!mIsFinished) {
				setCurrentPlayTime();
				// 给bar的handler 发消息；
				mBarsHandler.sendEmptyMessage(0);
				mTimeHandler.postDelayed(mPlayTimeThread, 1000);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_ui_player);
		mFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

		mControlView = findViewById(R.id.player_control_layout);
		mLoadingMsgView = findViewById(R.id.loading_msg_view);
		mLoadingErrMsgView = findViewById(R.id.loading_error_msg_view);

		initVideoPlayer();

		initTopBar();
		initConrtolBar();
		// mPlayTimeThread sends to this handler without a null check, so it has to be assigned
		// before the first tick runs.
		mBarsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Counting runs only while the panel is shown; after hiding, mIsIdle stays true
				// until showPanels or a control calls resetIdleTick.
				if (!mIsIdle) {
					mTick++;
					if (mTick == HIDE_PANEL_INTERVAL) {
						mTick = 0;
						mIsIdle = true;
						hidePanels();
					}

				}
			}
		};

	}

	private void initTopBar() {
		mStartTimeText = (TextView) findViewById(R.id.started_time);
		mTotalTimeText = (TextView) findViewById(R.id.total_time);

		mDurationSeekBar = (SeekBar) findViewById(R.id.duration_bar);
		mDurationSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// use mTick to decide the ui timeout
						resetIdleTick();

						// updateVideoInfo sets the bar maximum to the duration in ms, so progress
						// is a position in ms that goes straight to seekTo.
						mVideoView.seekTo(seekBar.getProgress());
						setCurrentPlayTime();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

	}

	private void initConrtolBar() {
		mPlayPauseBtn = (ImageButton) findViewById(R.id.play_btn);

		mVolSeekBar = (SeekBar) findViewById(R.id.vol_bar);
		mVolSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 由进度条来控制当前video音量
				float tarVol = (float) progress / 100;
				// Progress is divided by 100, so 70 gives volume 0.7 on both channels, the same as
				// INITIAL_VOL.
				mVideoView.setVolume(tarVol, tarVol);
			}
		});

	}

	private void setCurrentPlayTime() {
		// Bar and label both read the current position in ms.
		mDurationSeekBar.setProgress(mVideoView.getCurrentPosition());
		mCurrentTime.setTime(mVideoView.getCurrentPosition());
		mStartTimeText.setText(mFormater.format(mCurrentTime));
	}

	/**
	 * 重置界面空闲计时
	 */
	private void resetIdleTick() {
		mIsIdle = false;
		mTick = 0;
	}

	public void showPanels(View v) {
		// Ignored until onPrepared sets the ready flag, so the panel cannot appear while loading.
		if (mIsVideoReadyToBePlayed) {
			resetIdleTick();
			mControlView.setVisibility(View.VISIBLE);
		}
	}

	private void hidePanels() {
		mControlView.setVisibility(View.GONE);
	}

	public void playPre(View v) {
		resetIdleTick();
		// At 40000 ms this seeks to 25000; at 10000 ms cur is -5000, so it seeks to 0; at 0
		// neither branch seeks.
		int pos = mVideoView.getCurrentPosition();
		int cur = pos - QUICK_GAP;
		if (cur > 0)
			mVideoView.seekTo(cur);
		else if (cur <= 0 && pos > 0)
			// 如果快退超过开始点，定位到开始点；
			mVideoView.seekTo(0);
		setCurrentPlayTime();
	}

	public void playOrPause(View v) {
		resetIdleTick();
		// The icon shows what the next press will do: play while paused, pause while playing.
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mPlayPauseBtn.setImageResource(R.drawable.player_control_play);
		} else {
			mVideoView.start();
			mPlayPauseBtn.setImageResource(R.drawable.player_control_pause);
		}
	}

	public void playNext(View v) {
		resetIdleTick();
		int pos = mVideoView.getCurrentPosition();
		int len = mVideoView.getDuration();
		// Clamped to the duration: at 50000 of 60000, cur is 65000, which is not below len, so it
		// seeks to 60000.
		int cur = pos + QUICK_GAP;
		if (cur < len)
			mVideoView.seekTo(cur);
		else if (cur >= len)
			mVideoView.seekTo(len);
		setCurrentPlayTime();
	}

	/**
	 * 初次创建VideoView和播放视频
	 */
	private void initVideoPlayer() {
		// 获取传递过来的Uri
		try {
			// The source comes only from the "url" extra; any exception during setup is logged and
			// the error view is shown.
			String url = getIntent().getStringExtra("url");
			mVideoView = (VideoView) findViewById(R.id.video_play_view);
			mVideoView.setVideoURI(Uri.parse(url));
			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mediaPlayer) {
							mVideoView.setVisibility(View.VISIBLE);
							mLoadingMsgView.setVisibility(View.GONE);
							mLoadingErrMsgView.setVisibility(View.GONE);

							// 前面的准备动作，结束后，表示视频可以播放
							mIsVideoReadyToBePlayed = true;

							// 这里由自己来计算长宽，和确定视频时长；
							Display display = getWindowManager()
									.getDefaultDisplay();
							// Fits the video inside the screen, keeping its aspect ratio by
							// cross-multiplying. For a 1280x720 screen and a 640x480 video, 460800
							// < 614400, so the width becomes 720*640/480 = 960 and the scale is
							// 960x720. Equal ratios or an unknown size of 0 keep the full screen
							// size.
							int screenHeight = display.getHeight();
							int screenWidth = display.getWidth();
							int mWidth = screenWidth;
							int mHeight = screenHeight;
							int videoWidth = mVideoView.getVideoWidth();
							int videoHeight = mVideoView.getVideoHeight();
							// get the aspect ratio of view
							if (videoWidth > 0 && videoHeight > 0) {
								if (videoWidth * mHeight > mWidth * videoHeight) {
									mHeight = mWidth * videoHeight / videoWidth;
								} else if (videoWidth * mHeight < mWidth
										* videoHeight) {
									mWidth = mHeight * videoWidth / videoHeight;
								}
							}

							mVideoView.setVideoScale(mWidth, mHeight);

							// 初始化声音
							mVideoView.setVolume(INITIAL_VOL, INITIAL_VOL);
							// Needs the prepared duration for the bar maximum and the total label.
							updateVideoInfo();
							// 视频一开始播放，就重置
							mIsFinished = false;

							// 视频准备开始播放，启动时长和控制条时间轴的更新

							mTimeHandler.post(mStartUpdateTime);

							mVideoView.start();

						}

					});

			mVideoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// Closing the activity leads to onDestroy, which does the cleanup.
							finish();
						}
					});

			mVideoView
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							// TODO 详细分类错误
							mLoadingMsgView.setVisibility(View.GONE);
							mLoadingErrMsgView.setVisibility(View.VISIBLE);
							mHasError = true;
							return false;
						}
					});
		} catch (Exception e) {
			Log.d("Player", "Exception: " + e.getMessage());
			mLoadingErrMsgView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// pauseVideo acts only when playing, and resets the icon to play.
		pauseVideo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// doCleanUp drops pending ticks and stops playback; mIsFinished then stops any tick that
		// still runs from reposting itself.
		doCleanUp();
		// 这里只设置播放完毕的标志，不引起结束后的其它动作
		if (!mHasError) {
			mIsFinished = true;
		}
	}

	private void pauseVideo() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			mPlayPauseBtn.setImageResource(R.drawable.player_control_play);
		}
	}

	private void showLoadingView() {
		mLoadingMsgView.setVisibility(View.VISIBLE);

	}

	private void updateVideoInfo() {
		// The duration in ms is both the seek bar maximum and the total-time label.
		mDurationSeekBar.setMax(mVideoView.getDuration());
		// 总时长转换为minute:second 格式

		mTotalTime.setTime(mVideoView.getDuration());
		mTotalTimeText.setText(mFormater.format(mTotalTime));

	}

	/**
	 * 清理回调函数
	 */
	private void doCleanUp() {

		mIsVideoReadyToBePlayed = false;
		mHasError = false;
		// Both runnables are removed because either may still be pending on mTimeHandler.
		mTimeHandler.removeCallbacks(mStartUpdateTime);
		mTimeHandler.removeCallbacks(mPlayTimeThread);
		mVideoView.stopPlayback();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听按下键后的逻辑
		switch (keyCode) {
		// Back finishes the activity, and the key still goes on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			// TODO 播放状态需暂停播放
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
