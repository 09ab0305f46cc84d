/*
 * Wraps one shared Apache HttpClient for GET, POST, PUT and DELETE calls, returning the response
 * body as a UTF-8 string on status 200 and null in every other case. Each public execute method
 * builds its request through the matching newHttp* helper, adds the Authorization token from
 * UserBean, runs it and reads or discards the body. When isUserProxy reports a proxied network
 * type, the helper either sets a route proxy or rewrites the URI onto the proxy URL, keeping the
 * real host in an X-Online-Host header. The client is built once in the constructor; if that fails
 * the field stays null, and calls that reach execute throw inside their try blocks and return
 * null.
 */
package com.prinozo.universal.ui.news.http;

import android.content.Context;

import com.prinozo.universal.ui.login.UserBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * httpClient方式进行post请求访问,联网的方法集合,需要抽取的请修改这里<br/>
 * 1,需要代理验证,并且是net,wap代码<br/>
 * 2,不需要任何验证<br/>
 */
public class HttpClientExecutor {
	/**
	 * Upper bound on pooled connections across all hosts, shared by every request this instance
	 * makes.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 5;
	/**
	 * In milliseconds (150 seconds); used as the connection manager timeout when waiting for a
	 * pooled connection.
	 */
	private static final int TIMEOUT = 150000;
	private static final int TIMEOUT_SOCKET = 150000;

	/**
	 * Stays null if the constructor's setup throws.
	 */
	private HttpClient httpClient;
	/**
	 * Used only to look up the current network type for the proxy decision.
	 */
	private Context context;

	public HttpClientExecutor(Context context) {
		this.context = context;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Both schemes use their standard ports, so absolute http and https URLs can be routed
			// by the same client.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			ConnManagerParams.setTimeout(params, TIMEOUT);
			ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);
			// The thread-safe manager lets several threads share this executor, each waiting up to
			// TIMEOUT for one of the DEFAULT_MAX_CONNECTIONS connections.
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * true <=> 当前网络类型需要使用代理
	 * 
	 * @return
	 */
	private boolean isUserProxy() {
		// Only the three type codes 1, 16 and 64 count as proxied; any other code returns false
		// and requests go direct.
		int netType = NetworkInfoManager.getNetWorkType(context);
		boolean isUserProxy = netType == 1 || netType == 16
				|| netType == 64;
		return isUserProxy;
	}

	private HttpPost newHttpPost(String destUrl) throws Exception {
		HttpPost httpPost = new HttpPost(destUrl);
		httpPost.setHeader("accept", "*/*");
		if (isUserProxy()) {
			URL url = new URL(destUrl);
			String urlDomain = url.getHost();
			// URL.getPort returns -1 when the URL names no port, so the protocol default (80 or
			// 443) fills in.
			int urlPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			String filePath = url.getFile();

			// With no proxy URL the request is left pointing at destUrl, even on a proxied network
			// type.
			String proxyUrl = NetworkInfoManager.getProxyUrl();
			if (proxyUrl != null) {
				if ("10.0.0.200".equals(NetworkInfoManager.getProxyHost())) {
					HttpHost proxyHost = new HttpHost(NetworkInfoManager.getProxyHost(),
							NetworkInfoManager.getProxyPort());
					// This branch keeps the original URI and only sets a per-request route proxy,
					// so the client connects through that host and port.
					httpPost.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				} else {
					// In this branch the request is sent straight to the proxy URL, and the real
					// host and port move into the X-Online-Host header.
					URL proxyHttpUrl = new URL(proxyUrl + filePath);
					httpPost.setURI(proxyHttpUrl.toURI());
					httpPost.setHeader("X-Online-Host", urlDomain + ":" + urlPort);
				}
			}
		}
		return httpPost;
	}

	/**
	 * Same proxy handling as newHttpPost, but it asks for application/json instead of any content
	 * type.
	 */
	private HttpPut newHttpPut(String destUrl) throws Exception {
		HttpPut httpPut = new HttpPut(destUrl);
		httpPut.setHeader("accept", "application/json");
		if (isUserProxy()) {
			URL url = new URL(destUrl);
			String urlDomain = url.getHost();
			int urlPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			String filePath = url.getFile();

			String proxyUrl = NetworkInfoManager.getProxyUrl();
			if (proxyUrl != null) {
				if ("10.0.0.200".equals(NetworkInfoManager.getProxyHost())) {
					HttpHost proxyHost = new HttpHost(NetworkInfoManager.getProxyHost(),
							NetworkInfoManager.getProxyPort());
					httpPut.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				} else {
					URL proxyHttpUrl = new URL(proxyUrl + filePath);
					httpPut.setURI(proxyHttpUrl.toURI());
					httpPut.setHeader("X-Online-Host", urlDomain + ":" + urlPort);
				}
			}
		}
		return httpPut;
	}

