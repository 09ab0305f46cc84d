// Stand-in for the Baidu location SDK's LocationClient: start() delivers a BDLocation built from Android's
// LocationManager last known fix (gps -> 61, network -> 161, none -> 62) with address fields from
// android.location.Geocoder where available, on the main thread; it repeats every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final String TAG = "LocationClient";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted = false;

	private final Runnable mRequest = new Runnable() {
		public void run() {
			request();
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mRequest);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mRequest);
	}

	public boolean isStarted() {
		return mStarted;
	}

	private void request() {
		if (!mStarted) {
			return;
		}
		final LocationClientOption option = mOption;
		final BDLocation result = locate(option);
		if (result.mLocType != BDLocation.TypeCriteriaException && "all".equals(option.mAddrType)
				&& Geocoder.isPresent()) {
			// Geocoder may block on a device, so the address is looked up off the main thread.
			new Thread(new Runnable() {
				public void run() {
					fillAddress(result);
					mHandler.post(new Runnable() {
						public void run() {
							deliver(result, option);
						}
					});
				}
			}, TAG).start();
		} else {
			deliver(result, option);
		}
	}

	private BDLocation locate(LocationClientOption option) {
		BDLocation result = new BDLocation();
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		String[] order = option.mPriority == LocationClientOption.GpsFirst
				? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
				: new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER };
		for (String provider : order) {
			if (lm == null || (!option.mOpenGps && LocationManager.GPS_PROVIDER.equals(provider))) {
				continue;
			}
			try {
				Location fix = lm.getLastKnownLocation(provider);
				if (fix != null) {
					result.mLatitude = fix.getLatitude();
					result.mLongitude = fix.getLongitude();
					result.mLocType = LocationManager.GPS_PROVIDER.equals(provider)
							? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
					result.mAddrStr = String.format(Locale.US, "%.6f,%.6f", fix.getLatitude(),
							fix.getLongitude());
					break;
				}
			} catch (RuntimeException e) { // no such provider, or no permission
				Log.w(TAG, "no fix from " + provider + ": " + e);
			}
		}
		return result;
	}

	private void fillAddress(BDLocation result) {
		try {
			List<Address> found = new Geocoder(mContext, Locale.getDefault()).getFromLocation(
					result.mLatitude, result.mLongitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				result.mProvince = a.getAdminArea() != null ? a.getAdminArea() : "";
				result.mCity = a.getLocality() != null ? a.getLocality() : "";
				result.mDistrict = a.getSubLocality() != null ? a.getSubLocality() : "";
				if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
					result.mAddrStr = a.getAddressLine(0);
				}
			}
		} catch (Exception e) { // IOException when the geocoding service cannot be reached
			Log.w(TAG, "no address: " + e);
		}
	}

	private void deliver(BDLocation result, LocationClientOption option) {
		if (!mStarted) {
			return;
		}
		for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
			l.onReceiveLocation(result);
		}
		if (mStarted && option.mScanSpan >= 1000) {
			mHandler.removeCallbacks(mRequest);
			mHandler.postDelayed(mRequest, option.mScanSpan);
		}
	}
}
