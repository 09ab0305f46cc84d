package com.prinozo.universal.ui.view.listener;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.Screen.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.ListImageView;
import com.prinozo.universal.ui.view.LocationView;

/** A tapped item opens the page its catalogue names. */
@RunWith(RobolectricTestRunner.class)
public class MyOnClickListenerTest {

	@Test
	public void catalogueTapsPushTheNextPage() throws Exception {
		MainActivity main = AppRunner.start();
		PageView home = waitForPage("首页");

		// a content catalogue (next page type 1): its first page of contents, 5 a page
		((View) find(home, "新闻资讯").getParent()).performClick();
		PageView list = waitForPage("新闻资讯");
		assertSame(home, list.mPrePageView);
		ListImageView v = find(list, ListImageView.class);
		assertEquals(5, v.getListDataBean().size());
		assertEquals("城市绿道全线贯通", v.getListDataBean().get(0).getTitle());

		// a catalogue of another page (next page type 0): that page with its own views
		main.mMainContainer.back();
		((View) find(home, "门店地图").getParent()).performClick();
		PageView map = waitForPage("门店地图");
		assertSame(home, map.mPrePageView);
		assertNotNull(find(map, LocationView.class));
	}
}
