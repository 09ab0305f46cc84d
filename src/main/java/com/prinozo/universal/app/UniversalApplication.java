/*
 * Android application object that stores itself in a static field when created, starts the map SDK
 * manager with the API key from string resources, and destroys that manager on termination. It
 * also gives the app's display name with a fixed fallback, and builds a share URL on first request
 * from AppConfiger's server host and app id, caching it in a field that setDowloadUrl can
 * overwrite.
 */
package com.prinozo.universal.app;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal1512.R;

public class UniversalApplication extends Application {

	public BMapManager mMapMan = null;
	public static Application sInstance = null;
	public static boolean mServiceRunning = false;

	private long startTime = 0;
	private UserManager userManager;
	private String dowloadUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		this.initMap();
	}

	private void initMap() {
		mMapMan = new BMapManager(this);

		boolean isSuccess = mMapMan.init(
				getResources().getString(R.string.map_apiKey),
				new MKGeneralListener() {
					@Override
					@SuppressWarnings("unused")
					public void onGetNetworkState(int iError) {
						Log.e(getClass().getName(),
								"network service procedure error");
					}

					@Override
					@SuppressWarnings("unused")
					public void onGetPermissionState(int iError) {
						// Only result code 300 is logged; any other permission result passes
						// silently.
						if (iError == 300) {
							Log.e(getClass().getName(),
									"please input the correct mapkey");
						}
					}

				});
		// The location notify interval is set only when init reports success.
		if (isSuccess) {
			this.mMapMan.getLocationManager().setNotifyInternal(30, 15);
		}
	}

	@Override
	public void onTerminate() {
		// The null check and reset let onTerminate run again without destroying the manager twice.
		if (mMapMan != null) {
			mMapMan.destroy();
			mMapMan = null;
		}
		super.onTerminate();
		Log.d(getClass().getName(), "onTerminate");
	}

	/**
	 * 獲取app名稱
	 * 
	 * @return
	 */
	public String getAppName() {
		String name = this.getResources().getString(R.string.app_name);
		if (name == null || name.trim().length() <= 0) {
			name = "智能移动终端";
		}
		return name;
	}
	
	public void setDowloadUrl(String url){
		this.dowloadUrl = url;
	}

	public String getShareUrl() {
		if (this.dowloadUrl == null) {
			AppConfiger appConfiger = AppConfiger.getAppConfiger();
			StringBuilder downloadUrl = new StringBuilder();
			String serverUrl = appConfiger.getSERVERHOST();
			int end = serverUrl.lastIndexOf("/") + 1;
			downloadUrl.append(serverUrl.subSequence(0, end));
			downloadUrl.append("d?id=");
			downloadUrl.append(appConfiger.getAPP_ID());
			setDowloadUrl(downloadUrl.toString());
		}
		return this.dowloadUrl;
	}
}
