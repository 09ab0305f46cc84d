package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal1512.R;

/** The web page (MyWebView) with its JS bridge, and the gotoapp://8 hand-off of a payment page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	@Test
	public void theWebPageLoadsItsAddressAndAPaymentPageHandsItsResultBackToTheApp() throws Exception {
		MainActivity main = AppRunner.start();
		// 更多 -> 关于我们 (action 2): the page with the user's token, JavaScript on, the bridge "universal"
		Screen.tap("更多");
		Screen.open("关于我们");
		WebView web = Screen.view(MyWebView.class).findViewById(R.id.my_webview_id);
		String api = AppConfiger.getAppConfiger().getAPI();
		String host = api.substring(0, api.length() - "/api".length());
		assertEquals(host + "/page/about.html?accessToken=" + UserBean.getInstance().getMyToken(), shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(web).getJavascriptInterface("universal"));
		// signed in, with an order of ours to pay online
		UserManager.Login(main, null);
		AppRunner.idle(300);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.user_login_view_name)).setText("13800001512");
		((EditText) login.findViewById(R.id.user_login_view_password)).setText("123456");
		login.findViewById(R.id.user_login_view_login_btn).performClick();
		AppRunner.waitFor("signed in", () -> UserBean.getInstance().getLoginState());
		String token = UserBean.getInstance().getMyToken();
		String line = post(api + "/ec/shoppingCar", "productId=5001&quantity=1", token).getJSONObject("response").getString("shoppingCarId");
		JSONObject order = post(api + "/ec/order", "shoppingCarId=" + line + "&paymentType=1", token).getJSONArray("response").getJSONObject(0);
		// the page follows the payment link; paying there, the server sends the page back to gotoapp://8...
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, order.getString("alipayURL"));
		assertEquals(order.getString("alipayURL"), shadowOf(web).getLastLoadedUrl());
		HttpURLConnection pay = (HttpURLConnection) new URL(host + "/pay/" + order.getString("orderId") + "/done?result=success").openConnection();
		pay.setInstanceFollowRedirects(false);
		String back = pay.getHeaderField("Location");
		assertTrue(back, back.startsWith("gotoapp://8"));
		assertTrue(client.shouldOverrideUrlLoading(web, back));
		// ... and the app shows the order's payment result
		Screen.view(EcommercePayStatusView.class);
		assertEquals("支付成功", Screen.page().getPageBean().getPageTitle());
	}

	private static JSONObject post(String url, String form, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Authorization", token);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return JSON.parseObject(s.useDelimiter("\\A").next());
		}
	}
}
