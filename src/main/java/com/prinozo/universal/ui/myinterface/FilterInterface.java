package com.prinozo.universal.ui.myinterface;

/**
 * 
 *筛选的接口回调 
 */
public interface FilterInterface {
	/**
	 * 完成筛选
	 * @param key
	 * @param value
	 * @param tag
	 */
	public void finishFilter(String key, String tag, String newName, String value);

	/**
	 * Takes no arguments, so nothing chosen before cancelling is reported back.
	 */
	public void cancelFilter();
}
