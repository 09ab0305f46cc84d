package com.prinozo.universal.weibo.sina;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身：代替新浪微博的授权与开放接口（外部登录服务，这里拿不到）。它不访问任何外部服务：
 * authorize 为用户给出的账号在本地生成 token 并记下；request 在本地应答 users/show.json
 * （返回该账号的资料）和 statuses/update.json（返回刚发的内容），token 不是本替身发的则抛出异常。
 * 记录存在 SharedPreferences（weibo_sina_standin）里。
 */
public class Weibo {

	/**
	 * v2 接口的根地址，只用来拼接口路径，替身不会访问它。
	 */
	public static String SERVER = "https://api.weibo.com/2/";

	/**
	 * 授权的有效期（秒），7 天。
	 */
	public static final String EXPIRES_IN = "604800";

	private static final String STORE = "weibo_sina_standin";

	private static Weibo sInstance = null;

	private AccessToken mAccessToken = null;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	/**
	 * 以 account 的身份授权：返回 access_token、expires_in、uid（就是账号名）。
	 */
	public Bundle authorize(Context context, String account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
				.putString(token, account).commit();
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", EXPIRES_IN);
		values.putString("uid", account);
		return values;
	}

	/**
	 * 在本地应答接口调用，返回 JSON 文本。
	 */
	public String request(Context context, String url, WeiboParameters params,
			String httpMethod, AccessToken token) throws IOException {
		SharedPreferences sp = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		String account = token == null ? null : sp.getString(token.getToken(), null);
		if (account == null) {
			throw new IOException("invalid_access_token");
		}
		String api = url.startsWith(SERVER) ? url.substring(SERVER.length()) : url;
		try {
			if (api.equals("users/show.json") && "GET".equals(httpMethod)) {
				String uid = params.getValue("uid");
				// 替身只认识授权过的账号
				if (TextUtils.isEmpty(uid) || !sp.getAll().containsValue(uid)) {
					throw new IOException("user does not exist: " + uid);
				}
				return getUser(uid).toString();
			}
			if (api.equals("statuses/update.json") && "POST".equals(httpMethod)) {
				String status = params.getValue("status");
				if (TextUtils.isEmpty(status)) {
					throw new IOException("status is empty");
				}
				JSONObject json = new JSONObject();
				json.put("id", System.currentTimeMillis());
				json.put("text", status);
				json.put("user", getUser(account));
				return json.toString();
			}
		} catch (JSONException e) {
			throw new IOException(e.getMessage());
		}
		throw new IOException("not served by the stand-in: " + httpMethod + " " + api);
	}

	private JSONObject getUser(String uid) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", uid);
		user.put("screen_name", uid);
		user.put("name", uid);
		user.put("profile_image_url", "");
		return user;
	}

}
