// Stand-in for the analytics SDK's ContextHolder: the application context, set by MobileProbe.onCreate.
package com.talrezo.mobile.android.sdk;

import android.content.Context;

class ContextHolder {

	static volatile Context appContext;
}
