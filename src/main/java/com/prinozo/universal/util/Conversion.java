package com.prinozo.universal.util;

import com.prinozo.universal.pull.PullUtils;

/**
 * Lowercase hex text for byte arrays. The conversion itself lives in PullUtils, which stores push
 * messages the same way; this class only serves it to the database code.
 */
public class Conversion {

	/**
	 * Null gives null (PullUtils' one-argument form would throw on it).
	 */
	public static String bytesToHexString(byte[] src) {
		return src == null ? null : PullUtils.bytesToHexString(src);
	}

	public static byte[] hexStringToBytes(String hexString) {
		return hexString == null ? null : PullUtils.hexStringToBytes(hexString);
	}
}
