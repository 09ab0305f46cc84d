package com.prinozo.universal.weibo;

import android.os.Bundle;

/**
 * 微博授权的回调。onComplete 的 Bundle：新浪为 access_token、expires_in（秒）、uid；
 * 腾讯为 oauth_token、oauth_verifier。
 */
public interface WeiboDialogListener {

	public void onComplete(Bundle values);

	public void onWeiboException(String e);

	public void onError(String e);

	public void onCancel();

}
