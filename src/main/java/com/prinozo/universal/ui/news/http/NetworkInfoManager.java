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

	public static final int TYPE_NONE = 0;
	/** China Mobile WAP (proxy 10.0.0.172). */
	public static final int TYPE_CM_WAP = 1;
	public static final int TYPE_CM_NET = 2;
	public static final int TYPE_WIFI = 4;
	public static final int TYPE_UNI_NET = 8;
	/** China Unicom WAP, 2G or 3G (proxy 10.0.0.172). */
	public static final int TYPE_UNI_WAP = 16;
	public static final int TYPE_CT_NET = 32;
	/** China Telecom WAP (proxy 10.0.0.200). */
	public static final int TYPE_CT_WAP = 64;
	public static final int TYPE_OTHER = 128;

	/**
	 * Only TYPE_CM_WAP, TYPE_UNI_WAP and TYPE_CT_WAP need the proxy; every other value connects
	 * directly.
	 */
	public static int getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return TYPE_OTHER;
		}
		String apn = info.getExtraInfo();
		apn = apn == null ? "" : apn.toLowerCase();
		if (apn.startsWith("cmwap")) {
			return TYPE_CM_WAP;
		} else if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
			return TYPE_UNI_WAP;
		} else if (apn.startsWith("ctwap")) {
			return TYPE_CT_WAP;
		} else if (apn.startsWith("cmnet")) {
			return TYPE_CM_NET;
		} else if (apn.startsWith("uninet") || apn.startsWith("3gnet")) {
			return TYPE_UNI_NET;
		} else if (apn.startsWith("ctnet")) {
			return TYPE_CT_NET;
		}
		return TYPE_OTHER;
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
