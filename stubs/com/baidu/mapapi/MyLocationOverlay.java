// Stand-in for the Baidu map SDK's MyLocationOverlay: follows Android's LocationManager while enabled and
// draws the fix as a blue dot; the compass only reports whether a magnetic sensor exists.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class MyLocationOverlay extends Overlay {

	private final LocationManager mSystem;
	private final SensorManager mSensors;
	private final MapView mMapView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location mFix;

	private final android.location.LocationListener mListener = new android.location.LocationListener() {
		public void onLocationChanged(Location location) {
			mFix = location;
			mMapView.invalidate();
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		mSystem = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		mSensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		mMapView = mapView;
		mPaint.setColor(0xFF2A7FFF);
	}

	/**
	 * Starts following every enabled provider; false when none is enabled (or allowed).
	 */
	public boolean enableMyLocation() {
		if (mSystem == null) {
			return false;
		}
		if (mFix == null) {
			mFix = MKLocationManager.lastKnown(mSystem);
		}
		boolean any = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (mSystem.isProviderEnabled(provider)) {
					mSystem.requestLocationUpdates(provider, 1000L, 0, mListener, Looper.getMainLooper());
					any = true;
				}
			} catch (RuntimeException e) { // no such provider, or no permission
				Log.w("MyLocationOverlay", "no updates from " + provider + ": " + e);
			}
		}
		return any;
	}

	public void disableMyLocation() {
		if (mSystem != null) {
			mSystem.removeUpdates(mListener);
		}
	}

	/**
	 * No compass is drawn; tells whether the device has a magnetic sensor for one.
	 */
	public boolean enableCompass() {
		return mSensors != null && mSensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;
	}

	public void disableCompass() {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mFix == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(new GeoPoint((int) (mFix.getLatitude() * 1e6),
				(int) (mFix.getLongitude() * 1e6)), null);
		mPaint.setAlpha(60);
		canvas.drawCircle(p.x, p.y, 22, mPaint);
		mPaint.setAlpha(255);
		canvas.drawCircle(p.x, p.y, 8, mPaint);
	}
}
