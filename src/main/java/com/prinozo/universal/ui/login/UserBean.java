/*
 * Holds the current user's identity, tokens and login flag in one process-wide instance and copies
 * them to and from ConfigurationManager under fixed universal_* keys. storeUserInfo writes the
 * fields with a fresh start time, either initUserBean overload reads them back through the
 * setters, and loginOutUser blanks the keys and reloads. Login is time-bounded: getLoginState and
 * checkLoginOut compare the current time against the saved start time plus myExpiresin seconds.
 * Some setters ignore null, and setLoginState is ignored while grantType is "client".
 */
package com.prinozo.universal.ui.login;

import android.content.Context;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.util.ConfigurationManager;

/**
 * 包含以下操作 1.写入用户id，用户名，token，用户是否已经登陆
 * 
 * 
 */
public class UserBean {

	/**
	 * Created when the class loads, so getInstance() never returns null and needs no locking.
	 */
	private volatile static UserBean mInstance = new UserBean();

	/**
	 * Of these constants, only GRANTTYPE_CLIENT is read in this class, by setLoginState.
	 */
	public static final String GRANTTYPE_CLIENT = "client";
	public static final String GRANTTYPE_USER = "password";
	public static final String GRANTTYPE_THIRD_PARTY = "thirdparty";
	public static final String EXPAND_TYPE = "2001";
	public static final String THIRD_PARTY_LOGIN_TYPE_QQ = "T_TENCENT";
	public static final String THIRD_PARTY_LOGIN_TYPE_SINA = "T_SINA";

	private UserBean() {
	}

	public static UserBean getInstance() {
		return mInstance;
	}

	/**
	 * Fields default to empty strings; setters with a null check keep the old value when given
	 * null, and the others store null as given.
	 */
	private String userId = "";// 保存用户的ID
	private String userName = "";// 保存用户名字
	private String userPassword = "";// 保存用户密码
	private String userCreateTime = "";// 注册时间
	private String userProvider = "";// 邮箱提供商
	private String appId = "";// 保留字段
	private String code = "";// 保留字段

	private String grantType = "";
	private String responseCode = "";// 返回响应的代码
	private String tdToken = "";
	private String tdTokenTimeOut = "";

	private String userAliasName = "";// 别名
	private String userAvatar = "";// 头像url
	private String profiles = "";// 用户的个性签名
	private String loginType = "";// 登陆类型 T_SINA等。对应第三方的登陆

	private String myToken = "";
	/**
	 * Token lifetime in seconds as a decimal string; getLoginState and checkLoginOut multiply it
	 * by 1000 to compare it with millisecond times.
	 */
	private String myExpiresin = "";
	/**
	 * Millisecond time the token lifetime counts from; loaded from universal_starttime, which
	 * storeUserInfo sets to the time of storing.
	 */
	private long myStartTime;

	/**
	 * Read through getLoginState, which may clear it once the token lifetime has elapsed.
	 */
	private boolean loginState = false;

	private String uploadFileDir = "";//上传文件本地路径
	
