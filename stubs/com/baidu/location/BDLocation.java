// Stand-in for the Baidu location SDK's BDLocation: one fix as the stand-in LocationClient builds it from
// Android's location and Geocoder; the type tells where it came from (61 gps, 161 network, 62 none).
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	int mLocType = TypeCriteriaException;
	double mLatitude;
	double mLongitude;
	String mProvince = "";
	String mCity = "";
	String mDistrict = "";
	String mAddrStr = "";

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getProvince() {
		return mProvince;
	}

	public String getCity() {
		return mCity;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
