// Stand-in for the Baidu location SDK's BDLocationListener: LocationClient delivers each fix through it
// (the stand-in has no POI search, so onReceivePoi is never called).
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