	private String expandField = "";//上传文件时用于回显的字段
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		if (userId != null) {
			this.userId = userId;
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserCreateTime() {
		return userCreateTime;
	}

	public void setUserCreateTime(String userCreateTime) {
		if (userCreateTime != null) {
			this.userCreateTime = userCreateTime;
		}
	}

	public String getUserProvider() {
		return userProvider;
	}

	public void setUserProvider(String userProvider) {
		if (userProvider != null) {
			this.userProvider = userProvider;
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		if (appId != null) {
			this.appId = appId;
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getTdToken() {
		return tdToken;
	}

	public void setTdToken(String tdToken) {
		this.tdToken = tdToken;
	}

	public String getTdTokenTimeOut() {
		return tdTokenTimeOut;
	}

	public void setTdTokenTimeOut(String tdTokenTimeOut) {
		this.tdTokenTimeOut = tdTokenTimeOut;
	}

	public String getUserAliasName() {
		return userAliasName;
	}

	public void setUserAliasName(String userAliasName) {
		if (userAliasName != null) {
			this.userAliasName = userAliasName;
		}
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		if (userAvatar != null) {
			this.userAvatar = userAvatar;
		}
	}

	public String getProfiles() {
		return profiles;
	}

	public void setProfiles(String profiles) {
		this.profiles = profiles;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getMyToken() {
		return myToken;
	}

	public void setMyToken(String myToken) {
		this.myToken = myToken;
	}

	public String getMyExpiresin() {
		return myExpiresin;
	}

	public void setMyExpiresin(String myExpiresin) {
		this.myExpiresin = myExpiresin;
	}

	public long getMyStartTime() {
		return myStartTime;
	}

	public void setMyStartTime(long myStartTime) {
		this.myStartTime = myStartTime;
	}

	/**
	 * 获取登录状态，如果时间已经超时了，强制返回为false状态
	 * 
	 * @return
	 */
	public boolean getLoginState() {
		// Example: expiresin "7200" and start 1,000,000 give temp 7,200,000, so from a current
		// time of 8,200,000 onward the flag is cleared. An empty or unparsable expiresin leaves
		// temp at 0, so a stored true is cleared on the first call once the current time reaches
		// the start time.
		if (loginState) {
			long temp = 0;
			if (getMyExpiresin() == null || getMyExpiresin().equals("")) {
				temp = 0;
			} else {
				try {
					temp = 1000 * Long.parseLong(getMyExpiresin());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			long current = System.currentTimeMillis();
			// Clearing the field lasts; later calls return false until setLoginState(true) runs
			// again.
			if (current - getMyStartTime() >= temp) {
				loginState = false;//当超时时，用户是没有登录状态了
			}
		}
		return loginState;
	}

	public void setLoginState(boolean loginState) {
		// Under a client grant type, the held state stays as it is, so neither loading nor
		// loginOutUser changes it.
		if (!GRANTTYPE_CLIENT.equals(grantType)) {
			this.loginState = loginState;
		}
	}

	/**
	 * 获得上传文件的本地路径
	 * 
	 * @return
	 */
	public String getUploadFileDir() {
		return uploadFileDir;
	}

	/**
	 * 设置上传文件时获得本地文件的路径
	 * 
	 * @param uploadFileDir
	 */
	public void setUploadFileDir(String uploadFileDir) {
		this.uploadFileDir = uploadFileDir;
	}
	
	/**
	 * 获得上传文件时，后台返回的字段
	 * 
	 * @return
	 */
	public String getExpandField() {
		return expandField;
	}

	/**
	 * 设置上传文件时的字段
	 * 
	 * @param expandField
	 */
	public void setExpandField(String expandField) {
		this.expandField = expandField;
	}

	/**
	 * 存储用户信息 1.universal_UserId 存储用户的ID :String {@link UserBean#userId} 2.universal_UserName
	 * 存储用户的名字:String {@link UserBean#userName} 3.universal_token 存储用户的token
	 * :String {@link UserBean#myToken} 4.universal_IsLogin 存储用户是否已经登陆
	 * :boolean {@link UserBean#loginState} 5.config_version
	 * 记录配置文件的版本号
	 */
	public void storeUserInfo() {
		// The stored start time is the current time, not myStartTime, so each store restarts the
		// token lifetime seen on the next load.
		ConfigurationManager mConfigurationManager = ConfigurationManager.getInstance(MainActivity.sMainActivity);
		mConfigurationManager.setString("universal_UserId", getUserId());
		mConfigurationManager.setString("universal_UserName", getUserName());
		mConfigurationManager.setString("universal_token", getMyToken());
		mConfigurationManager.setString("universal_expiresin", getMyExpiresin());
		mConfigurationManager.setLong("universal_starttime", System.currentTimeMillis());
		mConfigurationManager.setString("universal_UserAvatar", getUserAvatar());
		mConfigurationManager.setString("universal_UserAliasName", getUserAliasName());
		// getLoginState runs its expiry check first, so an elapsed lifetime is stored as false.
		mConfigurationManager.setBoolean("universal_IsLogin", getLoginState());
		mConfigurationManager.setString("universal_LoginType", getLoginType());
		// 记录版本号
		String temp = String.valueOf(AppConfiger
				.getAppConfiger().getAPP_VERSION());
		mConfigurationManager
				.setString("config_version", temp);
	}

	public void initUserBean() {
		// mInstance is assigned when the class loads, so this check always passes.
		if (mInstance != null) {
			// Reads through MainActivity.sMainActivity; apart from the context, this matches
			// initUserBean(Context).
			ConfigurationManager mConfigurationManager = ConfigurationManager.getInstance(MainActivity.sMainActivity);
			setUserId(mConfigurationManager.getString("universal_UserId", ""));
			setUserName(mConfigurationManager.getString("universal_UserName", ""));
			setMyToken(mConfigurationManager.getString("universal_token", ""));
			setMyExpiresin(mConfigurationManager.getString("universal_expiresin", ""));
			setMyStartTime(mConfigurationManager.getLong("universal_starttime", 0L));
			setUserAvatar(mConfigurationManager.getString("universal_UserAvatar", ""));
			setUserAliasName(mConfigurationManager.getString("universal_UserAliasName", ""));
			setLoginType(mConfigurationManager.getString("universal_LoginType", ""));
			// The login flag is set last, after the expiry and start time it is later checked
			// against; grantType is not loaded and keeps its in-memory value.
			setLoginState(mConfigurationManager.getBoolean("universal_IsLogin", false));
		}
	}

	/**
	 * Returns true when more than the token lifetime has passed since myStartTime. Unlike
	 * getLoginState, an empty or unparsable expiresin leaves the limit at Integer.MAX_VALUE ms,
	 * about 24.8 days, instead of 0, and equality counts as not expired. Example: expiresin "60"
	 * and start 0 give 60,000 ms, so a current time of 60,001 returns true.
	 */
	public boolean checkLoginOut() {
		long temp = Integer.MAX_VALUE;
		if (getMyExpiresin() == null || getMyExpiresin().equals("")) {
			temp = Integer.MAX_VALUE;
		} else {
			try {
				temp = 1000 * Long.parseLong(getMyExpiresin());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		long current = System.currentTimeMillis();
		if (current - getMyStartTime() > temp) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 初始化
	 */
	public void initUserBean(Context mContext) {
		if (mInstance != null) {
			// Uses the given Context in place of MainActivity.sMainActivity for the same keys.
			ConfigurationManager mConfigurationManager = ConfigurationManager.getInstance(mContext);
			setUserId(mConfigurationManager.getString("universal_UserId", ""));
			setUserName(mConfigurationManager.getString("universal_UserName", ""));
			setMyToken(mConfigurationManager.getString("universal_token", ""));
			setMyExpiresin(mConfigurationManager.getString("universal_expiresin", ""));
			setMyStartTime(mConfigurationManager.getLong("universal_starttime", 0L));
			setUserAvatar(mConfigurationManager.getString("universal_UserAvatar", ""));
			setUserAliasName(mConfigurationManager.getString("universal_UserAliasName", ""));
			setLoginType(mConfigurationManager.getString("universal_LoginType", ""));
			setLoginState(mConfigurationManager.getBoolean("universal_IsLogin", false));
		}
	}
	
	/**
	 * 退出登陆，清空自己的信息
	 */
	public void loginOutUser() {
		// The stored values are reset, then read back into this instance as a new start reads them.
		if (mInstance != null) {
			ConfigurationManager mConfigurationManager = ConfigurationManager.getInstance(MainActivity.sMainActivity);
			mConfigurationManager.setString("universal_UserId", "");
			mConfigurationManager.setString("universal_UserName", "");
			mConfigurationManager.setString("universal_token", "");
			mConfigurationManager.setString("universal_expiresin", "");
			mConfigurationManager.setLong("universal_starttime", 0L);
			mConfigurationManager.setString("universal_UserAvatar", "");
			mConfigurationManager.setString("universal_UserAliasName", "");
			mConfigurationManager.setString("universal_LoginType", "");
			mConfigurationManager.setBoolean("universal_IsLogin", false);
			// Reloading copies the blanks into this instance, while userPassword, grantType,
			// tdToken and the other unstored fields keep their values.
			initUserBean();
		}
	}
}
