package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.support.ImageViewTouch;
import com.prinozo.universal1512.R;

/** The house detail and its four tiles, and a picture of it in the zoomable image. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

	/** 更多 -> 样式展示 -> 楼盘展示 (catalogue 23) -> 滨江花园: the house detail's tiles. */
	private static GridView openHouse() throws Exception {
		AppRunner.start();
		Screen.tap("更多");
		Screen.open("样式展示");
		Screen.open(Screen.clickables(Screen.view(Grid4StyleView.class)).get(1));
		Screen.open("滨江花园");
		final GridView tiles = Screen.view(Detail4c.class).findViewById(R.id.grid3_style);
		AppRunner.waitFor("the four tiles", () -> tiles.getChildCount() == 4);
		return tiles;
	}

	@Test
	public void theTilesOpenTheIntroThePicturesTheShopsAndACall() throws Exception {
		GridView tiles = openHouse();
		MainActivity main = MainActivity.sMainActivity;
		// intro: the detail web page the server named
		Screen.open(tiles.getChildAt(0));
		WebView web = Screen.view(Detail3c.class).findViewById(R.id.detail3c_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/3301.html?id=3301"));
		main.mMainContainer.back();
		// pictures: a pager of the house's three images
		Screen.open(tiles.getChildAt(1));
		ViewPager pager = Screen.view(Gallery2StyleView.class).findViewById(R.id.gallery2_view_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		main.mMainContainer.back();
		// map: the house's two shops as markers
		Screen.open(tiles.getChildAt(2));
		List<String> shops = new ArrayList<String>();
		for (Overlay o : Screen.view(MapView.class).getOverlays()) {
			for (int i = 0; o instanceof ItemizedOverlay && i < ((ItemizedOverlay<?>) o).size(); i++) {
				shops.add(((ItemizedOverlay<?>) o).getItem(i).getTitle());
			}
		}
		assertEquals("[优选生活湖滨店, 优选生活滨江店]", shops.toString());
		main.mMainContainer.back();
		// contact: two numbers to choose from, the chosen one is called
		Screen.tap(tiles.getChildAt(3));
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("057188001513", chooser.getItems()[1].toString());
		chooser.clickOnItem(1);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:057188001513", call.getDataString());
	}

	@Test
	public void aTappedPictureOpensZoomableWithoutTitleOrTabs() throws Exception {
		GridView tiles = openHouse();
		Screen.open(tiles.getChildAt(1));
		ViewPager pager = Screen.view(Gallery2StyleView.class).findViewById(R.id.gallery2_view_viewpager);
		Screen.open(pager.getChildAt(pager.getCurrentItem()));
		final ImageViewTouch image = Screen.view(ZoomView.class).findViewById(R.id.zoom_img);
		assertEquals(View.GONE, Screen.page().mTitleLayout.getVisibility());
		assertEquals(PageBean.PAGE_GUIDER_GONE, Screen.page().getGuiderVisibility());
		AppRunner.waitFor("the picture", () -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
		// a double tap zooms in to twice the size, another back out
		View root = Screen.view(ZoomView.class).findViewById(R.id.zoom_rootlayout);
		Screen.doubleTap(root);
		assertEquals(2f, image.getScale(), 0.01);
		Screen.doubleTap(root);
		assertEquals(1f, image.getScale(), 0.01);
	}
}
