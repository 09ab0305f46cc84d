/*
 * Turns a yyyy-MM-dd HH:mm:ss timestamp into a relative label, measured against the current time
 * formatted in that same pattern.
 */
package com.prinozo.universal.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	// 转化时间为间隔模式，传进来的要求是yyyy-MM-dd HH:mm:ss 的形式

	final public class CropressTime {
		public static final String poor30s = "刚才";
		public static final String poor1day = "昨天";
		public static final String poor2day = "前天";
		public static final String unknown = "未知";
	}

	/**
	 * Counts whole 24-hour spans, not calendar days, so 30 hours ago gives day 1 and 昨天. Three or
	 * more spans return the first ten characters, the date. For 3h20m ago, poor is 12000000, hour
	 * is 3 and the result is 3小时前. Below one minute, under 30 seconds yields 刚才, and a future
	 * timestamp makes poor negative and also ends at 刚才. Null or unparsable input yields 未知.
	 */
	public static String cropress(String timeStr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ctStr = getCurrentSystemTime();
		if (timeStr == null) {
			return CropressTime.unknown;
		} else {
			try {
				Date d1 = df.parse(ctStr);// 当前时间
				Date d2 = df.parse(timeStr);// 传进来的时间

				long poor = d1.getTime() - d2.getTime();// 差值，距离
				long day = poor / 86400000;// 天

				if (day > 2) {
					return timeStr.substring(0, 10);
				} else if (day == 2) {
					return CropressTime.poor2day;
				} else if (day == 1) {
					return CropressTime.poor1day;
				} else if (day < 1) {
					long hour = poor / 3600000;
					if (hour >= 1) {
						return String.valueOf(hour) + "小时前";
					} else {
						long min = poor / 60000;
						if (min >= 1) {
							return String.valueOf(min) + "分钟前";
						} else {
							long s = poor / 1000;
							if (s < 30) {
								return CropressTime.poor30s;
							} else {
								return String.valueOf(s) + "秒前";
							}
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return CropressTime.unknown;

	}

	/**
	 * 方法： getCurrentSystemTime<br> 参数： @return<br> 返回值: String<br>
	 * 功能：获取当前系统时间<br>
	 */
	public static String getCurrentSystemTime() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String cts = df.format(new Date());
		return cts;
	}
}
