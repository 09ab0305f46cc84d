package com.prinozo.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.ConfigurationManager;
import com.prinozo.universal1512.R;

/** The splash reads config.ini, logs the device in as a client, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void splashReadsConfigThenOpensMain() throws Exception {
		AppRunner.server();
		AppRunner.prepareDevice();
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppConfiger cfg = AppConfiger.getAppConfiger();
		assertEquals(1512, cfg.getAPP_ID());
		assertEquals(1.0, cfg.getAPP_VERSION(), 0);
		assertTrue(cfg.getSERVERHOST().matches("http://127\\.0\\.0\\.1:\\d+/UniversalApi/Handler"));
		assertEquals(cfg.getSERVERHOST().replace("Handler", "d?id=1512"), ((UniversalApplication) welcome.getApplication()).getShareUrl());
		List<AppModle> tabs = cfg.getModleList();
		assertEquals(5, tabs.size());
		assertEquals("首页", tabs.get(0).getModleFun());
		assertEquals("1", tabs.get(0).getModleState());
		assertEquals("1", tabs.get(4).getModleMore());
		// no splash downloaded yet: the bundled one
		assertTrue(welcome.findViewById(R.id.welcomelayout).getBackground() instanceof GradientDrawable);

		// the splash stays at least 3 s, then MainActivity
		AppRunner.idle(2900);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		AppRunner.waitFor("MainActivity", new Callable<Boolean>() {
			public Boolean call() {
				return welcome.isFinishing();
			}
		});
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void clientLoginGetsAndKeepsAToken() throws Exception {
		AppRunner.server();
		AppRunner.prepareDevice();
		final ConfigurationManager prefs = ConfigurationManager.getInstance(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AppRunner.waitFor("the token", new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("universal_token", "").length() > 0;
			}
		});
		String token = UserBean.getInstance().getMyToken();
		assertEquals(token, prefs.getString("universal_token", ""));
		Map<String, Object> tokens = Screen.state("tokens");
		Object t = tokens.get(token);
		assertNotNull(t);
		assertTrue((Boolean) Screen.field(t, "user", "anon"));
		assertFalse(UserBean.getInstance().getLoginState());

		// the next start (a new process) keeps the stored token and asks for no other
		int issued = tokens.size();
		AppRunner.prepareDevice();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		AppRunner.idle(1000);
		assertEquals(token, UserBean.getInstance().getMyToken());
		assertEquals(issued, tokens.size());
	}

	@Test
	public void leavingTheSplashEarlyOpensNoMain() throws Exception {
		AppRunner.server();
		AppRunner.prepareDevice();
		final ConfigurationManager prefs = ConfigurationManager.getInstance(RuntimeEnvironment.getApplication());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().get();
		AppRunner.waitFor("the token", new Callable<Boolean>() {
			public Boolean call() {
				return prefs.getString("universal_token", "").length() > 0;
			}
		});
		AppRunner.idle(5000);
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertFalse(welcome.isFinishing());
	}
}
