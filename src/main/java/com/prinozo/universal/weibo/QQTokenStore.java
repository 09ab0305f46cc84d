package com.prinozo.universal.weibo;

import android.content.Context;

/**
 * 腾讯微博的授权信息，存在 SharedPreferences（weibo_qq）里，字段与 SinaTokenStore 相同。
 */
public class QQTokenStore {

	static final String NAME = "weibo_qq";

	public static SinaTokenStore.UserInfor getUserInfo(Context context) {
		return SinaTokenStore.getUserInfo(context, NAME);
	}

}
