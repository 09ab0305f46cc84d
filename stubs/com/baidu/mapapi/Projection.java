// Stand-in for the Baidu map SDK's Projection: Web Mercator (256-pixel world at zoom 0) around the
// stand-in MapView's current centre and zoom, the centre at the middle of the view.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

	private static final double MAX_LAT = 85.05112878;

	private final MapView mMapView;

	Projection(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Pixel position of a point in the view; out is filled and returned, or a new Point when null.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double world = 256.0 * (1 << mMapView.mZoom);
		double x = worldX(in, world) - worldX(mMapView.mCenter, world) + mMapView.getWidth() / 2.0;
		double y = worldY(in, world) - worldY(mMapView.mCenter, world) + mMapView.getHeight() / 2.0;
		out.set((int) Math.round(x), (int) Math.round(y));
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		double world = 256.0 * (1 << mMapView.mZoom);
		double wx = x - mMapView.getWidth() / 2.0 + worldX(mMapView.mCenter, world);
		double wy = y - mMapView.getHeight() / 2.0 + worldY(mMapView.mCenter, world);
		double lon = wx / world * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
		return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
	}

	private static double worldX(GeoPoint g, double world) {
		return (g.getLongitudeE6() / 1e6 + 180.0) / 360.0 * world;
	}

	private static double worldY(GeoPoint g, double world) {
		double lat = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, g.getLatitudeE6() / 1e6)));
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
	}
}
