package com.prinozo.universal.ui;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.ui.view.GateShops;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	static List<String> events() {
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("MobileProbe")) {
			out.add(i.msg);
		}
		return out;
	}

	static boolean has(String prefix) {
		for (String e : events()) {
			if (e.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	// The analytics SDK hears the app's start, the time on a tab's page (from its showing
	// until another tab replaces it) and each tap on an item, by the item's title.
	@Test
	public void startPagesAndTapsAreCounted() throws Exception {
		Activity main = AppRunner.start();
		assertTrue(has("[1,\"com.prinozo.universal.activity.WelcomeActivity\""));
		assertTrue(!has("[3,\"首页\""));
		GateShops.click(main, "更多");
		assertTrue(has("[3,\"首页\""));
		GateShops.click(main, "关于我们");
		assertTrue(events().toString(), has("[3,\"关于我们\""));
	}
}
