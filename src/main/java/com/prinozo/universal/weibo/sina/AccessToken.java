package com.prinozo.universal.weibo.sina;

/**
 * 新浪微博的访问令牌：token、secret 和有效期（秒）。属于 Weibo 替身（见 Weibo 的说明）。
 */
public class AccessToken {

	private String mToken;
	private String mSecret;
	private String mExpiresIn;

	public AccessToken(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	public String getToken() {
		return mToken;
	}

	public void setExpiresIn(String expiresIn) {
		mExpiresIn = expiresIn;
	}

}
