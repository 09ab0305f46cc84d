/*
 * Defines constant string keys: one config_version key plus a group of universal_ keys. Readers
 * and writers must share the same constant, because changing a value leaves anything stored under
 * the old key unreachable.
 */
package com.prinozo.universal.util;

public class ConfigurationValuesName
{
	public static final String CONFIG_VERSION="config_version";
		
	//Universal相关的SharedPreferences名称
	public static final String Universal_StartTime="universal_starttime";//程序启动的标准时间
	public static final String Universal_Expiresin="universal_expiresin";//过期时间
	public static final String Universal_Token="universal_token";//登录令牌
	/**
	 * Values differ in case, as universal_IsLogin against universal_starttime shows, and keys
	 * match exactly, so copy them as written.
	 */
	public static final String Universal_IsLogin="universal_IsLogin";//是否登录过
	public static final String Universal_UserId="universal_UserId";//用户ID
	public static final String Universal_UserName="universal_UserName";//用户登录名
	public static final String Universal_UserAliasName="universal_UserAliasName";//用户的昵称
	public static final String Universal_UserAvatar="universal_UserAvatar";//用户头像URL地址
	public static final String Universal_LoginType="universal_LoginType";//最近一次登录的登录类型
	public static final String Universal_2001="universal_2001";  //判断是否需要更新
}
