/*
 * Plays a video in a Vitamio VideoView taken from the video_view layout. Playback begins in the
 * constructor when the view bean has at least one data item; otherwise the player is shown idle.
 * The remaining hooks do nothing.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

import io.vov.vitamio.widget.VideoView;

public class VideoPlayView extends RootView {

	private VideoView mVideoView = null;
	public VideoPlayView(Context context) {
		// A null bean fails the playback check, so this constructor only shows the idle player.
		this(context,null,false);
	}
	
	public VideoPlayView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		setDisplayView(R.layout.video_view);
		
		mVideoView = (VideoView) findViewById(R.id.video_view_display);
		
		// The page's first item's url is the video; playback starts once its path is set.
		if (viewBean != null && viewBean.getListDataBean() != null && !viewBean.getListDataBean().isEmpty()) {
			String path = viewBean.getListDataBean().get(0).getDetailPageUrl();
			Utils.LogUtil.d("播放:"+path);
			mVideoView.setVideoPath(path);
			mVideoView.start();
		}
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initParams() {
		
	}

	@Override
	public void handlerMessage(Message msg) {
	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {
	}
	
}
