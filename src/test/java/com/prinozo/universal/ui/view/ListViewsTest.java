package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.ListImage1View;
import com.prinozo.universal.ui.view.noscroll.ListStyle1View;
import com.prinozo.universal.ui.view.noscroll.ListTile1View;
import com.prinozo.universal1512.R;

/** The content lists of every style, their "more" row, and paging as the user scrolls. */
@RunWith(RobolectricTestRunner.class)
public class ListViewsTest {

	@Test
	public void everyListStyleShowsItsRowsAndItsMoreRowOpensTheWholeList() throws Exception {
		AppRunner.start();
		// 首页 最新资讯 (2053): image rows up to lineNumbeInView 3, the last place taken by the more row
		final LinearLayout news = Screen.view(ListImage1View.class).findViewById(R.id.list_image_1_view);
		assertEquals(3, news.getChildCount());
		// 更多 (2002) -> 样式展示
		Screen.tap("更多");
		Screen.open("样式展示");
		Screen.view(ListTile1View.class);
		List<String> t = Screen.texts();
		// 2051 and 11002: two rows and a more row; 11004 and 11001 (showAllInView): every row
		assertTrue(t.containsAll(Arrays.asList("老街改造完成", "夜市美食节开幕", "城市绿道全线贯通", "新地铁线路试运行", "马拉松报名启动",
				"社区义诊活动", "亲子烘焙体验课", "摄影沙龙")));
		assertFalse(t.contains("公园新增儿童乐园"));
		assertFalse(t.contains("周末天气晴好"));
		// the more row of 热门 (2051) opens a page of the whole list
		LinearLayout hot = Screen.view(ListStyle1View.class).findViewById(R.id.list_style_1_view);
		// a row is listheight (80) and the top and bottom margins (4 + 4) high
		assertEquals(88, hot.getChildAt(0).getHeight());
		Screen.open(Screen.clickables(hot.getChildAt(hot.getChildCount() - 1)).get(0));
		Screen.text("公园新增儿童乐园");
		assertEquals("样式展示", Screen.page().getPageBean().getPageTitle());
		// 九宫格 (4051) -> 楼盘展示 (2001): rows with title and description
		MainActivity.sMainActivity.mMainContainer.back();
		Screen.open(Screen.clickables(Screen.view(Grid4StyleView.class)).get(1));
		Screen.view(ListStyleView.class);
		assertTrue(Screen.texts().containsAll(Arrays.asList("滨江花园", "地铁口精装三居，均价32000元/平。", "西溪公寓")));
	}

	// A list limited to one row, holding one item, shows that item.
	@Test
	public void aListOfOneRowShowsItsOnlyItem() throws Exception {
		AppRunner.start();
		ViewBean news = Screen.view(ListImage1View.class).getViewBean();
		ViewBean one = new ViewBean();
		one.setViewStyle(news.getViewStyle());
		one.getViewStyleBean().setShowAllInView(0);
		one.getViewStyleBean().setShowNumItem(1);
		one.getListDataBean().add(news.getListDataBean().get(0));
		PageBean page = new PageBean();
		page.getListChild().add(one);
		MainActivity.sMainActivity.setCurrentPageView(page);
		LinearLayout rows = Screen.view(ListImage1View.class).findViewById(R.id.list_image_1_view);
		assertEquals(1, rows.getChildCount());
	}

	@Test
	public void scrollingAWholePageListToItsBottomFetchesTheNextPages() throws Exception {
		AppRunner.start();
		Screen.tap("更多");
		Screen.open("样式展示");
		// 图文列表 (catalogue 41: 2051 showing all, 12 news, 5 a page)
		Screen.open("图文列表");
		final LinearLayout rows = Screen.view(ListStyle1View.class).findViewById(R.id.list_style_1_view);
		assertEquals(5, rows.getChildCount());
		for (int i = 0; i < 6 && rows.getChildCount() < 12; i++) {
			Screen.drag(Screen.page().mAutoScrollView, 100, 300, 20);
			AppRunner.idle(500);
		}
		assertEquals(12, rows.getChildCount());
		assertTrue(Screen.texts().contains("博物馆新展开幕"));
	}

	@Test
	public void scrollingToTheEndOfAListFetchesItsNextPagesUntilTheLast() throws Exception {
		AppRunner.start();
		// 新闻资讯 (catalogue 21: 12 news, 5 a page) from the home grid
		Screen.open(Screen.clickables(Screen.view(Grid5StyleView.class)).get(0));
		final ListView list = Screen.view(ListImageView.class).findViewById(R.id.list_style);
		AppRunner.waitFor("first page", () -> list.getAdapter().getCount() == 5);
		AppRunner.waitFor("pages 2 and 3", () -> {
			Screen.drag(list, 100, 300, 20);
			return list.getAdapter().getCount() == 12;
		});
		for (int i = 0; i < 5 && list.getLastVisiblePosition() < 11; i++) Screen.drag(list, 100, 300, 20);
		AppRunner.idle(1000);
		assertEquals(12, list.getAdapter().getCount());
		// the last row, at the list's end, is the last news of page 3
		Screen.open(list.getChildAt(list.getChildCount() - 1));
		Screen.view(Detail3c.class);
		assertTrue(Screen.texts().contains("博物馆新展开幕"));
	}
}
