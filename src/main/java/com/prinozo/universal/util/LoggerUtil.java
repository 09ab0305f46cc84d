/*
 * Provides level-named log wrappers and a millisecond stopwatch. A wrapper writes only when
 * LOG_LEVEL is below its threshold: v 1, d 2, i 3, w 4, e 5. With LOG_LEVEL fixed at NO_LEVEL, 7,
 * none of them writes. A start call must come before the matching use call, and all four share one
 * static start value.
 */
package com.prinozo.universal.util;

import android.util.Log;

public class LoggerUtil
{
	private static final String TAG = "LoggerUtil";

	private static final int NO_LEVEL = 7;
	private static final int LOG_LEVEL = NO_LEVEL;

	public static void v(String Tag, String msg)
	{
		if (LOG_LEVEL < 1)
		{
			Log.i(Tag, msg);
		}
	}

	public static void d(String Tag, String msg)
	{
		if (LOG_LEVEL < 2)
		{
			Log.i(Tag, msg);
		}
	}

	public static void i(String Tag, String msg)
	{
		if (LOG_LEVEL < 3)
		{
			Log.i(Tag, msg);
		}
	}

	public static void w(String Tag, String msg)
	{
		if (LOG_LEVEL < 4)
		{
			Log.i(Tag, msg);
		}
	}

	public static void e(String Tag, String msg)
	{
		if (LOG_LEVEL < 5)
		{
			Log.i(Tag, msg);
		}
	}
	/**
	 * Stays 0 until a start call, so calling useTime first measures from the epoch.
	 */
	private static long startTime = 0;

	public static void startTime()
	{
		startTime = System.currentTimeMillis();
		d(TAG , "start time:"+startTime);
	}
	public static void useTime()
	{
		long endTime = System.currentTimeMillis();
		d(TAG , "use time:"+(endTime - startTime));
	}
	
	public static void teststartTime(String Tag)
	{
		startTime = System.currentTimeMillis();
		d(TAG , Tag+startTime);
	}
	public static void testuseTime(String Tag)
	{
		long endTime = System.currentTimeMillis();
		d(TAG , Tag+(endTime - startTime));
	}
}
