// Stand-in for the Tencent weibo SDK's OAuthClient: there is no sign-in service to exchange the request
// token with, so the exchange hands on what the user gave the sign-in (the stand-in's authorization puts the
// account name in the verifier): with a token and a verifier it succeeds (status 0) for that account, with the
// account's profile as JSON text in msg; without them it fails (status 2) saying why.
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.Account;
import com.tencent.weibo.beans.OAuth;

import org.json.JSONObject;

public class OAuthClient {

	public OAuth accessToken(OAuth oauth) throws Exception {
		String name = oauth.getOauth_verifier();
		if (oauth.getOauth_token().length() == 0 || name.length() == 0) {
			oauth.setStatus(2);
			oauth.setMsg("access token exchange failed: no request token or verifier");
			return oauth;
		}
		Account account = new Account(name);
		oauth.setAccount(account);
		oauth.setStatus(0);
		oauth.setMsg(new JSONObject().put("name", account.getName()).put("nick", account.getNick())
				.put("head", account.getHead()).toString());
		return oauth;
	}
}
