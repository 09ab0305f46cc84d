// Stand-in for the Baidu map SDK's MKRoute: the points of one route, as the stand-in MKSearch computes it.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKRoute {

	final ArrayList<GeoPoint> mPoints = new ArrayList<GeoPoint>();
}
