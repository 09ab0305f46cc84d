/*
 * Keeps one shared login manager that sends account requests to the 4S server and writes their
 * results into the UserBean singleton. Password and weibo logins end in the same POST. Its
 * handler, userLoginCallback, parses the token and user fields, shows a toast, stores the bean and
 * then fires the registered LoginCallBack. A weibo login first runs through WeiboManager, whose
 * callback then calls loginWith4SNoThread. The other request helpers only build a Requestor and
 * hand it the caller's callback, and Login builds the login dialog through a static Handler.
 */
package com.prinozo.universal.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.user.ToastUtils;
import com.prinozo.universal.weibo.WeiboManager;
import com.prinozo.universal1512.R;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserManager {
	public static final String STARTTIME = "startTime";
	public static final String EXPIRESIN = "expiresIn";
	public static final String TOKEN = "token";

	private static UserManager sInstance = null;
	/**
	 * Built with the no-argument constructor when the class is initialized, so it posts to the
	 * looper of the thread that first loaded UserManager; Login builds its dialog there.
	 */
	private static Handler mHandler = new Handler();
	private Context mContext = null;
	private WeiboManager mWeiboManager = null;
	private LoginCallBack loginCallBack = null;

	private UserManager(Context context) {
		mContext = context;
		mWeiboManager = new WeiboManager(mContext);
	}

	/**
	 * Creates the single instance on first use; the context passed on later calls is ignored, so a
	 * caller that needs a newer context must call setContext.
	 */
	public static UserManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new UserManager(context);
		}

		return sInstance;
	}

	/**
	 * Swaps the context used for toasts and dialogs and passes it on to the WeiboManager, which
	 * was built with the first context.
	 */
	public void setContext(Context context) {
		mContext = context;
		mWeiboManager.setContext(mContext);
	}

	/**
	 * Result handler shared by both 4S login methods; each override handles one outcome that the
	 * Requestor reports.
	 */
	private Requestor.ResultCallback userLoginCallback = new ResultCallbackAction() {
		@Override
		public void rc2000(RequestResult result) {
			// The response is parsed as a JSON object with accessToken, expiresIn and a nested
			// user object. A missing accessToken, expiresIn or user makes getString or
			// getJSONObject throw, and the catch then marks the user logged out. A missing field
			// inside user just becomes an empty string through optString.
			String resultString = result.getResponse();
			String tips = result.getTips();

			if (resultString != null && !resultString.equals("")) {
				try {
					JSONTokener jsonParser = new JSONTokener(resultString);
					JSONObject message = (JSONObject) jsonParser.nextValue();
					UserBean.getInstance()
							.setMyToken(message.getString("accessToken"));
					UserBean.getInstance().setMyExpiresin(
							message.getString("expiresIn"));
					// Records when this token was received, taken from the device clock.
					UserBean.getInstance().setMyStartTime(
							System.currentTimeMillis());

					JSONObject user = message.getJSONObject("user");
					UserBean.getInstance().setUserId(user.optString("id"));
					UserBean.getInstance().setUserAliasName(
							user.optString("userAilas"));
					UserBean.getInstance().setUserCreateTime(
							user.optString("createDt"));
					UserBean.getInstance().setAppId(user.optString("appId"));

					// Login state, avatar and provider are set only when this grant-type check
					// against "client" passes; otherwise the login state keeps its previous value.
					if (UserBean.getInstance().getGrantType() != "client") {
						UserBean.getInstance().setLoginState(true);
						UserBean.getInstance().setUserAvatar(
								user.optString("avatar"));
						UserBean.getInstance().setUserProvider(
								user.optString("provider"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					UserBean.getInstance().setLoginState(false);
				}
			} else {
				UserBean.getInstance().setLoginState(false);
			}

			// Non-blank server tips are shown through noticeWithGold, otherwise the stock success
			// text; a failed parse or empty response shows the failure text, and each toast needs
			// the same "client" check to pass.
			if (UserBean.getInstance().getLoginState()
					&& UserBean.getInstance().getGrantType() != "client") {
				if (tips != null && tips.trim().length() > 0) {
					ToastUtils.noticeWithGold(mContext, tips);
				} else {
					Toast.makeText(mContext, R.string.user_login_success,
							Toast.LENGTH_SHORT).show();
				}
			} else if (UserBean.getInstance().getGrantType() != "client") {
				Toast.makeText(mContext, R.string.user_login_failed,
						Toast.LENGTH_SHORT).show();
			}
			// The bean is stored on every path, failures included, before the registered callback
			// runs.
			UserBean.getInstance().storeUserInfo();
			if (loginCallBack != null) {
				loginCallBack.loginCallBack();
			}
		}

		@Override
		public void rc2001(RequestResult result) {
			// Parses the same payload as rc2000 but shows no toast, and an empty response leaves
			// the login state as it was.
			String resultString = result.getResponse();

			if (resultString != null && !resultString.equals("")) {
				try {
					JSONTokener jsonParser = new JSONTokener(resultString);
					JSONObject message = (JSONObject) jsonParser.nextValue();
					UserBean.getInstance()
							.setMyToken(message.getString("accessToken"));
					UserBean.getInstance().setMyExpiresin(
							message.getString("expiresIn"));
					UserBean.getInstance().setMyStartTime(
							System.currentTimeMillis());

					JSONObject user = message.getJSONObject("user");
					UserBean.getInstance().setUserId(user.optString("id"));
					UserBean.getInstance().setUserAliasName(
							user.optString("userAilas"));
					UserBean.getInstance().setUserCreateTime(
							user.optString("createDt"));
					UserBean.getInstance().setAppId(user.optString("appId"));

					if (UserBean.getInstance().getGrantType() != "client") {
						UserBean.getInstance().setLoginState(true);
						UserBean.getInstance().setUserAvatar(
								user.optString("avatar"));
						UserBean.getInstance().setUserProvider(
								user.optString("provider"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					UserBean.getInstance().setLoginState(false);
				}
			}
			UserBean.getInstance().storeUserInfo();
			// Opens a full-screen untitled dialog holding UserExpandView, but shows it only once
			// the expand-field request answers through its rc2000 or rc2001 branch.
			final Dialog mDialog = new Dialog(mContext, android.R.style.Theme);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			final UserExpandView mUserExpandView = new UserExpandView(mContext,
					loginCallBack);
			mUserExpandView.setDialog(mDialog);
			mDialog.setContentView(mUserExpandView);
			getUserExpandField(new ResultCallbackAction() {
				@Override
				public void rc2001(RequestResult result) {
					String resultString = result.getResponse();
					mUserExpandView.setExpandField(resultString);
					mDialog.show();
				}

				@Override
				public void rc2000(RequestResult result) {
					String resultString = result.getResponse();
					mUserExpandView.setExpandField(resultString);
					mDialog.show();
				}

				@Override
				public void rc1015() {
				}
			});

			// The callback is called after the expand-field request is issued, not from that
			// request's handler.
			if (loginCallBack != null) {
				loginCallBack.loginCallBack();
			}
		}

		@Override
		public void rc1002() {
			Toast.makeText(mContext, R.string.user_validation_failed,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void rc5555() {
			Toast.makeText(mContext, R.string.user_login_failed,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void rc1015() {
		}

		@Override
		public void rc1006() {
			// Both of these outcomes go through loginFailed, which notifies the callback before
			// showing the toast.
			loginFailed();
			Log.i("test", "rc1006");
		}

		@Override
		public void rc1016() {
			loginFailed();
			Log.i("test", "rc1016");
		}
	};

	/**
	 * Marks the user logged out, notifies any registered callback, then shows the failure toast;
	 * unlike the success paths it does not store the bean.
	 */
	private void loginFailed() {
		UserBean.getInstance().setLoginState(false);
		if (loginCallBack != null) {
			loginCallBack.loginCallBack();
		}
		Toast.makeText(mContext, R.string.user_login_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * login 4S server
	 */
	public void loginWith4S() {
		// POSTs the entity that RequestParams builds to the login URL; the result goes to
		// userLoginCallback.
		String url = RequestParams.getUserLoginUrl();
		Requestor requestor = new Requestor(url, RequestParams
				.getUserRequestEntity(), Requestor.Type.POST, false, mContext);
		requestor.setResultCallback(userLoginCallback);
		requestor.request();
	}

	/**
	 * login 4S server
	 */
	public void loginWith4SNoThread() {
		// Same POST and handler as loginWith4S but sent with requestWithNoThread; both weibo
		// logins chain into this variant.
		String url = RequestParams.getUserLoginUrl();
		Requestor requestor = new Requestor(url, RequestParams
				.getUserRequestEntity(), Requestor.Type.POST, false, mContext);
		requestor.setResultCallback(userLoginCallback);
		requestor.requestWithNoThread();
	}

	/**
	 * login tencent weibo
	 */
	public void loginWithQQ() {
		// Replaces WeiboManager's callback so that a finished QQ weibo login is followed by the 4S
		// login, whose result userLoginCallback handles.
		mWeiboManager.setLoginCallBack(new LoginCallBack() {

			@Override
			public void loginCallBack() {
				loginWith4SNoThread();
			}
		});
		mWeiboManager.loginQQWeibo();
	}

	/**
	 * login sina weibo
	 */
	public void loginWithSina() {
		// Same chaining as loginWithQQ, for Sina weibo.
		mWeiboManager.setLoginCallBack(new LoginCallBack() {

			@Override
			public void loginCallBack() {
				loginWith4SNoThread();
			}
		});
		mWeiboManager.loginSinaWeibo();
	}

	/**
	 * get user expand field
	 */
	public void getUserExpandField(Requestor.ResultCallback resultCallback) {
		// GET with no body; both rc2001 handlers pass the raw response from this request to
		// UserExpandView.
		String url = RequestParams.getUserExpandField();
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET,
				false, mContext);
		requestor.setResultCallback(resultCallback);
		requestor.request();
	}

	/**
	 * request user security code
	 */
	public void getUserSecurityCode(Requestor.ResultCallback resultCallback) {
		// GET with no body; UserRegisterView calls this after storing the phone number in UserBean
		// as the user name.
		String url = RequestParams.getUserSecurityCode();
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET,
				false, mContext);
		requestor.setResultCallback(resultCallback);
		requestor.request();
	}

	/**
	 * use security code modify user password, and login
	 */
	public void modifyUserPassword(Requestor.ResultCallback resultCallback) {
		// PUT with the password entity from RequestParams; UserRegisterView stores the password,
		// code and grant type in UserBean before calling this.
		String url = RequestParams.getUserModifyPassword();
		Requestor requestor = new Requestor(url, RequestParams
				.getUserPasswordEntity(), Requestor.Type.PUT, false, mContext);
		requestor.setResultCallback(resultCallback);
		requestor.request();
	}
	
	public void commitUserCompleteField(Requestor.ResultCallback resultCallback){
		// Sends a FILE-type request with the password entity and attaches the file at UserBean's
		// upload path; that path must not be null, because the File constructor rejects null.
		String url = RequestParams.getUserCompleteInfo();
		Requestor requestor = new Requestor(url, RequestParams
				.getUserPasswordEntity(), Requestor.Type.FILE, false, mContext);
		requestor.setFile(new File(UserBean.getInstance().getUploadFileDir()));
		requestor.setResultCallback(resultCallback);
		requestor.request();
	}

	/**
	 * Hands the dialog setup to mHandler, so callers may run on any thread. The dialog uses the
	 * given context, but UserLoginView is built on MainActivity.sMainActivity, which therefore
	 * must be set.
	 */
	public static void Login(final Context context,final LoginCallBack loginCallBack) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Dialog mDialog = new Dialog(context, android.R.style.Theme);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UserLoginView mUserLoginView = new UserLoginView(MainActivity.sMainActivity,loginCallBack);
				mUserLoginView.setDialog(mDialog);
				mDialog.setContentView(mUserLoginView);
				mDialog.show();
			}
		});
	}
	
	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	/**
	 * Sets the callback that the handlers above fire after each login outcome; the expand view
	 * created in rc2001 receives the callback set at that moment.
	 */
	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}
}
