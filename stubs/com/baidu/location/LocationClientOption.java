// Stand-in for the Baidu location SDK's LocationClientOption: the settings the stand-in LocationClient
// reads (provider order, gps on/off, address wanted, repeat span); the other setters drop their values, as
// there is no location service, POI search or cache.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	boolean mOpenGps = false;
	String mAddrType = "";
	int mPriority = NetWorkFirst;
	int mScanSpan = 0;

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	/**
	 * Coordinates are handed on as the device gives them, whatever type is named.
	 */
	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
		mAddrType = type;
	}

	public void setServiceName(String name) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}

	public void setPoiNumber(int number) {
	}

	public void disableCache(boolean disable) {
	}

	/**
	 * Below 1000 ms one fix per start(); otherwise a fix every span until stop().
	 */
	public void setScanSpan(int span) {
		mScanSpan = span;
	}
}
