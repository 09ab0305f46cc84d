package com.prinozo.universal.app.config;

public interface IJsAndroid {

	void call(String phoneNumber);

	void sms(String phoneNumber);

	void email(String mail);

	void dial(String phoneNumber);

	/**
	 * 上传图片
	 * 
	 * @param url
	 *            : 上传地址
	 * @param jsMethodName
	 *            : 回调js方法名
	 * @param jsId
	 *            : 按钮根据id响应评论方法
	 */
	void uploadPic(String url, String jsMethodName, String message, String jsId);

	void date(String jsMethodName, String date, String jsId);
	
	void playMedia(String url);
}
