// Stand-in for the Baidu map SDK's MKGeneralListener: BMapManager.init reports a bad key (300) through it.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
