// Stand-in for the Baidu map SDK's MKLocationManager: hands Android's LocationManager fixes to the map
// LocationListeners, on the main thread (the last known fix at once, live updates while the manager runs).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class MKLocationManager {

	private static final String TAG = "MKLocationManager";

	private final LocationManager mSystem;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<LocationListener> mListeners = new ArrayList<LocationListener>();
	private boolean mStarted = false;
	private boolean mBridged = false;
	private long mMinTimeMs = 0;

	private final android.location.LocationListener mBridge = new android.location.LocationListener() {
		public void onLocationChanged(Location location) {
			if (location != null) {
				for (LocationListener l : new ArrayList<LocationListener>(mListeners)) {
					l.onLocationChanged(location);
				}
			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	MKLocationManager(Context context) {
		mSystem = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Adds the listener once; every call posts the newest last known fix to it, if there is one.
	 */
	public void requestLocationUpdates(final LocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		updateBridge();
		final Location last = lastKnown(mSystem);
		if (last != null) {
			mHandler.post(new Runnable() {
				public void run() {
					if (mListeners.contains(listener)) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		mListeners.remove(listener);
		updateBridge();
	}

	/**
	 * Stores the notify interval; the shorter of the two values (seconds) paces the live updates.
	 */
	public boolean setNotifyInternal(int maxSeconds, int minSeconds) {
		if (maxSeconds <= 0 || minSeconds <= 0) {
			return false;
		}
		mMinTimeMs = Math.min(maxSeconds, minSeconds) * 1000L;
		if (mBridged) {
			mBridged = false;
			mSystem.removeUpdates(mBridge);
			updateBridge();
		}
		return true;
	}

	void setStarted(boolean started) {
		mStarted = started;
		updateBridge();
	}

	void removeAll() {
		mListeners.clear();
		updateBridge();
	}

	private void updateBridge() {
		boolean want = mStarted && !mListeners.isEmpty() && mSystem != null;
		if (want == mBridged) {
			return;
		}
		mBridged = want;
		if (!want) {
			mSystem.removeUpdates(mBridge);
			return;
		}
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				mSystem.requestLocationUpdates(provider, mMinTimeMs, 0, mBridge, Looper.getMainLooper());
			} catch (RuntimeException e) { // no such provider, or no permission
				Log.w(TAG, "no updates from " + provider + ": " + e);
			}
		}
	}

	/**
	 * The newer of the gps and network last known fixes, or null.
	 */
	static Location lastKnown(LocationManager lm) {
		Location best = null;
		if (lm == null) {
			return null;
		}
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) { // no such provider, or no permission
				Log.w(TAG, "no last fix from " + provider + ": " + e);
			}
		}
		return best;
	}
}
