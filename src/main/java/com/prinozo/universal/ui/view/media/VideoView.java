package com.prinozo.universal.ui.view.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * 视频播放控件：系统VideoView加上视频宽高、音量和显示大小的设置
 */
public class VideoView extends android.widget.VideoView {

	private MediaPlayer mMediaPlayer;
	private float mLeftVolume = 1f;
	private float mRightVolume = 1f;
	private int mScaleWidth;
	private int mScaleHeight;

	public VideoView(Context context) {
		super(context);
		setOnPreparedListener(null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(null);
	}

	@Override
	public void setVideoURI(Uri uri) {
		mMediaPlayer = null;
		super.setVideoURI(uri);
	}

	/**
	 * The player is known once it is prepared; the volume set so far is applied to it then.
	 */
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mMediaPlayer = mp;
				if (mp != null) {
					mp.setVolume(mLeftVolume, mRightVolume);
				}
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	public int getVideoWidth() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
	}

	/**
	 * 音量，0到1
	 */
	public void setVolume(float leftVolume, float rightVolume) {
		mLeftVolume = leftVolume;
		mRightVolume = rightVolume;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	/**
	 * 以width x height像素显示视频
	 */
	public void setVideoScale(int width, int height) {
		mScaleWidth = width;
		mScaleHeight = height;
		getHolder().setFixedSize(width, height);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mScaleWidth > 0 && mScaleHeight > 0) {
			setMeasuredDimension(mScaleWidth, mScaleHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		mMediaPlayer = null;
	}
}
