// Stand-in for the Tencent weibo SDK's OAuthClient: there is no sign-in service to exchange the request
// token with, so every exchange ends as failed (status 2) with a message saying why.
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

public class OAuthClient {

	public OAuth accessToken(OAuth oauth) throws Exception {
		oauth.setStatus(2);
		oauth.setMsg("access token exchange unavailable: no sign-in service");
		return oauth;
	}
}
