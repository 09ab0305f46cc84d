package com.prinozo.universal.cache.data;

import static com.prinozo.universal.AppRunner.state;
import static com.prinozo.universal.AppRunner.tap;
import static com.prinozo.universal.AppRunner.texts;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.ui.PageView;

/**
 * The data cache (DataLoader over DataCache): a catalogue's content list is kept under its cache name
 * and shown again from there; MainActivity clears the cache folder when it starts online, after
 * which the reply is fetched anew.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoaderTest {

	private static final String OLD = "滨江花园", NEW = "滨江花园二期";

	@Test
	public void aReplyIsServedFromTheCacheUntilTheCacheIsCleared() throws Exception {
		MainActivity main = AppRunner.start();
		Assume.assumeNotNull(AppRunner.server());
		// as a new process of this device: the disk cache under this run's storage
		DataLoader.getInstance(main).initDataCached(main);
		open(main);
		waitFor("the estate list", () -> list(main).contains(OLD));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		JSONObject estate = (JSONObject) ((Map<?, ?>) state("contents")).get(3301);
		try {
			synchronized (state("data")) {
				estate.put("name", NEW);
			}
			// the reply stored under the catalogue's cache name comes back: the old title
			open(main);
			waitFor("the cached estate list", () -> list(main).contains(OLD));
			assertFalse(list(main).contains(NEW));

			// a new process: MainActivity, started online, clears the cache folder
			DataLoader.getInstance(main).initDataCached(main);
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			int tabs = AppConfiger.getAppConfiger().getModleList().size();
			waitFor("the first page", () -> texts(again).size() > tabs);
			open(again);
			waitFor("the fetched estate list", () -> list(again).contains(NEW));
		} finally {
			synchronized (state("data")) {
				estate.put("name", OLD);
			}
		}
	}

	private PageView home;

	/** Taps the estate catalogue of the second tab's page. */
	private void open(MainActivity main) throws Exception {
		tap(main, "分类");
		waitFor("the estate catalogue", () -> texts(main).contains("楼盘展示"));
		home = main.mMainContainer.getCurrentPageView();
		tap(main, "楼盘展示");
	}

	/** The texts of the page shown over the tab's page; empty while that one shows. */
	private List<String> list(MainActivity main) {
		List<String> out = new ArrayList<String>();
		PageView page = main.mMainContainer.getCurrentPageView();
		if (page != home) {
			AppRunner.collect(page, out);
		}
		return out;
	}
}
