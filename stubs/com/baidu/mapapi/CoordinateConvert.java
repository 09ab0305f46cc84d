// Stand-in for the Baidu map SDK's CoordinateConvert: GCJ-02 to BD-09 with the public conversion formula;
// the converted point travels in a Bundle as two micro-degree ints.
package com.baidu.mapapi;

import android.os.Bundle;

public class CoordinateConvert {

	private static final String LAT = "latE6";
	private static final String LON = "lonE6";
	private static final double XPI = Math.PI * 3000.0 / 180.0;

	public static Bundle fromGcjToBaidu(GeoPoint gcj) {
		double x = gcj.getLongitudeE6() / 1e6;
		double y = gcj.getLatitudeE6() / 1e6;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * XPI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * XPI);
		Bundle b = new Bundle();
		b.putInt(LAT, (int) Math.round((z * Math.sin(theta) + 0.006) * 1e6));
		b.putInt(LON, (int) Math.round((z * Math.cos(theta) + 0.0065) * 1e6));
		return b;
	}

	public static GeoPoint bundleDecode(Bundle b) {
		return new GeoPoint(b.getInt(LAT), b.getInt(LON));
	}
}
