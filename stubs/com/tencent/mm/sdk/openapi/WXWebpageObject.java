// Stand-in for the WeChat SDK's WXWebpageObject: a link as a WeChat media object.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}
}
