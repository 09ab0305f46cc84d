package com.prinozo.universal.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.weibo.sina.AccessToken;
import com.prinozo.universal.weibo.sina.Weibo;
import com.prinozo.universal.weibo.sina.WeiboParameters;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博、腾讯微博的登录、绑定和分享。
 *
 * 替身说明：新浪和腾讯的授权与发微博是外部登录服务，这里不访问任何外部服务。授权对话框只请用户输入账号名，
 * 新浪的 token 由 weibo.sina.Weibo 替身在本地生成，腾讯的在本类生成；发微博由 Weibo 替身在本地应答，
 * 腾讯只检查授权。应用自己的部分照常工作：保存和清除各家的 token（SinaTokenStore、QQTokenStore），
 * 判断是否已授权，登录时填写 UserBean 后回调 LoginCallBack，分享成功后把分享行为记到服务器。
 */
public class WeiboManager {

	private static final String TAG = "WeiboManager";

	private Context mContext;
	private LoginCallBack mLoginCallBack;
	private OAuthClient mOAuthClient;
	private OAuth mOAuth;

	public WeiboManager(Context context) {
		mContext = context;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setLoginCallBack(LoginCallBack loginCallBack) {
		mLoginCallBack = loginCallBack;
	}

	public boolean checkSinaWeiboIsLogined() {
		return SinaTokenStore.isValid(mContext, SinaTokenStore.NAME);
	}

	public boolean checkQQWeiboIsLogined() {
		return SinaTokenStore.isValid(mContext, QQTokenStore.NAME);
	}

	/**
	 * 用新浪微博登录应用；只为分享授权时（没有 LoginCallBack）只保存 token。
	 */
	public void loginSinaWeibo() {
		loginSinaWeibo(new LoginListener(UserBean.THIRD_PARTY_LOGIN_TYPE_SINA));
	}

	public void loginSinaWeibo(WeiboDialogListener listener) {
		askAccount(true, listener);
	}

	public void loginQQWeibo() {
		loginQQWeibo(new LoginListener(UserBean.THIRD_PARTY_LOGIN_TYPE_QQ));
	}

	public void loginQQWeibo(WeiboDialogListener listener) {
		askAccount(false, listener);
	}

	public OAuthClient getOAuthClient() {
		if (mOAuthClient == null) {
			mOAuthClient = new OAuthClient();
		}
		return mOAuthClient;
	}

	public OAuth getOAuth() {
		if (mOAuth == null) {
			mOAuth = new OAuth();
		}
		return mOAuth;
	}

	/**
	 * 发到新浪微博；token 已失效时清除它并重新授权。
	 */
	public void shareMessageWithSina(String msg, String targetId) {
		String token = SinaTokenStore.getToken(mContext, SinaTokenStore.NAME);
		WeiboParameters params = new WeiboParameters();
		params.add("status", msg);
		try {
			Weibo.getInstance().request(mContext, Weibo.SERVER + "statuses/update.json",
					params, "POST", new AccessToken(token, ""));
		} catch (Exception e) {
			Log.e(TAG, "share with sina", e);
			SinaTokenStore.clear(mContext, SinaTokenStore.NAME);
			Toast.makeText(mContext, "分享失败，请重新授权", Toast.LENGTH_SHORT).show();
			loginSinaWeibo();
			return;
		}
		shared(msg, UserBean.THIRD_PARTY_LOGIN_TYPE_SINA, targetId);
	}

	/**
	 * 腾讯微博的替身只检查授权，不发出内容。
	 */
	public void shareMessageWithQQ(String msg, String targetId) {
		if (!checkQQWeiboIsLogined()) {
			Toast.makeText(mContext, "分享失败，请重新授权", Toast.LENGTH_SHORT).show();
			loginQQWeibo();
			return;
		}
		shared(msg, UserBean.THIRD_PARTY_LOGIN_TYPE_QQ, targetId);
	}

	/**
	 * 分享成功：提示，并把分享行为（内容、微博类型）记到服务器；没有目标 ID（分享应用本身）时不记。
	 */
	private void shared(String msg, String provider, String targetId) {
		Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
		if (!TextUtils.isEmpty(targetId)) {
			UserActionUtils.actShare(mContext, Uri.encode(msg), provider, targetId);
		}
	}

	/**
	 * 替身的授权对话框：请用户输入账号名，在本地生成授权结果交给 listener。
	 */
	private void askAccount(final boolean sina, final WeiboDialogListener listener) {
		final EditText input = new EditText(mContext);
		input.setSingleLine(true);
		input.setHint("账号");
		new AlertDialog.Builder(mContext)
				.setTitle(sina ? "新浪微博授权" : "腾讯微博授权")
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String account = input.getText().toString().trim();
						if (account.length() == 0) {
							Toast.makeText(mContext, "请输入账号", Toast.LENGTH_SHORT).show();
							listener.onError("empty account");
							return;
						}
						listener.onComplete(sina ? authorizeSina(account) : authorizeQQ(account));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				})
				.show();
	}

	private Bundle authorizeSina(String account) {
		Bundle values = Weibo.getInstance().authorize(mContext, account);
		String token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		AccessToken accessToken = new AccessToken(token, "");
		accessToken.setExpiresIn(expiresIn);
		Weibo.getInstance().setAccessToken(accessToken);
		SinaTokenStore.keep(mContext, SinaTokenStore.NAME, token, expiresIn,
				values.getString("uid"), account, "");
		return values;
	}

	private Bundle authorizeQQ(String account) {
		String token = UUID.randomUUID().toString().replace("-", "");
		SinaTokenStore.keep(mContext, QQTokenStore.NAME, token, Weibo.EXPIRES_IN,
				account, account, "");
		getOAuth().setOauth_token(token);
		getOAuth().setOauth_verifier(account);
		Bundle values = new Bundle();
		values.putString("oauth_token", token);
		values.putString("oauth_verifier", account);
		return values;
	}

	/**
	 * 授权后登录应用：把第三方信息填进 UserBean，再回调（UserManager 接着向服务器登录）。
	 */
	private class LoginListener implements WeiboDialogListener {

		private String mLoginType;

		LoginListener(String loginType) {
			mLoginType = loginType;
		}

		public void onComplete(Bundle values) {
			if (mLoginCallBack == null) {
				return;
			}
			String store = UserBean.THIRD_PARTY_LOGIN_TYPE_SINA.equals(mLoginType)
					? SinaTokenStore.NAME : QQTokenStore.NAME;
			String uid = SinaTokenStore.getUid(mContext, store);
			SinaTokenStore.UserInfor info = SinaTokenStore.getUserInfo(mContext, store);
			long timeOut = System.currentTimeMillis() + Long.parseLong(Weibo.EXPIRES_IN) * 1000;
			JSONObject profiles = new JSONObject();
			try {
				profiles.put("id", uid);
				profiles.put("name", info.mName);
				profiles.put("profile_image_url", info.mHeadURL);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UserBean ub = UserBean.getInstance();
			ub.setGrantType(UserBean.GRANTTYPE_THIRD_PARTY);
			ub.setLoginType(mLoginType);
			ub.setTdToken(SinaTokenStore.getToken(mContext, store));
			ub.setTdTokenTimeOut(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(timeOut)));
			ub.setUserName(uid);
			ub.setUserAliasName(info.mName);
			ub.setUserAvatar(info.mHeadURL);
			ub.setProfiles(profiles.toString());
			mLoginCallBack.loginCallBack();
		}

		public void onWeiboException(String e) {
			Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
		}

		public void onError(String e) {
		}

		public void onCancel() {
		}
	}

}
