// Stand-in for the WeChat SDK's WXTextObject: plain text as a WeChat media object.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	public String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
