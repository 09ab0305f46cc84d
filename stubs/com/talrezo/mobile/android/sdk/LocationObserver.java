// Stand-in for the analytics SDK's LocationObserver: on the first location update GPSRecorder records the
// fix, stops listening and its collect thread ends.
package com.talrezo.mobile.android.sdk;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

class LocationObserver implements LocationListener {

	private final GPSRecorder mRecorder;

	LocationObserver(GPSRecorder recorder) {
		mRecorder = recorder;
	}

	public void onLocationChanged(Location location) {
		mRecorder.locationAttempts++;
		try {
			mRecorder.recordLocation();
		} catch (RuntimeException e) { // e.g. no phone or wifi permission
			Log.w("LocationObserver", "not recorded: " + e);
		}
		try {
			mRecorder.stopLocation();
		} catch (UnsupportedOperationException e) {
			// GPS status listeners are refused on newer platforms, before the updates are removed.
			mRecorder.locationManager.removeUpdates(this);
		}
		CollectThread thread = mRecorder.collectThread;
		Looper looper = thread != null ? thread.looper : null;
		if (looper != null) {
			looper.quit();
			thread.looper = null;
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
