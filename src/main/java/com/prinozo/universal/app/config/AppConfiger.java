/*
 * Lazily created singleton holding mutable app-wide settings: server and API addresses, secret,
 * enterprise and app ids, version, navigation style, analytics key, device details, WeChat keys,
 * registration key and the module list. Each field starts from a built-in default and changes only
 * through its setter, which stores the value without checks.
 */
package com.prinozo.universal.app.config;

import java.util.List;

public class AppConfiger {
	private static AppConfiger instance = null;

	/**
	 * The instance is made on the first call and shared after that; there is no reset, so values
	 * set earlier stay for the life of the process.
	 */
	public static AppConfiger getAppConfiger() {
		if (AppConfiger.instance == null) {
			AppConfiger.instance = new AppConfiger();
		}
		return AppConfiger.instance;
	}

	private AppConfiger() {
	}

	// 服務器地址
	private String SERVERHOST = "http://203.0.113.10/UniversalApi/Handler";
	
	// 服務器地址
	private String API = "http://203.0.113.20/api";

	// api密鑰
	private String AppSecret = "YOUR_APP_SECRET";
	
	// 企業ID
	private int ENTERPRISE_ID = -1;

	private int GUIDERBAR_STYLE = 0;

	// APP ID
	private int APP_ID = -1;

	// APP 版本號
	private double APP_VERSION = 0;

	// Google Analytics Key
	private String GOOGLE_ANALYTICS = "";

	// 設備ID
	private String deviceID = "";

	// 設備種類
	private String deviceType = "android";

	// 構建平臺版本
	private String buildPlatform = "universal";

	// 設備類型
	private String deviceModel = "";

	// 手機號碼
	private String phoneNumber = "";

	// 系統版本號
	private String systemVersion = "";

	// 分辨率
	private String resolution = "";

	// 微信APPID
	private String wxAppId = "";

	// 微信APPKey
	private String wxAppKey = "";

	// 注册码
	private String registAllowKey = "";

	// 模塊列表
	private List<AppModle> modleList = null;

	/**
	 * The WeChat id and key start as empty strings until their setters run.
	 */
	public String getWxAppId() {
		return wxAppId;
	}

	public void setWxAppId(String wxAppId) {
		this.wxAppId = wxAppId;
	}

	public String getWxAppKey() {
		return wxAppKey;
	}

	public void setWxAppKey(String wxAppKey) {
		this.wxAppKey = wxAppKey;
	}

	/**
	 * UniversalApplication.getShareUrl reads this once and caches the URL it builds, so a later
	 * setSERVERHOST does not change a share URL that was already built.
	 */
	public String getSERVERHOST() {
		return this.SERVERHOST;
	}

	public void setSERVERHOST(String sERVERHOST) {
		this.SERVERHOST = sERVERHOST;
	}

	public String getAPI() {
		return this.API;
	}

	public void setAPI(String aPI) {
		this.API = aPI;
	}

	public String getAppSecret() {
		return this.AppSecret;
	}

	public void setAppSecret(String appSecret) {
		this.AppSecret = appSecret;
	}

	public int getENTERPRISE_ID() {
		return this.ENTERPRISE_ID;
	}

	public void setENTERPRISE_ID(int eNTERPRISE_ID) {
		this.ENTERPRISE_ID = eNTERPRISE_ID;
	}

	/**
	 * Returns -1 until setAPP_ID runs; a share URL built before then ends in id=-1.
	 */
	public int getAPP_ID() {
		return this.APP_ID;
	}

	public void setAPP_ID(int aPP_ID) {
		this.APP_ID = aPP_ID;
	}

	/**
	 * Null until setModleList is called, so callers must handle a missing list.
	 */
	public List<AppModle> getModleList() {
		return this.modleList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getModleList.
	 */
	public void setModleList(List<AppModle> modleList) {
		this.modleList = modleList;
	}

	public double getAPP_VERSION() {
		return this.APP_VERSION;
	}

	public void setAPP_VERSION(double aPP_VERSION) {
		this.APP_VERSION = aPP_VERSION;
	}

	public int getGUIDERBAR_STYLE() {
		return this.GUIDERBAR_STYLE;
	}

	public void setGUIDERBAR_STYLE(int gUIDERBAR_STYLE) {
		this.GUIDERBAR_STYLE = gUIDERBAR_STYLE;
	}

	public String getGOOGLE_ANALYTICS() {
		return this.GOOGLE_ANALYTICS;
	}

	public void setGOOGLE_ANALYTICS(String gOOGLE_ANALYTICS) {
		this.GOOGLE_ANALYTICS = gOOGLE_ANALYTICS;
	}

	public String getDeviceID() {
		return this.deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	/**
	 * Defaults to android, and buildPlatform to universal; the other device strings start empty
	 * rather than null.
	 */
	public String getDeviceType() {
		return this.deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getBuildPlatform() {
		return this.buildPlatform;
	}

	public void setBuildPlatform(String buildPlatform) {
		this.buildPlatform = buildPlatform;
	}

	public String getDeviceModel() {
		return this.deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSystemVersion() {
		return this.systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getResolution() {
		return this.resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getRegistAllowKey() {
		return this.registAllowKey;
	}

	public void setRegistAllowKey(String registAllowKey) {
		this.registAllowKey = registAllowKey;
	}
}
