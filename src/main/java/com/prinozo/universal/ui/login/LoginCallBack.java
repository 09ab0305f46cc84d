/*
 * Declares one no-argument callback, loginCallBack(), for login flows.
 */
package com.prinozo.universal.ui.login;

/**
 * 登录回调
 * 
 */
public interface LoginCallBack {
	public abstract void loginCallBack();
}
