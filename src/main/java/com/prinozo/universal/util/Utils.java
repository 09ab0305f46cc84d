/*
 * Groups small static helpers: an email format check, a stream close that accepts null, holders
 * for screen metrics and a device identifier, level-routed log wrappers, and a reflective lookup
 * of drawable resource ids. The nested classes share no state. The DevUtil and AppUtil values live
 * in static fields that stay at their defaults until a setter runs.
 */
package com.prinozo.universal.util;

import android.os.Environment;
import android.util.Log;

import com.prinozo.universal1512.R;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	// 判断email格式是否正确
	public static final boolean checkEmail(String str) {
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Closes a stream that may be null; a failure to close is only printed.
	 */
	public static void closeStream(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static class DevUtil {

		private static int screenWidth;
		private static int screenHeight;
		private static float screenDensity;
		private static String devIMEI;

		public static int getScreenWidth()
		{
			return screenWidth;
		}

		public static void setScreenWidth(int screenWidth)
		{
			DevUtil.screenWidth = screenWidth;
		}

		public static int getScreenHeight()
		{
			return screenHeight;
		}

		public static void setScreenHeight(int screenHeight)
		{
			DevUtil.screenHeight = screenHeight;
		}

		public static float getScreenDensity()
		{
			return screenDensity;
		}

		public static void setScreenDensity(float screenDensity)
		{
			DevUtil.screenDensity = screenDensity;
		}

		public static boolean isSDCardEnable() {
			// True only for the MEDIA_MOUNTED state; a read-only mount reports
			// MEDIA_MOUNTED_READ_ONLY and yields false.
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}

		public static String getDevIMEI()
		{
			return devIMEI;
		}

		public static void setDevIMEI(String devIMEI)
		{
			DevUtil.devIMEI = devIMEI;
		}
	}

	public static class LogUtil {
		public static final int eHEAD = 2;
		public static final int wHEAD = 5;
		public static final int iHEAD = 3;
		public static final int dHEAD = 1;
		public static final int vHEAD = 4;

		public static final boolean DISABLE = true;

		public static final String LUTAG = "LOG_UTIL";

		/**
		 * Maps each head code to its Log method. The codes only need to differ, and any other
		 * value logs nothing.
		 */
		private static final void log(int head, String tag, String msg) {
			switch (head) {
			case eHEAD:
				Log.e(tag, msg);
				break;

			case wHEAD:
				Log.w(tag, msg);
				break;

			case iHEAD:
				Log.i(tag, msg);
				break;

			case dHEAD:
				Log.d(tag, msg);
				break;
			case vHEAD:
				Log.v(tag, msg);
				break;
			default:
				break;
			}
		}

		public static void v(String tag, String msg) {
			log(vHEAD, tag, msg);
		}

		/**
		 * The single-argument overloads log under the LOG_UTIL tag.
		 */
		public static void v(String msg) {
			v(LUTAG, msg);
		}

		public static void d(String tag, String msg) {
			log(dHEAD, tag, msg);
		}

		public static void d(String msg) {
			d(LUTAG, msg);
		}

		public static void i(String tag, String msg) {
			log(iHEAD, tag, msg);
		}

		public static void i(String msg) {
			i(LUTAG, msg);
		}

		public static void w(String tag, String msg) {
			log(wHEAD, tag, msg);
		}

		public static void w(String msg) {
			w(LUTAG, msg);
		}

		public static void e(String tag, String msg) {
			log(eHEAD, tag, msg);
		}

		public static void e(String msg) {
			e(LUTAG, msg);
		}
	}

	public static class AppUtil {
		public static int getResourceIdByName(String name) {
			// Drops everything from the first dot, so logo.png looks up field logo. A name without
			// a dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
			name = name.substring(0, name.indexOf("."));
			int resId = R.drawable.icon;
			Class<R.drawable> drawable = R.drawable.class;
			try {
				Field field = drawable.getField(name);
				// For a static field the object argument to getInt is ignored. A missing field
				// leaves the icon default in resId.
				resId = field.getInt(field.getName());
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return resId;
		}

		private static String clsPath = "";

		public static String getClsPath()
		{
			return clsPath;
		}

		public static void setClsPath(String clsPath)
		{
			AppUtil.clsPath = clsPath;
		}

		
	}

}
