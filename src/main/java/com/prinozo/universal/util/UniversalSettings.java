/*
 * Stores first-run, version and last-login data in the private preferences file
 * universal.settings.data. Every method is static and takes the context it uses. Both version
 * checks compare the installed versionCode with the value stored under KEY_VERSION. Only
 * getIsVersionFirstFlag stores the new value, so a caller wanting both answers must call
 * getIsVersionFirstFlagForClearCache first.
 */
package com.prinozo.universal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;

public class UniversalSettings
{
 
	private static final String FILE_SETTINGS = "universal.settings.data";
	private static final String KEY_FIRST = "KEY_FIRST";
	private static final String KEY_VERSION = "KEY_VERSION";
	private static final String TEL_NUMBER = "TEL_NUMBER";
	private static final String USER_NAME = "USER_NAME";
	
	private Context mContext;
	
	public UniversalSettings(Context context, Handler handler)
	{
		mContext = context;
	}
	

	public static void setNotFirstFlag(Context context){
		SharedPreferences prefer = context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =prefer.edit();
		editor.putBoolean(KEY_FIRST, false);
		editor.commit();
	}
	/**
	 * 版本是否了更新  是返回ctrue 否则返回false
	 * @return
	 */
	public static boolean getIsVersionFirstFlag(Context context){
		boolean res = false;
		int version = 0;
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferences prefer = context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
		int lastVersion = prefer.getInt(KEY_VERSION, 0);
		// Stored 0 and installed 5 returns true and saves 5, so the next call returns false. If
		// the package lookup fails, version stays 0 and matches a never-written key, which returns
		// false.
		if (lastVersion != version)
		{
			//第一次使用新版本
			SharedPreferences.Editor editor =prefer.edit();
			editor.putInt(KEY_VERSION, version);
			editor.commit();
			res = true;
		}
		return res;
	}
	
	/**
	 * 版本是否了更新  
	 * true 版本更新需要清理缓存
	 * falure  版本不更新 不需要清理缓存
	 * @return
	 */
	public static boolean getIsVersionFirstFlagForClearCache(Context context){
		boolean res = false;
		int version = 0;
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pi.versionCode;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferences prefer = context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
		int lastVersion = prefer.getInt(KEY_VERSION, 0);
		// Reads without writing, so it keeps returning true for a new version until
		// getIsVersionFirstFlag stores it.
		if (lastVersion != version)
		{
			//第一次使用新版本
			res = true;
		}
		return res;
	}
	
	public static void setUserLoginRecord(Context context, String... ut){
		SharedPreferences prefer = context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =prefer.edit();
		// ut must hold at least two values, user name first and phone number second. Fewer throws
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		editor.putString(USER_NAME, ut[0]);
		editor.putString(TEL_NUMBER, ut[1]);
		editor.commit();
	}
	public static String[] getUserLoginRecord(Context context){
		String user = "";
		String tel = "";
		String[] ut = {user, tel};
		SharedPreferences prefer = context.getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
		// Absent entries come back as empty strings, so the result is never null and always has
		// two elements.
		ut[0] = prefer.getString(USER_NAME, "");
		ut[1] = prefer.getString(TEL_NUMBER, "");
		return ut;
	}
}
