package com.prinozo.universal.util;

import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls for the JSON API (push messages, product search): a Bundle's entries go as
 * query parameters for GET and DELETE, and as a UTF-8 form for POST and PUT. Call it off the UI
 * thread.
 */
public class HttpUtils {

	private static final int TIMEOUT = 30000;

	private static HttpUtils instance = null;

	private HttpUtils() {
	}

	public static synchronized HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/**
	 * Sends the request; method is "GET", "POST", "PUT" or "DELETE". Returns the response, its
	 * body already read into memory, whatever its status; null when the request fails.
	 */
	public HttpResponse exect(String url, Bundle params, String method) {
		if (url == null) {
			return null;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				pairs.add(new BasicNameValuePair(key, value == null ? "" : String.valueOf(value)));
			}
		}
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
		try {
			HttpRequestBase request;
			if ("POST".equalsIgnoreCase(method) || "PUT".equalsIgnoreCase(method)) {
				HttpEntityEnclosingRequestBase r = "PUT".equalsIgnoreCase(method)
						? new HttpPut(url) : new HttpPost(url);
				r.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				request = r;
			} else {
				String full = url;
				if (!pairs.isEmpty()) {
					full += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, "UTF-8");
				}
				request = "DELETE".equalsIgnoreCase(method) ? new HttpDelete(full) : new HttpGet(full);
			}
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// Read now, so the connection is free whether or not the caller reads the body.
				response.setEntity(new BufferedHttpEntity(entity));
			}
			return response;
		} catch (Exception e) {
			Log.e("HttpUtils", method + " " + url + " failed: " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The body as UTF-8 text; null for a null response, no body, or a read error.
	 */
	public static String response2String(HttpResponse response) {
		if (response == null || response.getEntity() == null) {
			return null;
		}
		try {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The query parameters of a URL (the part after '?', and after '#' if any), decoded; e.g.
	 * "gotoapp://pay?out_trade_no=12&result=success" gives out_trade_no=12 and result=success.
	 */
	public static Bundle url2Bundle(String url) {
		Bundle bundle = new Bundle();
		if (url == null) {
			return bundle;
		}
		int q = url.indexOf('?');
		String query = q < 0 ? url : url.substring(q + 1);
		for (String part : query.split("[&#]")) {
			int eq = part.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				bundle.putString(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				bundle.putString(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		return bundle;
	}
}
