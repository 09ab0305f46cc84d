// Stand-in for the WeChat SDK's WXAPIFactory: the IWXAPI it makes reports WeChat as not installed, so
// registering fails and every sendReq returns false after logging what would have been sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean isWXAppInstalled() {
				return false;
			}

			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "WeChat not installed, not sent: " + req);
				return false;
			}
		};
	}
}
