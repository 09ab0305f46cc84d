/*
 * Holds the push client's configuration in one process-wide instance: server host, enterprise, app
 * and user ids, device and phone details, an access token, a timestamp and a MessageResponse.
 * Values sit in plain fields with getters and setters, so a reader sees whatever was last set, or
 * the default below.
 */
package com.prinozo.universal.pull;

import android.telephony.TelephonyManager;

/**
 * 消息推送配置参数类，每次使用前先调用set参数，再调用get参数
 */
public class PullConfigerBean {
	/**
	 * Created lazily by getAppConfiger. The private constructor keeps other code from making a
	 * second copy.
	 */
	private static PullConfigerBean instance = null;

	public static PullConfigerBean getAppConfiger() {
		if (instance == null) {
			instance = new PullConfigerBean();
		}
		return instance;
	}
	
	private String serverPushHost = "http://203.0.113.10/PNS/";
	/**
	 * Ids start at -1 and keep that value until their setter runs.
	 */
	private int enterpriseID = -1;
	private int appID = -1;
	private String deviceID = "";
	private String deviceModel = "";
	private String phoneNum = "";
	private String phoneType = "";
	private String systemVersion = "";
	private String resolution = "";
	private String accessToken = "YOUR_ACCESS_TOKEN";
	private long timeStamp = 0;
	private MessageResponse messageBean;
	private int userId = -1;

	public String getServerPushHost() {
		return serverPushHost;
	}

	public void setServerPushHost(String serverPushHost) {
		this.serverPushHost = serverPushHost;
	}

	public int getEnterpriseID() {
		return enterpriseID;
	}

	public void setEnterpriseID(int enterpriseID) {
		this.enterpriseID = enterpriseID;
	}

	

	public int getAppID() {
		return appID;
	}

	public void setAppID(int appID) {
		this.appID = appID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		// A null argument is ignored, so the device id, model and phone number never become null
		// through their setters and keep their previous value.
		if (deviceID != null) {
			this.deviceID = deviceID;
		}
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		if (deviceModel != null) {
			this.deviceModel = deviceModel;
		}
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		if (phoneNum != null) {
			this.phoneNum = phoneNum;
		}
	}

	public String getPhoneType() {
		return phoneType;
	}

	/**
	 * Maps a TelephonyManager phone type constant to a label. Any other value, for example
	 * PHONE_TYPE_SIP, stores an empty string.
	 */
	public void setPhoneType(int phoneType) {
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			this.phoneType = "NONE";
		} else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
			this.phoneType = "GSM";
		} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
			this.phoneType = "CDMA";
		} else {
			this.phoneType = "";
		}
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
			// Unlike the device setters, this method and setResolution store null as given.
			this.systemVersion = systemVersion;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getBuildPlatform() {
		// Returns the fixed string "1" and depends on no field.
		return "1";
	}

	private PullConfigerBean() {
	}
	
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public MessageResponse getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(MessageResponse messageBean) {
		// A shared slot for a MessageResponse, so other code can read the one last stored here.
		this.messageBean = messageBean;
	}
	
	
}
