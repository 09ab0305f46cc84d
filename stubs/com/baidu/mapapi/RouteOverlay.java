// Stand-in for the Baidu map SDK's RouteOverlay: draws a route as a line through its points' pixel
// positions, with a dot at each end.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;

public class RouteOverlay extends Overlay {

	private final ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		mPaint.setColor(0xCC3366CC);
		mPaint.setStrokeWidth(6);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setData(MKRoute route) {
		mPoints.clear();
		if (route != null) {
			mPoints.addAll(route.mPoints);
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || mPoints.isEmpty()) {
			return;
		}
		Path path = new Path();
		Point p = new Point();
		for (int i = 0; i < mPoints.size(); i++) {
			mapView.getProjection().toPixels(mPoints.get(i), p);
			if (i == 0) {
				path.moveTo(p.x, p.y);
			} else {
				path.lineTo(p.x, p.y);
			}
			if (i == 0 || i == mPoints.size() - 1) {
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(p.x, p.y, 8, mPaint);
			}
		}
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, mPaint);
	}
}
