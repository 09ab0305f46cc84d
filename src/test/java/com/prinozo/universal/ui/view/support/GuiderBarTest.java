package com.prinozo.universal.ui.view.support;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.Screen.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;

/** The bottom tabs load each tab's page from the server. */
@RunWith(RobolectricTestRunner.class)
public class GuiderBarTest {

	@Test
	public void eachTabShowsItsOwnPage() throws Exception {
		final MainActivity main = AppRunner.start();
		GuiderBar bar = find(main.getWindow().getDecorView(), GuiderBar.class);
		assertEquals(5, bar.getChildCount());
		waitForPage("首页");
		assertSame(bar.getChildAt(0), bar.getCurrentGuider());

		bar.getChildAt(1).performClick();
		assertNotNull(find(waitForPage("分类"), "楼盘展示"));
		assertSame(bar.getChildAt(1), bar.getCurrentGuider());

		// the "more" tab (more=1) asks for the more-content list and shows its menu
		bar.getChildAt(4).performClick();
		AppRunner.waitFor("the more menu", new Callable<Boolean>() {
			public Boolean call() {
				return find(Screen.page(), "关于我们") != null;
			}
		});
		assertNotNull(find(Screen.page(), "样式展示"));
	}

	@Test
	public void navigateStyle1UsesTheScrollingBar() throws Exception {
		AppRunner.start();
		AppConfiger.getAppConfiger().setGUIDERBAR_STYLE(1);
		// a Gallery tells its selection after layout, as on a device (Robolectric would tell it at once)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			GuiderBar2 bar = find(main.getWindow().getDecorView(), GuiderBar2.class);
			waitForPage("首页");
			assertEquals("首页", bar.getCurrentGuider().getTextView().getText());

			bar.setSelection(bar.getSelectedItemPosition() + 2);
			waitForPage("商城");
			assertEquals("商城", bar.getCurrentGuider().getTextView().getText());
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}
}