	/**
	 * Same proxy handling as newHttpPost, applied to a DELETE.
	 */
	private HttpDelete newHttpDelete(String destUrl) throws Exception {
		HttpDelete httpDelete = new HttpDelete(destUrl);
		httpDelete.setHeader("accept", "*/*");
		if (isUserProxy()) {
			URL url = new URL(destUrl);
			String urlDomain = url.getHost();
			int urlPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			String filePath = url.getFile();

			String proxyUrl = NetworkInfoManager.getProxyUrl();
			if (proxyUrl != null) {
				if ("10.0.0.200".equals(NetworkInfoManager.getProxyHost())) {
					HttpHost proxyHost = new HttpHost(NetworkInfoManager.getProxyHost(),
							NetworkInfoManager.getProxyPort());
					httpDelete.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				} else {
					URL proxyHttpUrl = new URL(proxyUrl + filePath);
					httpDelete.setURI(proxyHttpUrl.toURI());
					httpDelete.setHeader("X-Online-Host", urlDomain + ":" + urlPort);
				}
			}
		}
		return httpDelete;
	}

	/**
	 * Same proxy handling as newHttpPost, applied to a GET.
	 */
	private HttpGet newHttpGet(String destUrl) throws Exception {
		HttpGet httpGet = new HttpGet(destUrl);
		httpGet.setHeader("accept", "*/*");
		if (isUserProxy()) {
			URL url = new URL(destUrl);
			String urlDomain = url.getHost();
			int urlPort = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			String filePath = url.getFile();

			String proxyUrl = NetworkInfoManager.getProxyUrl();
			if (proxyUrl != null) {
				if ("10.0.0.200".equals(NetworkInfoManager.getProxyHost())) {
					HttpHost proxyHost = new HttpHost(NetworkInfoManager.getProxyHost(),
							NetworkInfoManager.getProxyPort());
					httpGet.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				} else {
					URL proxyHttpUrl = new URL(proxyUrl + filePath);
					httpGet.setURI(proxyHttpUrl.toURI());
					httpGet.setHeader("X-Online-Host", urlDomain + ":" + urlPort);
				}
			}
		}
		return httpGet;
	}

	/**
	 * Unlike the POST and PUT entry points, this does not call checkUrl before building the
	 * request.
	 */
	public String executeDelete(String destUrl) {
		String destResult = null;
		HttpDelete httpDelete = null;
		try {
			httpDelete = newHttpDelete(destUrl);
			// The token comes from the UserBean singleton at call time, so it reflects whatever
			// the user bean currently holds.
			httpDelete.addHeader("Authorization", UserBean.getInstance().getMyToken());
			HttpResponse response = httpClient.execute(httpDelete);
			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status != null) {
					// Only exactly 200 yields a body; 201 or 204, for example, return null.
					if (status.getStatusCode() == 200) {
						destResult = EntityUtils.toString(response.getEntity(), "UTF-8");
					} else if (response.getEntity() != null) {
						// Draining the unused body releases the connection back to the pool;
						// otherwise the five-connection pool could fill up and later calls would
						// wait out the timeout.
						response.getEntity().consumeContent();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpDelete != null) {
				// Releases the connection to the connection manager
				httpDelete.abort();
			}
		}
		// Null means the request was not a 200, the response or status line was missing, or an
		// exception occurred.
		return destResult;
	}

	/**
	 * httpClient post访问--destUrl nameValuePair<=>参数
	 * 
	 * @param destUrl
	 * @param nameValuePair
	 * @return
	 */
	public String executePost(String destUrl, List<NameValuePair> nameValuePair) {
		String destResult = null;
		try {
			// The pairs become a UTF-8 form body, e.g. a=1 and b="x y" encode as a=1&b=x+y, which
			// is then sent through the entity overload.
			HttpEntity hEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
			destResult = executePost(destUrl, hEntity);
		} catch (UnsupportedEncodingException e) {
			// An encoding failure skips the request and returns null.
			e.printStackTrace();
		}
		return destResult;
	}

