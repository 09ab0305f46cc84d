// Stand-in for the Baidu map SDK's Overlay: something the stand-in MapView draws on its canvas (shadow
// pass, then normal pass) and offers taps to; the base draws nothing and takes no tap.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
