package com.prinozo.universal.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class JsAndroidImpTest {

	// A web page's script calls the bridge "universal": the phone, sms, mail and media calls
	// start their intents; a picked date and an uploaded picture come back to the page's script.
	@Test
	public void pageScriptUsesTheBridge() throws Exception {
		final MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "关于我们");
		AppRunner.waitFor("the web page", () -> AppRunner.find(main.getWindow().getDecorView(), WebView.class) != null);
		final WebView web = AppRunner.find(main.getWindow().getDecorView(), WebView.class);
		IJsAndroid js = (IJsAndroid) shadowOf(web).getJavascriptInterface("universal");
		// The page reaches only annotated methods, as the app targets SDK 17 or later.
		assertTrue(main.getApplicationInfo().targetSdkVersion >= 17);
		for (Method m : IJsAndroid.class.getMethods()) {
			assertNotNull(m.getName(), js.getClass().getMethod(m.getName(), m.getParameterTypes()).getAnnotation(JavascriptInterface.class));
		}

		js.call("4008001512");
		assertIntent(main, Intent.ACTION_CALL, "tel:4008001512");
		js.dial("057188001001");
		assertIntent(main, Intent.ACTION_DIAL, "tel:057188001001");
		js.sms("13800001512");
		assertIntent(main, Intent.ACTION_VIEW, "smsto:13800001512");
		js.email("service@example.com");
		assertIntent(main, Intent.ACTION_SENDTO, "mailto:service@example.com");
		js.playMedia("http://127.0.0.1/res/video3601.mp4");
		assertEquals("video/*", assertIntent(main, Intent.ACTION_VIEW, "http://127.0.0.1/res/video3601.mp4").getType());
		js.playMedia("http://127.0.0.1/res/song3601.mp3");
		assertEquals("audio/*", assertIntent(main, Intent.ACTION_VIEW, "http://127.0.0.1/res/song3601.mp3").getType());

		js.date("onDate", "", "d1");
		AppRunner.idle(100);
		Calendar now = Calendar.getInstance();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_selecte_date_commit).performClick();
		AppRunner.idle(100);
		assertEquals("javascript:onDate('" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DAY_OF_MONTH) + "','d1')", shadowOf(web).getLastLoadedUrl());

		js.uploadPic(AppConfiger.getAppConfiger().getAPI() + "/upload/picture", "onUp", "", "u1");
		AppRunner.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_picselected_dicm).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(JsAndroidImp.REQUESTCODE, pick.requestCode);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		AppRunner.waitFor("the upload's answer", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onUp("));
		String answer = shadowOf(web).getLastLoadedUrl();
		assertTrue(answer, answer.matches("javascript:onUp\\(\\{.*\"response\":\"http://127\\.0\\.0\\.1:\\d+/res/up\\d+\\.png\".*\\},'u1'\\)"));
	}

	private static Intent assertIntent(MainActivity main, String action, String data) {
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(action, i.getAction());
		assertEquals(data, i.getDataString());
		return i;
	}
}
