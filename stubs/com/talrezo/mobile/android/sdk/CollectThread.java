// Stand-in for the analytics SDK's CollectThread: the looper thread on which GPSRecorder asks for location
// updates; it ends when LocationObserver has recorded a fix, or at once when no provider can be used.
package com.talrezo.mobile.android.sdk;

import android.os.Looper;
import android.util.Log;

class CollectThread extends Thread {

	private final GPSRecorder mRecorder;
	volatile Looper looper;

	CollectThread(GPSRecorder recorder) {
		super("CollectThread");
		mRecorder = recorder;
		setDaemon(true);
	}

	@Override
	public void run() {
		Looper.prepare();
		looper = Looper.myLooper();
		boolean started;
		try {
			mRecorder.initManagers();
			started = mRecorder.startLocation();
		} catch (UnsupportedOperationException e) {
			// GPS status listeners are refused on newer platforms; the location updates asked for
			// just before still come.
			started = true;
		} catch (RuntimeException e) { // e.g. no location permission
			Log.w("CollectThread", "no location: " + e);
			started = false;
		}
		if (started) {
			Looper.loop();
		}
		looper = null;
	}
}
