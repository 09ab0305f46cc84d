package com.prinozo.universal.ui.news.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * Tells the kind of the active network apart, in particular the operators' WAP access points
 * (cmwap, uniwap/3gwap, ctwap) that only reach the internet through the carrier's proxy.
 */
public class NetworkInfoManager {

	/**
	 * 1 for China Mobile's WAP (cmwap, proxy 10.0.0.172), 16 for China Unicom's (uniwap, 3gwap,
	 * proxy 10.0.0.172), 64 for China Telecom's (ctwap, proxy 10.0.0.200): these need the proxy.
	 * Any other network, or none, gives 0 and connects directly.
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		String apn = info.getExtraInfo();
		apn = apn == null ? "" : apn.toLowerCase();
		if (apn.startsWith("cmwap")) {
			return 1;
		} else if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
			return 16;
		} else if (apn.startsWith("ctwap")) {
			return 64;
		}
		return 0;
	}

	/**
	 * The proxy as a URL base such as "http://10.0.0.172:80", or null when there is none.
	 */
	public static String getProxyUrl() {
		String host = getProxyHost();
		if (host == null || host.length() == 0) {
			return null;
		}
		int port = getProxyPort();
		return "http://" + host + ":" + (port > 0 ? port : 80);
	}

	public static String getProxyHost() {
		return Proxy.getDefaultHost();
	}

	public static int getProxyPort() {
		return Proxy.getDefaultPort();
	}
}
