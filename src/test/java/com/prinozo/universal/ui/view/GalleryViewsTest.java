package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.support.CoverFlow;
import com.prinozo.universal1512.R;

/** The galleries and banners (Gallery1, 2, 3 and the half cover-flow). */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewsTest {

	@Test
	public void bannersAdvanceEveryFourSecondsAndAPictureOpensItsContent() throws Exception {
		MainActivity main = AppRunner.start();
		// 首页 焦点图 (6051): three pictures, the banner moving on every 4 s and round again
		ViewPager banner = Screen.view(Gallery1StyleView.class).findViewById(R.id.gallery1_view_viewpager);
		assertEquals(3, banner.getAdapter().getCount());
		int at = banner.getCurrentItem();
		for (int i = 1; i <= 3; i++) {
			AppRunner.idle(4000);
			assertEquals((at + i) % 3, banner.getCurrentItem());
		}
		// its first picture, 城市绿道全线贯通, with its title shown, opens that news
		Screen.open("城市绿道全线贯通");
		Screen.view(Detail2c.class);
		assertEquals("城市绿道全线贯通", Screen.page().getPageBean().getPageTitle());
		main.mMainContainer.back();
		// 更多 -> 样式展示: the half cover-flow (7002) of the picture sets; a tap opens the one tapped
		Screen.tap("更多");
		Screen.open("样式展示");
		CoverFlow half = Screen.view(Gallery3StyleHalfView.class).findViewById(R.id.gallery3_view_coverflow_half);
		assertEquals(3, half.getCount());
		openItem(half, 1);
		assertEquals("手工茶具", Screen.page().getPageBean().getPageTitle());
		main.mMainContainer.back();
		// 大图浏览 (6001): a pager of the catalogue's pictures
		Screen.open("大图浏览");
		ViewPager big = Screen.view(Gallery2StyleView.class).findViewById(R.id.gallery2_view_viewpager);
		assertEquals(3, big.getAdapter().getCount());
		main.mMainContainer.back();
		// 封面流 (6002): the cover-flow of the activities
		Screen.open("封面流");
		CoverFlow flow = Screen.view(Gallery3StyleView.class).findViewById(R.id.gallery3_view_coverflow);
		assertEquals(3, flow.getCount());
		openItem(flow, 2);
		assertEquals("摄影沙龙", Screen.page().getPageBean().getPageTitle());
	}

	/** A tap on a cover-flow item; its listener acts 10 ms later. */
	private static void openItem(CoverFlow flow, int position) throws Exception {
		com.prinozo.universal.ui.PageView before = Screen.page();
		flow.performItemClick(flow.getSelectedView(), position, position);
		AppRunner.waitFor("the item's page", () -> Screen.page() != before);
	}
}
