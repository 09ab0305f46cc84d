// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (the stand-in's WeChat is never
// installed, see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
