// Stand-in for the Baidu map SDK's MapActivity: a plain Activity that map views can be bound to;
// the stand-in map needs no binding, so initMapActivity only checks that a manager is given.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
