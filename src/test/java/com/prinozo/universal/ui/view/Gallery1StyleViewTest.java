package com.prinozo.universal.ui.view;

import static com.prinozo.universal.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal1512.R;

/**
 * The first page's banner (style 6051, three items): its circle indicator fills the dot of the
 * page the pager shows, as the pager turns by itself every 4 s and when it is turned.
 */
@RunWith(RobolectricTestRunner.class)
public class Gallery1StyleViewTest {

	@Test
	public void indicatorFollowsThePager() throws Exception {
		MainActivity main = AppRunner.start();
		Gallery1StyleView gallery = find(main.mMainContainer.getCurrentPageView(), Gallery1StyleView.class);
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery1_view_viewpager);
		CirclePageIndicator indicator = (CirclePageIndicator) gallery.findViewById(R.id.gallery1_view_indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(pager.getCurrentItem(), dot(indicator));

		int before = pager.getCurrentItem();
		AppRunner.idle(4000);
		assertNotEquals(before, pager.getCurrentItem());
		settled(pager, indicator, pager.getCurrentItem());

		int other = (pager.getCurrentItem() + 1) % 3;
		pager.setCurrentItem(other);
		settled(pager, indicator, other);
	}

	/** The pager's slide, drawn frame by frame as a screen does: once it ends, the indicator fills the page's dot. */
	private static void settled(final ViewPager pager, CirclePageIndicator indicator, final int page) throws Exception {
		AppRunner.waitFor("the slide to page " + page, () -> {
			pager.computeScroll();
			return pager.getScrollX() == page * pager.getWidth();
		});
		assertEquals(page, dot(indicator));
	}

	/** Which of the indicator's dots it fills: it draws each page's dot, then the filled one. */
	private static int dot(CirclePageIndicator indicator) {
		Canvas canvas = new Canvas();
		indicator.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		List<Float> pages = new ArrayList<Float>();
		for (int i = 0; i < drawn.getCirclePaintHistoryCount() - 1; i++) {
			if (!pages.contains(drawn.getDrawnCircle(i).centerX)) {
				pages.add(drawn.getDrawnCircle(i).centerX);
			}
		}
		assertEquals(3, pages.size());
		return pages.indexOf(drawn.getDrawnCircle(drawn.getCirclePaintHistoryCount() - 1).centerX);
	}
}
