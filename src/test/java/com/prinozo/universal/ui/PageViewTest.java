package com.prinozo.universal.ui;

import static com.prinozo.universal.Screen.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;
import android.view.View;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

/** The page shell: title buttons, back through the history, the double back that exits. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

	@Test
	public void refreshRebuildsTheViews() throws Exception {
		AppRunner.start();
		final PageView home = waitForPage("首页");
		final View before = home.getViewContainer().getChildAt(0);
		home.findViewById(R.id.title_refresh_img).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.title_refresh_progressbar).getVisibility());
		AppRunner.waitFor("the page rebuilt", new Callable<Boolean>() {
			public Boolean call() {
				return home.getViewContainer().getChildCount() == 3 && home.getViewContainer().getChildAt(0) != before;
			}
		});
		assertEquals(View.VISIBLE, home.findViewById(R.id.title_refresh_img).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.title_refresh_progressbar).getVisibility());
	}

	@Test
	public void backWalksTheHistoryThenTwiceExits() throws Exception {
		final MainActivity main = AppRunner.start();
		PageView home = waitForPage("首页");
		((View) AppRunner.find(home, "精彩活动").getParent()).performClick();
		waitForPage("精彩活动");

		back(main);
		assertSame(home, Screen.page());
		assertEquals("首页", Screen.title());

		// at the first page: a hint, then a second back within 2 s leaves the app
		back(main);
		assertEquals(main.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
		AppRunner.idle(500);
		assertTrue(Screen.exits(new Callable<Void>() {
			public Void call() {
				back(main);
				return null;
			}
		}));
	}

	static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
