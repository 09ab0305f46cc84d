// Stand-in for the WeChat SDK's SendMessageToWX: Req carries a media message to a chat or the timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public String toString() {
			return "SendMessageToWX.Req " + transaction + " scene " + scene
					+ (message != null ? " \"" + message.title + "\"" : "");
		}
	}
}
