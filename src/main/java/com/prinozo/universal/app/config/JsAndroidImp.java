/*
 * Bridge whose annotated methods a web page's JavaScript can call to open the dialer, place a
 * call, start an SMS or mail, play media, pick a date, or pick and upload a picture. All state is
 * static: the context from the latest constructor call, plus the upload URL, callback method name
 * and id stored by uploadPic or date and read later. For an upload, uploadPic stores the target
 * and shows a picture dialog; the result must then be handed to uploadBmp, which posts a PNG on a
 * worker thread and returns a javascript: call string through a Handler to the registered
 * callback.
 */
package com.prinozo.universal.app.config;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.util.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class JsAndroidImp implements IJsAndroid {
	/**
	 * Static, so every instance shares the most recently given context; date casts it to
	 * MainActivity and uploadBmp reads images through it.
	 */
	private static Context context;
	private static OnUploadCallback onUploadCallback = null;
	public static final int REQUESTCODE = 99;
	/**
	 * Null until uploadPic runs; while it is null, uploadBmp registers the callback but uploads
	 * nothing.
	 */
	private static String url = null;
	private static String jsMethodName = null;
	private static String jsId = null;
	private static String message = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public JsAndroidImp(Context context) {
		JsAndroidImp.context = context;
	}

	/**
	 * 拨打电话（跳转到拨号界面，用户手动点击拨打）
	 * 
	 * @param phoneNumber
	 */
	@JavascriptInterface
	@Override
	public void dial(String phoneNumber) {
		// The number is appended unchanged, so 123 becomes tel:123; ACTION_DIAL only fills in the
		// dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * 上传图片
	 * 
	 * @param url
	 *            : 上传地址
	 * @param jsMethodName
	 *            : 回调js方法名
	 * @param jsId
	 *            : 按钮根据id响应回调js方法
	 */
	@JavascriptInterface
	@Override
	public void uploadPic(String url, String jsMethodName, String message,
			String jsId) {
		// These statics stay set after an upload, so a later uploadBmp without a new uploadPic
		// posts to the same URL again.
		JsAndroidImp.url = url;
		JsAndroidImp.jsMethodName = jsMethodName;
		JsAndroidImp.jsId = jsId;
		JsAndroidImp.message = message;
		DialogUtils.showPictureSelectedDialog(context, 8, REQUESTCODE);
	}

	@JavascriptInterface
	@Override
	public void date(String jsMethodName, String date, String jsId) {
		// date writes the same statics as uploadPic, so whichever ran last sets the method and id
		// used by both the date callback and any upload reply.
		JsAndroidImp.jsMethodName = jsMethodName;
		JsAndroidImp.jsId = jsId;
		DialogUtils.OnDateSelectedListener dateSelectListener = new DialogUtils.OnDateSelectedListener() {
			@Override
			public void onSelected(final String date) {
				// For method f, picked value v and id 7 this builds javascript:f('v','7').
				final String jsStr = new StringBuilder().append("javascript:")
						.append(getJsMethodName()).append("('").append(date)
						.append("','").append(getJsId()).append("')")
						.toString();
				((MainActivity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((MainActivity) context).refreshWebView(jsStr);
					}
				});
			}
		};
		DialogUtils.showDateSelectedView(context, dateSelectListener);
	}

	public static interface OnUploadCallback {
		public void callback(Object result);
	}

	public static String getJsMethodName() {
		return jsMethodName;
	}

	public static void setJsMethodName(String jsMethodName) {
		JsAndroidImp.jsMethodName = jsMethodName;
	}

	public static String getJsId() {
		return jsId;
	}

	public static void setJsId(String jsId) {
		JsAndroidImp.jsId = jsId;
	}

	/**
	 * 拨打电话（直接拨打电话）
	 * 
	 * @param phoneNumber
	 */
	@JavascriptInterface
	@Override
	public void call(String phoneNumber) {
		// ACTION_CALL places the call at once instead of opening the dialer, which Android allows
		// only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNumber));
		context.startActivity(intent);
	}

	@JavascriptInterface
	@Override
	public void sms(String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"
				+ phoneNumber));
		context.startActivity(intent);
	}

	@JavascriptInterface
	@Override
	public void email(String mail) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
				+ mail));
		context.startActivity(intent);
	}

	/**
	 * The callback is registered even when no upload follows. A non-null intent is read as a
	 * picked image from its data URI; a null intent means the image comes from temp.jpg in
	 * external storage through BitmapUtils. Either bitmap is encoded as PNG before upload.
	 */
	public static void uploadBmp(Intent intent, OnUploadCallback callback) {
		onUploadCallback = callback;
		if (url != null) {
			Bitmap bmp = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (intent != null) {
				Uri uri = intent.getData();
				ContentResolver cr = context.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					bmp = BitmapFactory.decodeStream(in);
					// A stream that does not decode to a bitmap gets no upload and no callback.
					if (bmp != null) {
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
						upload(url, baos.toByteArray());
					}
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// no picked data: use the photo taken by the camera
				File tempImgFile = new File(
						Environment.getExternalStorageDirectory(), "temp.jpg");
				String imgPath = Uri.fromFile(tempImgFile).getPath();
				bmp = BitmapUtils.compressBitmap(imgPath, -1, 640 * 600);
				if (bmp != null) {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
					upload(url, baos.toByteArray());
				}
			}
		}
	}

	private static void upload(final String url, final byte[] bytes) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> namePairsList = new ArrayList<NameValuePair>();
				try {
					UrlEncodedFormEntity uee = new UrlEncodedFormEntity(
							namePairsList, "UTF-8");
					httpPost.setEntity(uee);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				HttpResponse httpResponse = null;
				try {
					httpPost.setEntity(new ByteArrayEntity(bytes));
					httpResponse = httpClient.execute(httpPost);
					if (httpResponse != null) {
						HttpEntity httpEntity = httpResponse.getEntity();
						if (httpEntity != null) {
							BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
									httpEntity);
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							bufferedHttpEntity
									.writeTo(byteArrayOutputStream);
							byte[] loadFileBytes = byteArrayOutputStream
									.toByteArray();
							String result = new String(loadFileBytes);
							httpPost.abort();
							Message message = handler.obtainMessage();
							// The reply goes in without quotes, so it must already be a JavaScript
							// value: reply {"ok":1}, method f and id 3 give
							// javascript:f({"ok":1},'3').
							final String jsStr = new StringBuilder().append("javascript:")
								.append(getJsMethodName()).append("(").append(result)
								.append(",'").append(getJsId()).append("')").toString();
							message.obj = jsStr;
							// Sending through the Handler makes the callback run on the Handler's
							// thread rather than on this worker thread.
							message.sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}).start();
	}

	/**
	 * Created when the class initializes, so it is bound to that thread's Looper; it passes each
	 * message object to the callback last given to uploadBmp, and drops it when none is set.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(onUploadCallback != null){
				onUploadCallback.callback(msg.obj);
			}
		}
	};

	@JavascriptInterface
	@Override
	public void playMedia(String url) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		if(!TextUtils.isEmpty(url)){
			Uri uri = Uri.parse(url);
			String type = "video/*";
			String[] fileSuffix = url.split("\\.");
			String suffix = fileSuffix[fileSuffix.length - 1];
			if (suffix.equalsIgnoreCase("avi") || 
					suffix.equalsIgnoreCase("mp4") || 
					suffix.equalsIgnoreCase("mov") || 
					suffix.equalsIgnoreCase("flv") || 
					suffix.equalsIgnoreCase("3gp") || 
					suffix.equalsIgnoreCase("m4v") || 
					suffix.equalsIgnoreCase("wmv") || 
					suffix.equalsIgnoreCase("rm") || 
					suffix.equalsIgnoreCase("rmvb") || 
					suffix.equalsIgnoreCase("mkv") || 
					suffix.equalsIgnoreCase("ts") || 
					suffix.equalsIgnoreCase("webm")) {
				type = "video/*";
			} else if (suffix.equalsIgnoreCase("mid") || 
					suffix.equalsIgnoreCase("midi") || 
					suffix.equalsIgnoreCase("mp3") || 
					suffix.equalsIgnoreCase("wav") || 
					suffix.equalsIgnoreCase("wma") || 
					suffix.equalsIgnoreCase("amr") || 
					suffix.equalsIgnoreCase("ogg") || 
					suffix.equalsIgnoreCase("m4a")) {
				type = "audio/*";
			}
			it.setDataAndType(uri, type);
			// Started from MainActivity.sMainActivity, not from the stored context.
			MainActivity.sMainActivity.startActivity(it);
		}else{
			// A null or empty URL shows a toast instead of starting any activity.
			Toast.makeText(MainActivity.sMainActivity, "媒体不存在", Toast.LENGTH_LONG).show();
		}
	}
	
}
