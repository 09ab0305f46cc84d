// Stand-in for the Baidu map SDK's MKSearch: a driving search needs no route service here; the route is
// computed from the two plan nodes (one plan, one straight route from start to end) and delivered to the
// listener on the main thread.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return manager != null && listener != null;
	}

	/**
	 * A straight route is the same under every policy: 0 (success).
	 */
	public int setDrivingPolicy(int policy) {
		return 0;
	}

	/**
	 * Returns 0 and posts the result, or -1 (nothing posted) without a listener or a node point.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKSearchListener listener = mListener;
		if (listener == null || start == null || start.pt == null || end == null || end.pt == null) {
			return -1;
		}
		final MKDrivingRouteResult result = new MKDrivingRouteResult();
		result.mStart = new MKPlanNode();
		result.mStart.pt = new GeoPoint(start.pt.getLatitudeE6(), start.pt.getLongitudeE6());
		MKRoute route = new MKRoute();
		route.mPoints.add(result.mStart.pt);
		route.mPoints.add(new GeoPoint(end.pt.getLatitudeE6(), end.pt.getLongitudeE6()));
		MKRoutePlan plan = new MKRoutePlan();
		plan.mRoutes.add(route);
		result.mPlans.add(plan);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(result, 0);
			}
		});
		return 0;
	}
}
