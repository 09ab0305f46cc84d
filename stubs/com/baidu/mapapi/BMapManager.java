// Stand-in for the Baidu map SDK's BMapManager: checks that a key is given, owns the one MKLocationManager
// and starts/stops its live location updates; it reaches no map service.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BMapManager {

	private final MKLocationManager mLocationManager;

	public BMapManager(Context context) {
		mLocationManager = new MKLocationManager(context.getApplicationContext() != null
				? context.getApplicationContext() : context);
	}

	/**
	 * A blank key is refused: the listener hears permission state 300 and false is returned.
	 */
	public boolean init(String key, final MKGeneralListener listener) {
		if (TextUtils.isEmpty(key) || key.trim().length() == 0) {
			if (listener != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onGetPermissionState(300);
					}
				});
			}
			return false;
		}
		return true;
	}

	public boolean start() {
		mLocationManager.setStarted(true);
		return true;
	}

	public boolean stop() {
		mLocationManager.setStarted(false);
		return true;
	}

	public void destroy() {
		mLocationManager.setStarted(false);
		mLocationManager.removeAll();
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
