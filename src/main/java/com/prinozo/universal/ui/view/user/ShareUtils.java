/*
 * Static helpers that share text or pictures through SMS and mail intents, Sina and QQ weibo
 * dialogs, and the WeChat SDK, plus builders for the share text. getShareStringArray returns the
 * app name, the message and a URL built from the server host and app id. getShareContentFormat
 * fills such values, in order, into the share_format string resource. When the user is logged in,
 * the weibo methods show a dialog with the user's avatar, name and editable text; otherwise they
 * start that service's login. bmpToByteArray turns a bitmap into the PNG bytes that the WeChat
 * message carries.
 */
package com.prinozo.universal.ui.view.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.weibo.QQTokenStore;
import com.prinozo.universal.weibo.SinaTokenStore;
import com.prinozo.universal.weibo.WeiboManager;
import com.prinozo.universal1512.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class ShareUtils {
	public static final String TAG = "ShareUtil";

	/**
	 * 短信分享
	 * 
	 * @param msg
	 *            要分享的信息
	 */
	public static void shareBySms(Context context, String msg) {
		// A null message only logs and toasts; an empty string is still handed to the SMS app.
		if (msg == null) {
			Log.d(TAG, "The message is null");
			Toast.makeText(context, "获取不到分享内容", Toast.LENGTH_SHORT).show();

		} else {
			// smsto: with no number leaves the choice of recipient to the user; the sms_body extra
			// carries the text.
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			sendIntent.putExtra("sms_body", msg);
			sendIntent.setType("vnd.android-dir/mms-sms");
			context.startActivity(sendIntent);
		}
	}

	public static void shareByMail(Context context, String msg) {
		if (msg == null) {
			Log.d(TAG, "The message is null");
			Toast.makeText(context, "获取不到分享内容", Toast.LENGTH_SHORT).show();

		} else {
			// Any exception from startActivity, such as no app handling ACTION_SENDTO, is caught
			// and reported with a toast.
			try {
				Intent data = new Intent(Intent.ACTION_SENDTO);
				data.setData(Uri.parse("mailto:"));
				// The message is used as both the subject and the body.
				data.putExtra(Intent.EXTRA_SUBJECT, msg);
				data.putExtra(Intent.EXTRA_TEXT, msg);
				context.startActivity(data);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "亲,你还为配置eMail账户...", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	/**
	 * 将文本分享至新浪微博
	 * 
	 * @param msg
	 *            分享的文本
	 * @param targetId
	 *            分享的目标ID
	 */
	public static void shareBySinaWeibo(Context context, final String msg,
			final String targetId) {
		final WeiboManager weiboManager = new WeiboManager(context);
		// When not logged in, the Sina login starts instead, no dialog is shown, and nothing here
		// retries the share afterward.
		boolean isLogin = weiboManager.checkSinaWeiboIsLogined();
		if (isLogin) {
			SinaTokenStore.UserInfor user = SinaTokenStore.getUserInfo(context);
			ViewGroup layout = (ViewGroup) View.inflate(context,
					R.layout.share_dialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			EditText editText = (EditText) layout.findViewById(R.id.content);
			// The box starts with msg and can be edited; confirm sends whatever the box holds at
			// that moment.
			editText.setText(msg);

			final AlertDialog dialog = builder.create();
			dialog.setView(layout, 0, 0, 0, 0);

			final ImageView head = (ImageView) layout
					.findViewById(R.id.user_head);
			// The avatar is loaded from the user's head URL, and the processor sets the loaded
			// bitmap on the image view.
			ImageLoader.getInstance(context).loadBitmap(
					user.mHeadURL,
					head,
					new Processor<Bitmap, Void>() {

						@Override
						public Void execute(Bitmap... params) {
							Bitmap bmp = params[0];
							head.setImageBitmap(bmp);
							return null;
						}
					}, null);

			TextView name = (TextView) layout.findViewById(R.id.user_name);
			name.setText(user.mName);

			Button switchBtn = (Button) layout.findViewById(R.id.switch_user);
			switchBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Switching accounts closes the dialog first, then starts the Sina login
					// again.
					dialog.dismiss();
					weiboManager.loginSinaWeibo();
				}
			});

			Button confirm = (Button) layout.findViewById(R.id.share_confirm);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String newMsg = editText.getText().toString();
					// Blank or whitespace-only text keeps the dialog open and shows a toast
					// instead of sharing.
					if (newMsg != null && newMsg.trim().length() > 0) {
						weiboManager.shareMessageWithSina(newMsg, targetId);
						dialog.dismiss();
					} else {
						Log.d(TAG, "The message is null");
						Toast.makeText(context, "获取不到分享内容",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			Button cancel = (Button) layout.findViewById(R.id.share_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

		} else {
			weiboManager.loginSinaWeibo();
		}
	}

	/**
	 * 将文本分享至腾讯微博
	 * 
	 * @param msg
	 *            分享的文本
	 * @param targetId
	 *            分享的目标ID
	 */
	public static void shareByQQWeibo(Context context, final String msg,
			final String targetId) {
		final WeiboManager weiboManager = new WeiboManager(context);
		boolean isLogin = weiboManager.checkQQWeiboIsLogined();
		if (isLogin) {
			// QQ user info comes back in the same SinaTokenStore.UserInfor type, so the dialog
			// code below matches the Sina version.
			SinaTokenStore.UserInfor user = QQTokenStore.getUserInfo(context);
			ViewGroup layout = (ViewGroup) View.inflate(context,
					R.layout.share_dialog, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			EditText editText = (EditText) layout.findViewById(R.id.content);
			editText.setText(msg);

			final AlertDialog dialog = builder.create();
			dialog.setView(layout, 0, 0, 0, 0);

			final ImageView head = (ImageView) layout
					.findViewById(R.id.user_head);
			ImageLoader.getInstance(context).loadBitmap(
					user.mHeadURL,
					head,
					new Processor<Bitmap, Void>() {

						@Override
						public Void execute(Bitmap... params) {
							Bitmap bmp = params[0];
							head.setImageBitmap(bmp);
							return null;
						}
					}, null);

			TextView name = (TextView) layout.findViewById(R.id.user_name);
			name.setText(user.mName);

			Button switchBtn = (Button) layout.findViewById(R.id.switch_user);
			switchBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					weiboManager.loginQQWeibo();
				}
			});

			Button confirm = (Button) layout.findViewById(R.id.share_confirm);
			confirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String newMsg = editText.getText().toString();
					if (newMsg != null && newMsg.trim().length() > 0) {
						weiboManager.shareMessageWithQQ(newMsg, targetId);
						dialog.dismiss();
					} else {
						Log.d(TAG, "The message is null");
						Toast.makeText(context, "获取不到分享内容",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			Button cancel = (Button) layout.findViewById(R.id.share_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			weiboManager.loginQQWeibo();
		}
	}

	/**
	 * Replaces each share_split marker in share_format with the next param, one marker per param.
	 * A null param is skipped but still uses its turn. For example, with two markers and params
	 * (A, null, B), A fills the first marker and B the second. The loop stops when the params run
	 * out or no marker is left. replaceFirst reads split as a regex and reps as a replacement
	 * string, so $ and \ are special in them.
	 */
	public static String getShareContentFormat(Context context,
			String... params) {
		Resources res = context.getResources();
		String format = res.getString(R.string.share_format);
		String split = res.getString(R.string.share_split);
		int paramsCount = params.length;
		for (int i = 0; format.contains(split) && i < paramsCount; i++) {
			String reps = params[i];
			if (reps != null) {
				format = format.replaceFirst(split, reps);
			}
		}
		return format;
	}

	/**
	 * 获取分享内容
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static String[] getShareStringArray(Context context, String msg) {
		// Every "Handler" is removed from the host before "d?id=" and the app id are appended. The
		// array order is app name, msg, URL, the order in which getShareContentFormat fills
		// markers.
		AppConfiger ac = AppConfiger.getAppConfiger();
		String host = ac.getSERVERHOST();
		if (host.contains("Handler")) {
			host = host.replace("Handler", "");
		}
		int appid = ac.getAPP_ID();
		String sUrl = host + "d?id=" + appid;
		String[] params = new String[] {
				((UniversalApplication) context.getApplicationContext())
						.getAppName(), msg, sUrl };
		return params;
	}

	/**
	 * Width and height, in pixels, of the square WeChat thumbnail.
	 */
	private static final int THUMB_SIZE = 100;

	/**
	 * 分享至微信
	 */
	public static void shareByWeiXin(Context context, String title,
			String msg, Bitmap bmpShare, String urlShare) {
		String wxAppId = AppConfiger.getAppConfiger().getWxAppId();
		// Without a WeChat app id nothing is sent; only a toast is shown.
		if (TextUtils.isEmpty(wxAppId)) {
			// 没有微信授权
			Toast.makeText(context, "没有取得微信授权", Toast.LENGTH_LONG).show();
		} else {
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
			wxApi.registerApp(wxAppId);
			// A null bitmap falls back to the app icon, and an empty URL falls back to the
			// application's share URL.
			if (bmpShare == null) {
				bmpShare = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.icon);
			}
			if (TextUtils.isEmpty(urlShare)) {
				UniversalApplication app = (UniversalApplication) context
						.getApplicationContext();
				urlShare = app.getShareUrl();
			}
			WXMediaMessage mediaMsg = null;
			// With a URL, a webpage message is sent with the scaled bitmap as its thumbnail.
			// Without one, an image message is sent whose image data and thumbnail are the same
			// 100 by 100 PNG bytes.
			if (!TextUtils.isEmpty(urlShare)) {
				WXWebpageObject webpage = new WXWebpageObject(urlShare);
				webpage.webpageUrl = urlShare;
				mediaMsg = new WXMediaMessage(webpage);
				mediaMsg.mediaObject = webpage;
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpShare,
						THUMB_SIZE, THUMB_SIZE, true);
				// Recycles the scaled bitmap only when createScaledBitmap returned a new one, so
				// the caller's bitmap or the icon is never recycled here.
				mediaMsg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bmpShare);
				mediaMsg.title = title;
				mediaMsg.description = msg;
			} else {
				WXTextObject txtObj = new WXTextObject(msg);
				txtObj.text = msg;
				WXImageObject imgObj = new WXImageObject();

				mediaMsg = new WXMediaMessage();

				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmpShare,
						THUMB_SIZE, THUMB_SIZE, true);
				imgObj.imageData = bmpToByteArray(thumbBmp, thumbBmp != bmpShare);

				mediaMsg.thumbData = imgObj.imageData;
				mediaMsg.mediaObject = imgObj;
				mediaMsg.title = title;
				mediaMsg.description = msg;
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = mediaMsg;
			// The current time in milliseconds serves as the transaction id; the scene is the
			// WeChat timeline.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}

	/**
	 * Encodes as PNG, a lossless format for which the platform ignores the quality value of 100.
	 * When needRecycle is true, bmp is recycled after encoding and must not be used again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		if (needRecycle) {
			bmp.recycle();
		}
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
