/*
 * Holds who created an item and when, as plain string fields, and can build one from the current
 * app configuration and the signed-in user. parseToString then turns it into a JSON string with
 * fastjson, which reads each getter, so every getX here becomes a key such as userAilas.
 */
package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.TimeUtils;

import java.io.Serializable;

/**
 * creation info bean
 */
public class CreateUser implements Serializable{

	private static final long serialVersionUID = 1322106265156367975L;
	
	private String id;
	private String userAilas;
	private String createDt;
	private String appId;
	private String avatar;
	private String provider;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserAilas() {
		return userAilas;
	}
	public void setUserAilas(String userAilas) {
		this.userAilas = userAilas;
	}
	public String getCreateDt() {
		return createDt;
	}
	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
	/**
	 * Builds a creator record from the current session and settings. The id is fixed at "-1" and
	 * provider at an empty string, and the creation time is the current system time from
	 * TimeUtils. The app id is concatenated with "" so any value type ends up as a string.
	 */
	public static CreateUser getDefaultCreateUser(){
		
		CreateUser createUser = new CreateUser();
		createUser.setAppId(AppConfiger.getAppConfiger().getAPP_ID()+"");
		createUser.setAvatar(UserBean.getInstance().getUserAvatar());
		createUser.setCreateDt(TimeUtils.getCurrentSystemTime());
		createUser.setId("-1");
		createUser.setProvider("");
		String userAlias = UserBean.getInstance().getUserAliasName();
		// A null or empty alias falls back to the user name. So a user with alias "" and name
		// "amy" is stored as "amy".
		if(userAlias == null || userAlias.length() == 0){
			userAlias = UserBean.getInstance().getUserName();
		}
		createUser.setUserAilas(userAlias);
		return createUser;
	}
	
	/**
	 * Returns an empty string, not the text "null", when no bean is given, so callers always get a
	 * non-null string.
	 */
	public static String parseToString(CreateUser createUser){
		String str = "";
		if(createUser != null){
			str = JSON.toJSONString(createUser);
		}
		return str;
	}
	
	
	
}
