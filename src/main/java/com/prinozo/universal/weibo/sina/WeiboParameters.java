package com.prinozo.universal.weibo.sina;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 新浪微博接口的请求参数（名字到值，保持加入的顺序）。属于 Weibo 替身（见 Weibo 的说明）。
 */
public class WeiboParameters {

	private Map<String, String> mParams = new LinkedHashMap<String, String>();

	public WeiboParameters() {
	}

	public void add(String key, String value) {
		mParams.put(key, value);
	}

	public String getValue(String key) {
		return mParams.get(key);
	}

}
