// Stand-in for the Baidu map SDK's MapController: moves the stand-in MapView's centre and zoom at once
// (no animation) and lays its bubbles out again.
package com.baidu.mapapi;

public class MapController {

	private final MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Zoom is kept within 3..18; returns the level set.
	 */
	public int setZoom(int zoom) {
		mMapView.mZoom = Math.max(3, Math.min(18, zoom));
		moved();
		return mMapView.mZoom;
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mMapView.mCenter = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
			moved();
		}
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	private void moved() {
		mMapView.requestLayout();
		mMapView.invalidate();
	}
}
