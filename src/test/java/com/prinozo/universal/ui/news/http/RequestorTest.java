package com.prinozo.universal.ui.news.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.pull.PullSettingsView;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.util.HttpUtils;

/** The JSON API: the app's requests (RequestParams, Requestor, UserManager, HttpUtils for push) and the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class RequestorTest {

	private MainActivity main;
	private UserBean user;

	/** The status a reply was routed by, and its result when it has one. */
	static final class Got extends ResultCallbackAction {
		String status;
		RequestResult result;

		public void rc2000(RequestResult r) {
			status = "2000";
			result = r;
		}

		public void rc2001(RequestResult r) {
			status = "2001";
			result = r;
		}

		public void rc1005() {
			status = "1005";
			super.rc1005();
		}

		public void rc1009() {
			status = "1009";
		}

		public void rc5555() {
			status = "5555";
		}

		Got await() throws Exception {
			AppRunner.waitFor("the reply", new Callable<Boolean>() {
				public Boolean call() {
					return status != null;
				}
			});
			return this;
		}
	}

	static Got call(String url, HttpEntity entity, Requestor.Type type) throws Exception {
		Got got = new Got();
		Requestor r = new Requestor(url, entity, type, false, MainActivity.sMainActivity);
		r.setResultCallback(got);
		r.request();
		return got.await();
	}

	@Before
	public void start() throws Exception {
		main = AppRunner.start();
		user = UserBean.getInstance();
	}

	void signIn(String name, String password) throws Exception {
		user.setGrantType("password");
		user.setUserName(name);
		user.setUserPassword(password);
		UserManager.getInstance(main).loginWith4S();
		AppRunner.waitFor("signed in", new Callable<Boolean>() {
			public Boolean call() {
				return user.getLoginState();
			}
		});
	}

	@Test
	public void registerByCodeThenSignInByPassword() throws Exception {
		String phone = String.format("139%08d", System.nanoTime() % 100000000);
		user.setUserName(phone);
		Got code = new Got();
		UserManager.getInstance(main).getUserSecurityCode(code);
		assertEquals("2000", code.await().status);

		user.setUserPassword("secret1");
		user.setCode("x");
		Got wrong = new Got();
		UserManager.getInstance(main).modifyUserPassword(wrong);
		assertEquals("1009", wrong.await().status);
		user.setCode(code.result.getResponse());
		Got set = new Got();
		UserManager.getInstance(main).modifyUserPassword(set);
		assertTrue(set.await().result.getResponse().contains("accessToken"));

		signIn(phone, "secret1");
		Map<String, ?> tokens = Screen.state("tokens");
		assertEquals(phone, Screen.field(tokens.get(user.getMyToken()), "user", "name"));
		assertFalse((Boolean) Screen.field(tokens.get(user.getMyToken()), "user", "anon"));
	}

	@Test
	public void actionsAndCommentsNeedASignedInUser() throws Exception {
		String target = RequestParams.getIdLong("3103");
		// the device's anonymous user is asked to sign in
		assertEquals("1005", call(RequestParams.getActionAddParams(target, "ACTIVITIES_FAV"), null, Requestor.Type.POST).status);

		signIn("13800001512", "123456");
		assertEquals("2000", call(RequestParams.getActionAddParams(target, "ACTIVITIES_FAV"), null, Requestor.Type.POST).status);
		assertTrue(call(RequestParams.getRequestAcitveStatus(target), null, Requestor.Type.GET).result.getResponse().contains("ACTIVITIES_FAV"));

		String text = "c" + System.nanoTime();
		assertEquals("2000", call(RequestParams.getCommentAddParams(target, "0", text), null, Requestor.Type.POST).status);
		RequestResult comments = call(RequestParams.getCommentParams(target, 0, "COMMENTS_ADD"), null, Requestor.Type.GET).result;
		assertTrue(comments.getResponse().contains(text));
		assertTrue(Integer.parseInt(comments.getCount()) >= 1);
	}

	@Test
	public void cartOrderAndPayment() throws Exception {
		signIn("13800001512", "123456");
		RequestResult cat = call(RequestParams.getECcatParams("31", 5, 0), null, Requestor.Type.GET).result;
		assertTrue(cat.getResponse().contains("降噪无线耳机"));

		JSONObject line = JSON.parseObject(call(RequestParams.commitCartUrl(), RequestParams.getCommitCartEntity("5002", "1", "1", ""), Requestor.Type.POST).result.getResponse());
		String cartId = line.getString("shoppingCarId");
		assertTrue(call(RequestParams.getCartInfoUrl(), null, Requestor.Type.GET).result.getResponse().contains("\"shoppingCarId\":\"" + cartId + "\""));

		JSONObject order = JSON.parseArray(call(RequestParams.getConfirmUrl(), RequestParams.getConfirmEntity("", "1", "", "1", "演示用户", "13800001512",
				"湖滨路18号", Arrays.asList(cartId)), Requestor.Type.POST).result.getResponse()).getJSONObject(0);
		assertEquals(199.0 * line.getIntValue("quantity"), order.getDoubleValue("totalPrice"), 0.001);

		JSONObject pay = JSON.parseArray(call(RequestParams.getPayStatusUrl(order.getString("orderId")), null, Requestor.Type.GET).result.getResponse()).getJSONObject(0);
		assertEquals("2001", pay.getString("payStatus"));
		assertTrue(pay.getString("alipayURL").endsWith("/pay/" + order.getString("orderId") + ".html"));
	}

	@Test
	public void anExpiredTokenIsRenewedAndTheCallRepeated() throws Exception {
		user.setMyToken("expired");
		assertEquals("2000", call(RequestParams.getRequestAcitveStatus(RequestParams.getIdLong("3101")), null, Requestor.Type.GET).status);
		Map<String, ?> tokens = Screen.state("tokens");
		assertNotNull(tokens.get(user.getMyToken()));
	}

	@Test
	public void pushSettingsDecideTheMessages() throws Exception {
		assertEquals(0, push("0").size());
		JSONArray messages = push("1");
		assertEquals("欢迎使用优选生活", messages.getJSONObject(messages.size() - 1).getString("title"));
	}

	/** Saves the push settings as the settings view does, reads them back and fetches the messages as the push service does. */
	JSONArray push(String accept) throws Exception {
		String api = AppConfiger.getAppConfiger().getAPI(), id = user.getUserId();
		Bundle p = new Bundle();
		p.putString("accessToken", user.getMyToken());
		p.putString("userId", id);
		p.putString("isAccept", accept);
		p.putString("acceptStartTime", "9");
		p.putString("acceptEndTime", "21");
		HttpUtils.getInstance().exect(api + PullSettingsView.SETTINGS_API + id, p, "POST");
		JSONObject set = JSON.parseObject(HttpUtils.response2String(HttpUtils.getInstance().exect(api + PullSettingsView.SETTINGS_API + id, p, "GET")));
		assertEquals(accept, set.getJSONObject("response").getString("isAccept"));
		assertEquals("9", set.getJSONObject("response").getString("acceptStartTime"));
		return JSON.parseObject(HttpUtils.response2String(HttpUtils.getInstance().exect(api + PullService.LIST_API + id, p, "GET"))).getJSONArray("response");
	}
}
