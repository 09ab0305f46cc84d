package com.prinozo.universal.ui.view.support;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.app.config.AppModle;

/**
 * Navigation style 1 (config.ini NavigateStyleId 1): MainActivity builds the scrolling GuiderBar2,
 * which selects the tab marked as default ([GuideBar] state 1) and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class GuiderBar2Test {

	// The settings are changed as config.ini would set them, once WelcomeActivity has read it:
	// style 1, and the second tab (分类) as the default one.
	@Test
	public void selectsTheDefaultTabAndOpensItsPage() throws Exception {
		AppRunner.start();
		AppConfiger cfg = AppConfiger.getAppConfiger();
		List<AppModle> tabs = cfg.getModleList();
		cfg.setGUIDERBAR_STYLE(1);
		tabs.get(0).setModleState("0");
		tabs.get(1).setModleState("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GuiderBar2 bar = find(main.getWindow().getDecorView(), GuiderBar2.class);
		waitFor("the default tab's page", () -> AppRunner.texts(main).contains("本地新鲜事"));
		assertEquals("分类", bar.getCurrentGuider().getTextView().getText().toString());
		assertEquals(1, bar.getSelectedItemPosition() % tabs.size());
	}
}
