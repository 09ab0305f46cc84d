package com.prinozo.universal.pull;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.AppRunner.state;
import static com.prinozo.universal.AppRunner.tap;
import static com.prinozo.universal.AppRunner.texts;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.activity.WelcomeActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.listener.MyOnItemClickListener;
import com.prinozo.universal1512.R;

/**
 * Push messages: the server stand-in holds them, PullService (started by
 * WelcomeActivity) fetches, stores and notifies them, the notification opens them in MainActivity,
 * the message centre lists them and the settings view saves the user's choices on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {

	private ServiceController<PullService> service;
	private String userId;
	/** The hours this user accepts pushes in, as pull() sets them on the server: the current one and one either side. */
	private String from, to;

	@After
	public void tearDown() throws Exception {
		if (service != null) {
			service.destroy();
		}
		if (userId != null) {
			// the server's state outlives the test: switch this user's push on again
			Object data = state("data");
			synchronized (data) {
				((Map<?, ?>) state("pushSettings")).remove(Integer.valueOf(userId));
				((Collection<?>) state("pushCleared")).removeIf(m -> String.valueOf(m).startsWith(userId + "-"));
			}
		}
	}

	// 52, 53: a message on the server is fetched, stored in pull.db and notified; its
	// notification opens WelcomeActivity, which hands it to MainActivity: a dialog with its text,
	// marked read on the server.
	@Test
	public void messageIsFetchedStoredNotifiedAndOpened() throws Exception {
		MainActivity main = AppRunner.start();
		String id = post("会员日特惠", "TXT", "本周六会员全场九折。");
		Notification n = pull("会员日特惠");
		assertTrue(stored().contains("会员日特惠"));

		Dialog d = open(main, n);
		List<String> shown = new ArrayList<String>();
		AppRunner.collect(d.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.contains("会员日特惠") && shown.contains("本周六会员全场九折。"));
		waitFor("the message marked read", () -> read().contains(id));
	}

	// 53: a message whose body is a URL opens as a web page of that URL.
	@Test
	public void urlMessageOpensInAWebView() throws Exception {
		MainActivity main = AppRunner.start();
		post("门店新开业", "URL", "/page/about.html");
		Dialog d = open(main, pull("门店新开业"));
		WebView web = find(d.getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/about.html"));
	}

	// 54: the message centre (act 10 on "我的") lists the stored messages; a row opens the
	// message and marks it read on the server. The content provider that the item-listener
	// variant of act 10 queries serves the same messages.
	@Test
	public void messageCentreListsAndOpensMessages() throws Exception {
		MainActivity main = AppRunner.start();
		String id = post("积分翻倍", "TXT", "今日消费积分翻倍。");
		pull("积分翻倍");
		tap(main, "我的");
		waitFor("the member page", () -> texts(main).contains("消息中心"));
		tap(main, "消息中心");
		waitFor("the message list", () -> texts(main).contains("积分翻倍"));
		assertTrue(main.mMainContainer.getCurrentPageView().getViewContainer().getChildAt(0) instanceof PullListView);
		tap(main, "积分翻倍");
		waitFor("the message page", () -> texts(main).contains("今日消费积分翻倍。"));
		waitFor("the message marked read", () -> read().contains(id));

		Cursor c = main.getContentResolver().query(Uri.parse("content://" + PullUtils.getPackageName() + "/t_pullmessage"),
				null, null, null, null);
		assertEquals(stored(), titles(c));
		DataBean centre = new DataBean();
		centre.setActionType(10);
		new MyOnItemClickListener(Collections.singletonList(centre), main, null).onItemClick(null, null, 0, 0);
		AppRunner.idle(100);
		assertTrue(main.mMainContainer.getCurrentPageView().getViewContainer().getChildAt(0) instanceof PullListView);
		assertTrue(texts(main).contains("积分翻倍"));
	}

	// 55: the settings button of the message list opens the push settings; the switch and the
	// start hour chosen there reach the server when the page is left, and clearing empties the
	// list here and on the server.
	@Test
	public void settingsReachTheServer() throws Exception {
		MainActivity main = AppRunner.start();
		post("周末市集", "TXT", "周末市集开张。");
		pull("周末市集");
		tap(main, "我的");
		waitFor("the member page", () -> texts(main).contains("消息中心"));
		tap(main, "消息中心");
		waitFor("the message list", () -> texts(main).contains("周末市集"));
		main.findViewById(R.id.title_pull_setting_img).performClick();
		waitFor("the settings", () -> texts(main).contains(from + "点") && texts(main).contains(to + "点"));
		main.findViewById(R.id.pull_settings_view_btn_on_off).performClick();
		tap(main, from + "点");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		tap(main, "清空消息");
		back(main);
		waitFor("the settings saved", () -> ((Map<?, ?>) state("pushSettings")).get(Integer.valueOf(userId)) != null);
		assertArrayEquals(new String[] {"0", "6", to}, (String[]) ((Map<?, ?>) state("pushSettings")).get(Integer.valueOf(userId)));
		waitFor("the messages cleared", () -> ((Collection<?>) state("pushCleared")).contains(userId + "-1"));
		assertTrue(stored().isEmpty() && texts(main).contains("暂无推送消息"));
	}

	// Settings the server holds without an end hour are not overwritten by opening and leaving the
	// settings page.
	@Test
	@SuppressWarnings("unchecked")
	public void settingsWithoutAnEndHourAreLeftAsTheServerHasThem() throws Exception {
		MainActivity main = AppRunner.start();
		Assume.assumeNotNull(AppRunner.server());
		userId = UserBean.getInstance().getUserId();
		synchronized (state("data")) {
			((Map<Integer, String[]>) state("pushSettings")).put(Integer.valueOf(userId), new String[] {"1", "8", null});
		}
		tap(main, "我的");
		waitFor("the member page", () -> texts(main).contains("消息中心"));
		tap(main, "消息中心");
		main.findViewById(R.id.title_pull_setting_img).performClick();
		Thread.sleep(1000);
		AppRunner.idle(100);
		back(main);
		Thread.sleep(1000);
		assertArrayEquals(new String[] {"1", "8", null}, (String[]) ((Map<?, ?>) state("pushSettings")).get(Integer.valueOf(userId)));
	}

	// The poll fetches messages only in the hours the user accepts, also across midnight.
	@Test
	public void pollsOnlyInTheAcceptedHours() throws Exception {
		AppRunner.start();
		post("夜间提醒", "TXT", "夜间消息。");
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		service = Robolectric.buildService(PullService.class).create();
		accept((hour + 2) % 24, (hour + 22) % 24);
		service.get().pull();
		assertTrue(stored().isEmpty());
		accept((hour + 22) % 24, (hour + 2) % 24);
		service.get().pull();
		assertTrue(stored().contains("夜间提醒"));
	}

	/** Sets this user's push on, in the hours from .. to, on the server. */
	@SuppressWarnings("unchecked")
	private void accept(int from, int to) throws Exception {
		this.from = String.valueOf(from);
		this.to = String.valueOf(to);
		Object data = state("data");
		synchronized (data) {
			((Map<Integer, String[]>) state("pushSettings")).put(Integer.valueOf(userId), new String[] {"1", this.from, this.to});
		}
	}

	/** Adds a message for every user to the server stand-in; returns this user's message id. */
	private String post(String title, String type, String value) throws Exception {
		Assume.assumeNotNull(AppRunner.server());
		userId = UserBean.getInstance().getUserId();
		Object data = state("data");
		synchronized (data) {
			JSONArray push = (JSONArray) state("push");
			int id = 1000 + push.size();
			push.add(new JSONObject().fluentPut("id", id).fluentPut("title", title).fluentPut("summary", value)
					.fluentPut("time", "2024-06-01 09:00:00").fluentPut("interval", "0")
					.fluentPut("body", new JSONArray().fluentAdd(new JSONArray().fluentAdd(type).fluentAdd(value))));
			return userId + "-" + id;
		}
	}

	/**
	 * Runs the PullService that WelcomeActivity started until it notifies the titled message, in
	 * hours the user accepts whatever the time of day.
	 */
	private Notification pull(String title) throws Exception {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		accept((hour + 23) % 24, (hour + 1) % 24);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PullService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(PullService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] found = new Notification[1];
		waitFor("the notification", () -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (title.equals(shadowOf(n).getContentTitle())) {
					found[0] = n;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the notification: WelcomeActivity forwards its intent to the running MainActivity. */
	private static Dialog open(MainActivity main, Notification n) throws Exception {
		Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, tapped).create();
		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main.onNewIntent(next);
		AppRunner.idle(100);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	private static List<String> stored() {
		return titles(new PullDBOpenDao(RuntimeEnvironment.getApplication()).queryAll());
	}

	private static List<String> titles(Cursor c) {
		List<String> titles = new ArrayList<String>();
		for (MessageData md : PullUtils.getListMessageDataBean(c)) {
			titles.add(md.getTitle());
		}
		c.close();
		return titles;
	}

	private static Collection<?> read() throws Exception {
		Object data = state("data");
		synchronized (data) {
			return new ArrayList<Object>((Collection<?>) state("pushRead"));
		}
	}

	private static void back(MainActivity main) throws Exception {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.idle(100);
	}
}
