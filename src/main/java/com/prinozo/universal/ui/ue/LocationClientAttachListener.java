package com.prinozo.universal.ui.ue;

import android.view.View;

import com.baidu.location.LocationClient;

/**
 * Lets a location client run only while the view it is added to is attached to a window: a
 * running client is stopped on detach and started again on the next attach.
 */
public class LocationClientAttachListener implements View.OnAttachStateChangeListener {

	private final LocationClient mLocationClient;
	private boolean mRestartOnAttach = false;

	public LocationClientAttachListener(LocationClient locationClient) {
		mLocationClient = locationClient;
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		if (mRestartOnAttach) {
			mRestartOnAttach = false;
			mLocationClient.start();
		}
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		if (mLocationClient.isStarted()) {
			mRestartOnAttach = true;
			mLocationClient.stop();
		}
	}
}
