// Stand-in for the Baidu map SDK's MKDrivingRouteResult: the plans of a driving search and its start node.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKDrivingRouteResult {

	final ArrayList<MKRoutePlan> mPlans = new ArrayList<MKRoutePlan>();
	MKPlanNode mStart;

	public MKRoutePlan getPlan(int index) {
		return mPlans.get(index);
	}

	public MKPlanNode getStart() {
		return mStart;
	}
}
