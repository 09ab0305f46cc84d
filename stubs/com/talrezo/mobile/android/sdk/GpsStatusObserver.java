// Stand-in for the analytics SDK's GpsStatusObserver: notes GPSRecorder's first GPS fix.
package com.talrezo.mobile.android.sdk;

import android.location.GpsStatus;

class GpsStatusObserver implements GpsStatus.Listener {

	private final GPSRecorder mRecorder;

	GpsStatusObserver(GPSRecorder recorder) {
		mRecorder = recorder;
	}

	public void onGpsStatusChanged(int event) {
		if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
			mRecorder.gpsFlag = true;
		}
	}
}