	public String executePost(String destUrl, HttpEntity hEntity) {
		String destResult = null;
		HttpPost httpPost = null;
		// A null URL skips the request entirely and returns null.
		if (checkUrl(destUrl)) {
			try {
				httpPost = newHttpPost(destUrl);
				// A null entity sends the POST without a body.
				if (hEntity != null) {
					httpPost.setEntity(hEntity);
				}
				// setHeader replaces any Authorization header already on the request.
				httpPost.setHeader("Authorization", UserBean.getInstance().getMyToken());
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					StatusLine status = response.getStatusLine();
					if (status != null) {
						if (status.getStatusCode() == 200) {
							destResult = EntityUtils.toString(response.getEntity(), "UTF-8");
						} else if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (httpPost != null) {
					// Releases the connection to the connection manager
					httpPost.abort();
				}
			}
		}
		return destResult;
	}

	/**
	 * Follows the same steps as executeDelete, with a GET and no body.
	 */
	public String executeGet(String destUrl) {
		String destResult = null;
		HttpGet httpGet = null;
		try {
			httpGet = newHttpGet(destUrl);
			httpGet.addHeader("Authorization", UserBean.getInstance().getMyToken());
			HttpResponse response = httpClient.execute(httpGet);
			if (response != null) {
				StatusLine status = response.getStatusLine();
				if (status != null) {
					if (status.getStatusCode() == 200) {
						destResult = EntityUtils.toString(response.getEntity(),
								"UTF-8");
					} else if (response.getEntity() != null) {
						response.getEntity().consumeContent();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpGet != null) {
				// Releases the connection to the connection manager
				httpGet.abort();
			}
		}
		return destResult;
	}

	/**
	 * httpClient Put访问--destUrl nameValuePair<=>参数
	 * 
	 * @param destUrl
	 * @param nameValuePair
	 * @return
	 */
	public String executePut(String destUrl, List<NameValuePair> nameValuePair) {
		String destResult = null;
		try {
			// Same UTF-8 form encoding as the POST variant, then delegated to the entity-based
			// PUT.
			HttpEntity hEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
			destResult = executePut(destUrl, hEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return destResult;
	}

	/**
	 * Mirrors executePost(String, HttpEntity): a null URL returns null, a null entity sends no
	 * body, and only status 200 returns text.
	 */
	public String executePut(String destUrl, HttpEntity hEntity) {
		String destResult = null;
		HttpPut httpPut = null;
		if (checkUrl(destUrl)) {
			try {
				httpPut = newHttpPut(destUrl);
				if (hEntity != null) {
					httpPut.setEntity(hEntity);
				}
				httpPut.setHeader("Authorization", UserBean.getInstance().getMyToken());
				HttpResponse response = httpClient.execute(httpPut);
				if (response != null) {
					StatusLine status = response.getStatusLine();
					if (status != null) {
						if (status.getStatusCode() == 200) {
							destResult = EntityUtils.toString(
									response.getEntity(), "UTF-8");
						} else if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (httpPut != null) {
					// Releases the connection to the connection manager
					httpPut.abort();
				}
			}
		}
		return destResult;
	}

	/**
	 * httpClient post访问--destUrl iFile<=>作为userAvatar上传的文件
	 * 
	 * @param destUrl
	 * @param iFile
	 * @return
	 */
	public String executePost(String destUrl, File iFile) {
		String destResult = null;
		HttpPost httpPost = null;
		// The multipart entity is always built; if the file is null or missing, the POST still
		// goes out with an empty multipart body.
		MultipartEntity mpEntity = new MultipartEntity();
		if (iFile != null && iFile.exists()) {
			ContentBody cbFile = new FileBody(iFile);
			// The file is sent under the form field name userAvatar.
			mpEntity.addPart("userAvatar", cbFile);
		}

		if (checkUrl(destUrl)) {
			try {
				httpPost = newHttpPost(destUrl);
				if (mpEntity != null) {
					httpPost.setEntity(mpEntity);
				}
				// Sets the token in the same way as the other POST, after the multipart body is
				// attached.
				httpPost.setHeader("Authorization", UserBean.getInstance().getMyToken());
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					StatusLine status = response.getStatusLine();
					if (status != null) {
						if (status.getStatusCode() == 200) {
							destResult = EntityUtils.toString(
									response.getEntity(), "UTF-8");
						} else if (response.getEntity() != null) {
							response.getEntity().consumeContent();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (httpPost != null) {
					// Releases the connection to the connection manager
					httpPost.abort();
				}
			}
		}

		return destResult;
	}

	/**
	 * 检测url是否不为空
	 * 
	 * @param destUrl
	 * @return
	 */
	public boolean checkUrl(String destUrl) {
		// Only null is rejected; an empty or malformed string passes and fails later inside the
		// request helpers.
		return destUrl != null ? true : false;
	}
}
