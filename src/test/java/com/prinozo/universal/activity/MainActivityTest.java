package com.prinozo.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal1512.R;

/** What MainActivity does as it starts: cache housekeeping, the update check, the shortcut offer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startDeletesTheDataCacheAndANewVersionAllCaches() throws Exception {
		File cachefu = new File(Environment.getExternalStorageDirectory(), "Android/data/com.prinozo.universal1512/cache/cachefu");
		File old = touch(new File(cachefu, "0.9/data_cache/x"));
		AppRunner.start();
		assertFalse(old.exists());

		// the same version again: only this version's data cache goes
		File data = touch(new File(cachefu, "1.0/data_cache/marker"));
		old = touch(new File(cachefu, "0.9/data_cache/x"));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(data.exists());
		assertTrue(old.exists());
	}

	@Test
	public void newerVersionOffersTheUpdateOnceADayAndRefreshesTheSplash() throws Exception {
		JSONObject update = Screen.<JSONObject>state("app").getJSONObject("update");
		JSONObject was = (JSONObject) update.clone();
		update.fluentPut("version", 2.0).fluentPut("state", 2).fluentPut("loading", 1);
		try {
			MainActivity main = AppRunner.start();
			AlertDialog d = waitForDialog("发现新版本，是否更新？");
			assertEquals(main.getString(R.string.ignore), d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			AppRunner.idle(100);
			Intent browser = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertTrue(browser.getDataString().endsWith("/UniversalApi/d?id=1512"));

			// the new splash is downloaded and the next start shows it
			final File splash = new File(Environment.getExternalStorageDirectory(), "Android/com.prinozo.universal15121.0/splash.png");
			AppRunner.waitFor("the splash", new Callable<Boolean>() {
				public Boolean call() {
					return splash.length() > 0;
				}
			});
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			assertTrue(welcome.findViewById(R.id.welcomelayout).getBackground() instanceof BitmapDrawable);

			// not again the same day
			Robolectric.buildActivity(MainActivity.class).setup();
			AppRunner.waitFor("the second check", new Callable<Boolean>() {
				public Boolean call() {
					return RuntimeEnvironment.getApplication().getSharedPreferences("update_file", 0).getInt("count", 0) == 2;
				}
			});
			assertEquals(1, count("发现新版本，是否更新？"));
		} finally {
			update.clear();
			update.putAll(was);
		}
	}

	@Test
	public void forcedUpdateLeavesTheApp() throws Exception {
		JSONObject update = Screen.<JSONObject>state("app").getJSONObject("update");
		JSONObject was = (JSONObject) update.clone();
		update.fluentPut("version", 2.0).fluentPut("state", 1);
		try {
			MainActivity main = AppRunner.start();
			final AlertDialog d = waitForDialog("发现新版本，是否更新？");
			assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			assertEquals(main.getString(R.string.update_now), d.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			assertTrue(Screen.exits(new Callable<Void>() {
				public Void call() throws Exception {
					d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
					AppRunner.idle(100);
					return null;
				}
			}));
			assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		} finally {
			update.clear();
			update.putAll(was);
		}
	}

	@Test
	public void firstLaunchOffersAShortcut() throws Exception {
		MainActivity main = AppRunner.start();
		AlertDialog d = waitForDialog(main.getString(R.string.shortcut_message));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle(100);
		Intent sent = null;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				sent = i;
			}
		}
		assertEquals(main.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

		// offered once a version
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, count(main.getString(R.string.shortcut_message)));
	}

	static File touch(File f) throws Exception {
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	/**
	 * The shown alert dialogs of this test's app with the message (a thread of an earlier test's app, which on a
	 * device would have ended with its process, may still show one on that app's activity).
	 */
	static List<AlertDialog> dialogs(String message) {
		List<AlertDialog> out = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.getContext().getApplicationContext() == RuntimeEnvironment.getApplication()
					&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
				out.add((AlertDialog) d);
			}
		}
		return out;
	}

	static int count(String message) {
		return dialogs(message).size();
	}

	static AlertDialog waitForDialog(final String message) throws Exception {
		AppRunner.waitFor("the dialog: " + message, new Callable<Boolean>() {
			public Boolean call() {
				return !dialogs(message).isEmpty() && dialogs(message).get(0).isShowing();
			}
		});
		return dialogs(message).get(0);
	}
}
