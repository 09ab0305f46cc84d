/*
 * Singleton that sends requests to the server host read from AppConfiger. executePost sends raw
 * bytes as the body of a commons-httpclient POST; executeGet base64-encodes them into the data
 * query parameter of an HttpURLConnection GET. Both add the request style as cmd and return the
 * response body, or null on failure.
 */
package com.prinozo.universal.task.common;

import android.util.Log;

import com.prinozo.universal.app.config.AppConfiger;
import biz.source_code.base64Coder.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

public class HttpClientExecutor extends AbstractUrlExecutor {

	/**
	 * The host is read once, when this class is initialised, so the class must first be used after
	 * IniTask has filled AppConfiger. Host changes made later are not seen.
	 */
	private static HttpClientExecutor	instance	= new HttpClientExecutor();

	private String						url			= "";

	private HttpClientExecutor() {
		url = AppConfiger.getAppConfiger().getSERVERHOST();
	}

	public static HttpClientExecutor getInstance() {
		return instance;
	}

	public byte[] executePost(int requestDataStyle, byte[] mData) {// 请求特定参数
		byte[] bs = null;
		// Null data or a null host returns null without any network call.
		if(mData ==null||url==null){
			return bs;
		}
		String requestUrl = url + "?cmd=" + requestDataStyle;
		HttpClient httpClient = new HttpClient();

		PostMethod postMethod = new PostMethod(requestUrl);

		// 将表单的值放入postMethod中
		InputStream in = new ByteArrayInputStream(mData);
		postMethod.setRequestBody(in);
		// 设置连接timeout
		HttpClientParams mParams = new HttpClientParams();
		// This limits how long to wait for a connection from the connection manager; it is not a
		// socket read timeout.
		mParams.setConnectionManagerTimeout(DEFAULT_CONNECT_TIMEOUT);
		httpClient.setParams(mParams);
		// 执行POST方法
		try {
			httpClient.executeMethod(postMethod);
			return postMethod.getResponseBody();
		} catch (MalformedURLException e) {
			Log.d("--->", "Initialing url flow error!");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("--->", "Opening connection flow error!");
			e.printStackTrace();
		} finally {
			// The response body has already been read into the return value before the connection
			// is released here.
			postMethod.releaseConnection();
		}
		return bs;
	}

	public byte[] executeGet(int requestDataStyle, byte[] mData) {
		String requestUrl = "";

		// 先做base64编码
		if (mData == null || mData.length == 0) {
			// Empty or null data still sends an empty data parameter.
			requestUrl = url + "?cmd=" + requestDataStyle + "&data=";
		} else {
			// For example, the bytes "hi" encode to "aGk=", which is appended after data=.
			char[] send = Base64Coder.encode(mData, mData.length);
			String reqStr = new String(send);
			requestUrl = url + "?cmd=" + requestDataStyle + "&data="
					+ reqStr;
		}
		try {
			URL url = new URL(requestUrl);
			HttpURLConnection httpConnection = (HttpURLConnection) url
					.openConnection();
			try {
				httpConnection.setRequestMethod("GET");
				httpConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
				httpConnection.connect();

				InputStream inputStream = httpConnection.getInputStream();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[1024];
					int len = 0;
					// Copies the body in 1 KB chunks until read returns -1.
					while ((len = inputStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					inputStream.close();
				}
				return outStream.toByteArray();
			} finally {
				// The connection is dropped after the stream is closed. An HTTP error status makes
				// getInputStream throw IOException, so the method ends up returning null.
				httpConnection.disconnect();
			}
		} catch (MalformedURLException e) {
			Log.d("--->", "Initialing url flow error!");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("--->", "Opening connection flow error!");
			e.printStackTrace();
		}
		return null;
	}
}
