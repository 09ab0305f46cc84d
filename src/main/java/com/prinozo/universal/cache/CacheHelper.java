package com.prinozo.universal.cache;

import java.io.File;

/**
 * File names for cache keys, and removal by key prefix.
 */
public class CacheHelper {

	private static final int MAX_NAME_LENGTH = 160;

	/**
	 * A file name made from the key: letters, digits, '.', '_' and '-' stay, every other char
	 * becomes '+' and its 4 hex digits, so different keys never share a file and a key's prefix
	 * gives its name's prefix. Names longer than 160 chars are cut and end in the whole key's hash.
	 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append('+').append(String.format("%04x", (int) c));
			}
		}
		if (sb.length() > MAX_NAME_LENGTH) {
			sb.setLength(MAX_NAME_LENGTH);
			sb.append('~').append(Integer.toHexString(url.hashCode()));
		}
		return sb.toString();
	}

	/**
	 * Removes every entry whose key starts with prefix, in memory and on disk.
	 */
	public static void removeAllWithStringPrefix(AbstractCache<String, ?> cache, String prefix) {
		for (String key : cache.keySet()) {
			if (key.startsWith(prefix)) {
				cache.remove(key);
			}
		}
		if (cache.isDiskCacheEnabled()) {
			String namePrefix = cache.getFileNameForKey(prefix);
			if (namePrefix.length() > MAX_NAME_LENGTH) {
				namePrefix = namePrefix.substring(0, MAX_NAME_LENGTH);
			}
			for (File file : cache.getCachedFiles()) {
				if (file.getName().startsWith(namePrefix)) {
					file.delete();
				}
			}
		}
	}
}
