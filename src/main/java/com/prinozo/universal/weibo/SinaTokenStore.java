package com.prinozo.universal.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 新浪微博的授权信息，存在 SharedPreferences（weibo_sina）里：token、有效期（秒）、保存时间、
 * uid、昵称和头像地址。腾讯微博的 QQTokenStore 用同样的方法存在另一个文件里。
 */
public class SinaTokenStore {

	static final String NAME = "weibo_sina";

	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_TIME = "time";
	private static final String KEY_UID = "uid";
	private static final String KEY_NAME = "name";
	private static final String KEY_HEAD = "head";

	/**
	 * 绑定的微博用户，用于分享对话框。
	 */
	public static class UserInfor {
		public String mHeadURL;
		public String mName;
	}

	public static UserInfor getUserInfo(Context context) {
		return getUserInfo(context, NAME);
	}

	static UserInfor getUserInfo(Context context, String store) {
		SharedPreferences sp = context.getSharedPreferences(store, Context.MODE_PRIVATE);
		UserInfor user = new UserInfor();
		user.mName = sp.getString(KEY_NAME, "");
		user.mHeadURL = sp.getString(KEY_HEAD, "");
		return user;
	}

	static void keep(Context context, String store, String token, String expiresIn,
			String uid, String name, String head) {
		context.getSharedPreferences(store, Context.MODE_PRIVATE).edit()
				.putString(KEY_TOKEN, token)
				.putString(KEY_EXPIRES_IN, expiresIn)
				.putLong(KEY_TIME, System.currentTimeMillis())
				.putString(KEY_UID, uid)
				.putString(KEY_NAME, name)
				.putString(KEY_HEAD, head)
				.commit();
	}

	static void clear(Context context, String store) {
		context.getSharedPreferences(store, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * 有 token 且未过期；过期的授权会被清除。
	 */
	static boolean isValid(Context context, String store) {
		SharedPreferences sp = context.getSharedPreferences(store, Context.MODE_PRIVATE);
		if (TextUtils.isEmpty(sp.getString(KEY_TOKEN, null))) {
			return false;
		}
		long expires = 0;
		try {
			expires = Long.parseLong(sp.getString(KEY_EXPIRES_IN, "0")) * 1000;
		} catch (NumberFormatException e) {
			// 有效期不明按已过期处理
		}
		if (System.currentTimeMillis() - sp.getLong(KEY_TIME, 0) >= expires) {
			clear(context, store);
			return false;
		}
		return true;
	}

	static String getToken(Context context, String store) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
	}

	static String getUid(Context context, String store) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(KEY_UID, null);
	}

}
