package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.TouchImageView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal1512.R;

/** The image-pager details (5c, 6c, 7c) of the 图集欣赏 catalogue, and ImageBrowser. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerDetailTest {

	@Test
	public void eachPagerDetailShowsTheContentsImagesAndATapOpensTheImageBrowser() throws Exception {
		MainActivity main = AppRunner.start();
		// 首页 grid -> 图集欣赏 (catalogue 24, Grid1)
		Screen.open(Screen.clickables(Screen.view(Grid5StyleView.class)).get(1));
		final GridView grid = Screen.view(Grid1StyleView.class).findViewById(R.id.grid1_style);
		AppRunner.waitFor("three pictures", () -> grid.getChildCount() == 3);
		// 城市夜景: detail type 7, Detail5c with three pictures
		Screen.open(grid.getChildAt(2));
		ViewPager pager = pager(Screen.view(Detail5c.class), R.id.detail5c_viewpager, 3);
		Screen.tap(pager.getChildAt(0));
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageBrowser.class.getName(), browse.getComponent().getClassName());
		assertTrue(browse.getStringExtra("urls").endsWith("/res/g3403_1_320x240.png"));
		// ImageBrowser shows that picture
		final ImageBrowser browser = Robolectric.buildActivity(ImageBrowser.class, browse).setup().get();
		AppRunner.waitFor("the picture", () -> browser.findViewById(R.id.touchImageView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, browser.findViewById(R.id.progressbar).getVisibility());
		main.mMainContainer.back();
		// 西湖四季: detail type 5, Detail7c with four pictures
		Screen.open(grid.getChildAt(0));
		pager(Screen.view(Detail7c.class), R.id.detail7c_viewpager, 4);
		main.mMainContainer.back();
		// 手工茶具: detail type 6, Detail6c with two pictures and its action bar; 订购 opens the order page
		Screen.open(grid.getChildAt(1));
		pager(Screen.view(Detail6c.class), R.id.detail6c_viewpager, 2);
		Screen.open(Screen.view(com.prinozo.universal.ui.view.support.ActionBar.class).findViewById(R.id.actionbar_order));
		WebView order = Screen.view(MyWebView.class).findViewById(R.id.my_webview_id);
		assertTrue(shadowOf(order).getLastLoadedUrl().endsWith("/page/order3402.html"));
	}

	private static ViewPager pager(View detail, int id, final int pictures) throws Exception {
		final ViewPager pager = detail.findViewById(id);
		AppRunner.waitFor(pictures + " pictures", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == pictures);
		return pager;
	}
}
