/*
 * A row in the microblog binding panel for one provider (Sina or Tencent) that shows the account's
 * icon and bound state, and lets the user bind or unbind it. Binding starts a provider login
 * through a cached WeiboManager. BundleWeiboListener turns the login result into a
 * CommitWeiboObject and posts it to mHandler, and bundle() then POSTs it to the server. Unbinding
 * POSTs a provider-specific entity directly. Both server callbacks flip the shared mState through
 * setState, mark the panel committable and set isRefreshed. getValue copies mState back into the
 * WeiboItem.
 */
package com.prinozo.universal.ui.ue;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.weibo.WeiboDialogListener;
import com.prinozo.universal.weibo.WeiboManager;
import com.prinozo.universal.weibo.sina.AccessToken;
import com.prinozo.universal.weibo.sina.Weibo;
import com.prinozo.universal.weibo.sina.WeiboParameters;
import com.prinozo.universal1512.R;
import com.tencent.weibo.api.User_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 微博项
 */
public class UserDataEditPanelWeiboItem extends LinearLayout implements
		View.OnClickListener {
	/**
	 * Message codes for mHandler: LOGIN_SUCCESS leads to the bind request, and every other code
	 * only shows the error toast.
	 */
	private static final int LOGIN_FALL = 110;
	private static final int LOGIN_SUCCESS = 119;
	private static final int BUNDLE_FALL = 310;
	private static final int BUNDLE_SUCCESS = 319;

	private WeiboItem mWeiboItem = null;
	private LoadingImageView mImg = null;
	private TextView mName = null;
	private Button mCommit = null;
	/**
	 * Current bound state. It decides in onClick whether a tap binds or unbinds, and getValue
	 * writes it back into mWeiboItem.
	 */
	private boolean mState = false;
	private WeiboManager mWeiboManager = null;
	private ProgressDialog mProgressDialog = null;
	private UserDataEditPanel_Weibo mWeiboPanel = null;
	/**
	 * Becomes true after any successful bind or unbind, so the owner can tell the server-side
	 * state changed.
	 */
	private boolean isRefreshed = false;

	/**
	 * Created with the no-argument constructor, so messages run on the thread that built this
	 * view. This lets the listener post a result from its callback and have bundle() show its
	 * dialog on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_FALL:
				Toast.makeText(getContext(), "绑定数据出错", Toast.LENGTH_SHORT)
						.show();
				break;
			case LOGIN_SUCCESS:
				if (msg.obj != null) {
					CommitWeiboObject cwo = (CommitWeiboObject) msg.obj;
					bundle(cwo);
				} else {
					Toast.makeText(getContext(), "绑定数据出错",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(getContext(), "绑定数据出错", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	public UserDataEditPanelWeiboItem(Context context) {
		super(context);
	}

	public UserDataEditPanelWeiboItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The constructor used in practice: it keeps the owning panel for setCommitAble calls and
	 * renders only when an item is given.
	 */
	public UserDataEditPanelWeiboItem(UserDataEditPanel_Weibo weiboPanel,
			WeiboItem item) {
		this(weiboPanel.getContext());
		this.mWeiboPanel = weiboPanel;
		this.mWeiboItem = item;
		init();
		if (mWeiboItem != null) {
			render();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Inflates the row layout into this LinearLayout itself, so the findViewById calls below
		// resolve against the row.
		LayoutInflater.from(getContext()).inflate(
				R.layout.userdataeditpanelweiboitem, this);
		mImg = (LoadingImageView) findViewById(R.id.userdataeditpanelweiboitem_img);
		mName = (TextView) findViewById(R.id.userdataeditpanelweiboitem_name);
		mCommit = (Button) findViewById(R.id.userdataeditpanelweiboitem_commit);
		mCommit.setOnClickListener(this);
	}

	/**
	 * 渲染视图
	 */
	private void render() {
		// A blank or whitespace-only URL skips image loading, and the bitmap is set only if the
		// loader hands back a non-null first element.
		String url = mWeiboItem.getUrl();
		if (url != null && url.trim().length() > 0) {
			ImageLoader.getInstance(getContext()).loadBitmap(url, mImg,
					new Processor<Bitmap, Void>() {
						@Override
						public Void execute(Bitmap... params) {
							Bitmap bitmap = null;
							if (params != null) {
								bitmap = params[0];
							}
							if (bitmap != null) {
								mImg.setImageBitmap(bitmap);
							}
							return null;
						}
					}, url);
		}
		// Maps the provider codes to display names, and a null name shows the unknown label.
		String name = mWeiboItem.getName();
		if (name != null) {
			if (name.equals(WeiboItem.WEIBO_SINA)) {
				name = "新浪";
			}
			if (name.equals(WeiboItem.WEIBO_QQ)) {
				name = "腾讯";
			}
		}
		if (name == null) {
			name = "未知";
		}
		mName.setText(name);
		// setState then replaces the name label with the bound or unbound text, and syncs the
		// button from the item's flag.
		setState(mWeiboItem.isFlag());
	}

	/**
	 * Bound rows get the gray "cancel binding" button and unbound rows the green "add binding"
	 * button; mState is updated first so the next tap takes the other path.
	 */
	private void setState(boolean flag) {
		mState = flag;
		String msg = null;
		if (flag) {
			msg = "取消绑定";
		} else {
			msg = "添加绑定";
		}
		int resId;
		if (flag) {
			resId = R.drawable.gray_button;
		} else {
			resId = R.drawable.green_button;
		}
		mCommit.setBackgroundDrawable(getContext().getResources().getDrawable(
				resId));
		mCommit.setText(msg);
		String s = flag ? "已绑定" : "未绑定";
		mName.setText(s);
	}

	/**
	 * Names other than the two provider codes do nothing. Each login gets a listener tagged with
	 * the provider, so onComplete knows how to read the returned Bundle.
	 */
	private void addBundle() {
		String name = mWeiboItem.getName();
		if (name != null) {
			if (name.equals(WeiboItem.WEIBO_SINA)) {
				WeiboManager wm = getWeiboManager();
				wm.loginSinaWeibo(new BundleWeiboListener(getContext(),
						WeiboItem.WEIBO_SINA));
			} else if (name.equals(WeiboItem.WEIBO_QQ)) {
				WeiboManager wm = getWeiboManager();
				wm.loginQQWeibo(new BundleWeiboListener(getContext(),
						WeiboItem.WEIBO_QQ));
			}
		}
	}

	/**
	 * Builds the unbind body for a known provider; an unknown name leaves entity null and sends
	 * nothing.
	 */
	private void releaseBundle() {
		final String name = mWeiboItem.getName();
		if (name != null) {
			HttpEntity entity = null;
			if (name.equals(WeiboItem.WEIBO_SINA)) {
				entity = RequestParams
						.getWeiboUnbundleEntity(WeiboItem.WEIBO_SINA);
			} else if (name.equals(WeiboItem.WEIBO_QQ)) {
				entity = RequestParams
						.getWeiboUnbundleEntity(WeiboItem.WEIBO_QQ);
			}
			if (entity != null) {
				String url = RequestParams.getWeiboUnbundleParams();
				Requestor requsetor = new Requestor(url, entity, Requestor.Type.POST,
						false, getContext());
				requsetor.setResultCallback(new ResultCallbackAction() {
					@Override
					public void rc2000(RequestResult result) {
						super.rc2000(result);
						String response = result.getResponse();
						// The server answers with a plain boolean string: "true" unbinds, and
						// anything else (including null) counts as failure and restores the bound
						// state.
						boolean flag = Boolean.parseBoolean(response);
						if (flag) {
							Toast.makeText(getContext(), "解除绑定成功",
									Toast.LENGTH_SHORT).show();
							mWeiboPanel.setCommitAble(true);
							isRefreshed  = true;
							setState(false);
						} else {
							Toast.makeText(getContext(), "解除绑定失败",
									Toast.LENGTH_SHORT).show();
							setState(true);
						}
					}
				});
				requsetor.request();
			}
		}
	}

	/**
	 * Created lazily and then kept, because the Tencent branch of onComplete reads the OAuthClient
	 * and OAuth from the same manager that started the login.
	 */
	public WeiboManager getWeiboManager() {
		if (mWeiboManager == null) {
			mWeiboManager = new WeiboManager(getContext());
		}
		return mWeiboManager;
	}

	/**
	 * Receives the provider login result; params holds the provider code passed in by addBundle.
	 */
	protected class BundleWeiboListener implements WeiboDialogListener {
		private Context mContext = null;
		private String params = null;

		public BundleWeiboListener(Context context, String params) {
			this.mContext = context;
			this.params = params;
		}

		@Override
		public void onComplete(Bundle values) {
			// An empty Bundle ends the callback without posting any message, so the user sees no
			// toast.
			if (values.size() == 0) {
				return;
			}
			CommitWeiboObject cwo = null;
			Weibo wb = Weibo.getInstance();
			Message message = mHandler.obtainMessage();
			if (params.equals(WeiboItem.WEIBO_SINA)) {
				cwo = new CommitWeiboObject();
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				String user_id = values.getString("uid");
				// Installs the new token on the shared Weibo singleton before getSinaAuthJson,
				// which reads the token back from it for the profile request.
				AccessToken accessToken = new AccessToken(
						token, WeiboItem.SINA_CONSUMER_SECRET);
				accessToken.setExpiresIn(expires_in);
				wb.setAccessToken(accessToken);
				String result = getSinaAuthJson(Weibo.getInstance(), user_id);
				// expires_in is in seconds: for example "3600" gives a timeout 3,600,000 ms after
				// now, formatted in the device time zone. A non-numeric value throws here.
				Date date = new Date(System.currentTimeMillis() + Long.parseLong(expires_in) * 1000);
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss");

				String uname = null;
				String pic = null;
				if (result != null && !result.equals("")) {
					try {
						JSONObject json = new JSONObject(result);
						String name = json.getString("screen_name");
						// If either key is missing, getString throws before uname and pic are
						// assigned, so both stay null while profiles still keeps the raw response.
						if (TextUtils.isEmpty(name)) {
							name = json.getString("name");
						}
						String avatar = json.getString("profile_image_url");
						uname = name;
						pic = avatar;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				cwo.setUserAlias(uname);
				cwo.setAvatar(pic);
				cwo.setToken(token);
				cwo.setProvider(WeiboItem.WEIBO_SINA);
				cwo.setTokenTimeOut(dateFormat.format(date));
				cwo.setLoginName(user_id);
				cwo.setProfiles(result);
			} else if (params.equals(WeiboItem.WEIBO_QQ)) {
				cwo = new CommitWeiboObject();
				// Completes the OAuth handshake: the verifier and token from the callback are set
				// on the stored request state, then exchanged for an access token.
				OAuthClient auth = getWeiboManager().getOAuthClient();
				OAuth oauth = getWeiboManager().getOAuth();
				String oauth_token = values.getString("oauth_token");
				String oauth_verifier = values.getString("oauth_verifier");
				oauth.setOauth_verifier(oauth_verifier);
				oauth.setOauth_token(oauth_token);
				// If the exchange throws, no object is built and the login is reported as failed.
				try {
					oauth = auth.accessToken(oauth);
				} catch (Exception e) {
					e.printStackTrace();
					cwo = null;
				}
				// Fields are filled only when the exchange returns without throwing and with a
				// status other than 2.
				if (cwo != null && oauth.getStatus() != 2) {
					String jString = oauth.getMsg();
					String alias = oauth.getAccount().getNick();

					String token = oauth.getOauth_token();
					String name = oauth.getAccount().getName();
					// oauth_timestamp is read as epoch milliseconds and formatted with the same
					// pattern as the Sina timeout.
					Date date = new Date(Long.parseLong(oauth.getOauth_timestamp()));
					DateFormat dateqFormat = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss");
					String tExpiresIn = dateqFormat.format(date);
					// The avatar is the account's head value with "/50" appended, so head h
					// becomes h/50.
					String avatar = oauth.getAccount().getHead() + "/50";

					cwo.setAvatar(avatar);
					cwo.setLoginName(name);
					cwo.setProvider(WeiboItem.WEIBO_QQ);
					cwo.setToken(token);
					cwo.setTokenTimeOut(tExpiresIn);
					cwo.setUserAlias(alias);
					cwo.setProfiles(jString);
				}
			}
			// 返回结果
			message.what = LOGIN_FALL;
			// The message defaults to failure and becomes success only when an object was built;
			// obj carries that object, or null.
			if (cwo != null) {
				message.what = LOGIN_SUCCESS;
			}
			message.obj = cwo;
			message.sendToTarget();
		}

		/**
		 * Exceptions, errors and cancellation are ignored, so the row stays in its current state
		 * and no message is posted.
		 */
		@Override
		public void onWeiboException(String e) {
		}

		@Override
		public void onError(String e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Makes a blocking GET of users/show.json for the uid with the singleton's token. It returns
	 * "" if the request throws.
	 */
	private String getSinaAuthJson(Weibo weibo, String uid) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("uid", uid);
		String rlt = "";
		String url = Weibo.SERVER + "users/show.json";
		try {
			rlt = weibo.request(getContext(), url, bundle, "GET",
					weibo.getAccessToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rlt;
	}

	/**
	 * Fetches the Tencent user info as JSON for the given OAuth, returning null if the call
	 * throws.
	 */
	private String getQQAuthJson(OAuth oauth) {
		String result = null;
		User_API api = new User_API();
		try {
			result = api.info(oauth, "json");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes the live bind state into the item before returning it, so callers always see the
	 * latest server result.
	 */
	public WeiboItem getValue() {
		mWeiboItem.setFlag(mState);
		return mWeiboItem;
	}

	/**
	 * Unbound rows start a login. Bound rows unbind only if isReleaseBundle allows it.
	 */
	@Override
	public void onClick(View v) {
		if (!mState) {
			addBundle();
		} else {
			boolean flag = isReleaseBundle();
			if (flag) {
				releaseBundle();
			}
		}
	}

	/**
	 * Refuses to unbind the provider the user logged in with, comparing the UserBean provider with
	 * this row's provider code.
	 */
	private boolean isReleaseBundle() {
		boolean z = false;
		UserBean ub = UserBean.getInstance();
		String provider = ub.getUserProvider();
		String name = mWeiboItem.getName();
		if (provider.equals(name)) {
			Toast.makeText(getContext(), "不能解绑此微博", Toast.LENGTH_SHORT).show();
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * Provider code plus icon URL and bound flag for one row; the code is compared against
	 * WEIBO_SINA and WEIBO_QQ throughout.
	 */
	public static class WeiboItem {
		public static final String WEIBO_SINA = "T_SINA";
		public static final String WEIBO_QQ = "T_TENCENT";

		public static final String SINA_CONSUMER_SECRET = "SINA_CONSUMER_SECRET_PLACEHOLDER";
		public static final String QQ_CONSUMER_KEY = "QQ_CONSUMER_KEY_PLACEHOLDER";
		public static final String QQ_CONSUMER_SECRET = "QQ_CONSUMER_SECRET_PLACEHOLDER";

		private String url = null;
		private String name = null;
		private boolean flag = false;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

	}

	/**
	 * Fields sent in the bind request. tokenTimeOut uses the pattern "yyyy-MM-dd'T'HH:mm:ss".
	 */
	public class CommitWeiboObject implements Serializable {
		private static final long serialVersionUID = 1458815000141381040L;
		private String profiles;
		private String token;
		private String tokenTimeOut;
		private String provider;
		private String loginName;
		private String avatar;
		private String userAlias;

		public String getProfiles() {
			return profiles;
		}

		public void setProfiles(String profiles) {
			this.profiles = profiles;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getTokenTimeOut() {
			return tokenTimeOut;
		}

		public void setTokenTimeOut(String tokenTimeOut) {
			this.tokenTimeOut = tokenTimeOut;
		}

		public String getProvider() {
			return provider;
		}

		public void setProvider(String provider) {
			this.provider = provider;
		}

		public String getLoginName() {
			return loginName;
		}

		public void setLoginName(String loginName) {
			this.loginName = loginName;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUserAlias() {
			return userAlias;
		}

		public void setUserAlias(String userAlias) {
			this.userAlias = userAlias;
		}

	}

	public boolean isRefreshed() {
		return isRefreshed;
	}
	
	/**
	 * Shows a progress dialog, then POSTs the built object to the bind endpoint. The dialog is
	 * dismissed only by bundleWeiboCallback's 2000 handler.
	 */
	private void bundle(CommitWeiboObject cwo) {
		this.mProgressDialog = new ProgressDialog(getContext());
		this.mProgressDialog.setTitle("请稍后,正在提交微博绑定数据...");
		this.mProgressDialog.show();

		String url = RequestParams.getWeiboBundleParams();

		HttpEntity entity = RequestParams.getWeiboBundleEntity(cwo);

		Requestor requestor = new Requestor(url, entity, Requestor.Type.POST, false,
				getContext());
		requestor.setResultCallback(bundleWeiboCallback);
		requestor.request();
	}
	
	/**
	 * Mirrors the unbind callback: a "true" response binds and enables commit, and any other
	 * response resets the row to unbound.
	 */
	private Requestor.ResultCallback bundleWeiboCallback = new ResultCallbackAction() {
		@Override
		public void rc2000(RequestResult result) {
			super.rc2000(result);
			mProgressDialog.dismiss();
			String response = result.getResponse();
			boolean flag = Boolean.parseBoolean(response);
			if (flag) {
				Toast.makeText(getContext(), "绑定成功",
						Toast.LENGTH_SHORT).show();
				mWeiboPanel.setCommitAble(true);
				isRefreshed = true;
				setState(true);
			} else {
				Toast.makeText(getContext(), "绑定失败", Toast.LENGTH_SHORT)
						.show();
				setState(false);
			}
		}
	};
}
