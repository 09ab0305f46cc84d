package com.prinozo.universal.util;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * CamelCase to lower snake_case: "DataCache" gives "data_cache", "HTTPClient" gives
	 * "http_client". Hyphens and spaces become underscores too.
	 */
	public static String underscore(String camelCased) {
		if (camelCased == null) {
			return null;
		}
		String s = camelCased.replaceAll("([A-Z]+)([A-Z][a-z])", "$1_$2");
		s = s.replaceAll("([a-z\\d])([A-Z])", "$1_$2");
		return s.replace('-', '_').replace(' ', '_').toLowerCase();
	}
}
