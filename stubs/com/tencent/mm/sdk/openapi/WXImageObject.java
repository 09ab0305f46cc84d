// Stand-in for the WeChat SDK's WXImageObject: encoded image bytes as a WeChat media object.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;
}
