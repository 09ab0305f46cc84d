// Stand-in for the Tencent weibo SDK's OAuth: the OAuth 1 state of a sign-in (token, verifier, timestamp)
// and its outcome (status 0 with the account, or 2 = failed; a message), as the stand-in OAuthClient sets it.
package com.tencent.weibo.beans;

public class OAuth {

	private String mOauthToken = "";
	private String mOauthVerifier = "";
	private final String mOauthTimestamp = String.valueOf(System.currentTimeMillis());
	private int mStatus = 0;
	private String mMsg = "";
	private Account mAccount = new Account();

	public void setOauth_token(String token) {
		mOauthToken = token;
	}

	public String getOauth_token() {
		return mOauthToken;
	}

	public void setOauth_verifier(String verifier) {
		mOauthVerifier = verifier;
	}

	public String getOauth_verifier() {
		return mOauthVerifier;
	}

	public String getOauth_timestamp() {
		return mOauthTimestamp;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public Account getAccount() {
		return mAccount;
	}

	public void setAccount(Account account) {
		mAccount = account;
	}
}
