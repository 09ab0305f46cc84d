package com.prinozo.universal.db;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.Detail2c;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

	/** A content row as the lists hand it to a detail page (detail type 1: Detail3c). */
	static DataBean content(int id, String title) throws Exception {
		DataBean b = new DataBean();
		b.setId(id);
		b.setTitle(title);
		b.setDescribe(title + "的摘要");
		b.setActionType(-1);
		b.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
		b.setDetailPageType(1);
		b.setDetailPageUrl("http://127.0.0.1:" + AppRunner.server().getPort() + "/page/" + id + ".html?id=" + id);
		return b;
	}

	/** The titles the local list on screen shows, once it shows the expected ones. */
	static void waitForList(final String expected) throws Exception {
		waitForRecords("list", () -> {
			ListStyleView list = find(root(), ListStyleView.class);
			return list == null ? new ArrayList<DataBean>() : list.getViewBean().getListDataBean();
		}, expected);
	}

	/** Waits for the local records of one kind (or the list on screen) to hold the titles expected. */
	static void waitForRecords(final String kind, final Callable<List<DataBean>> records, final String expected) throws Exception {
		AppRunner.waitFor("the local " + kind + " " + expected, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<String> titles = new ArrayList<String>();
				for (DataBean b : records.call()) titles.add(b.getTitle());
				return titles.toString().equals(expected);
			}
		});
	}

	// What the user joins, orders and favours on the detail pages (Detail1c, Detail2c) is
	// recorded locally and listed on "本地记录": orders and joins from its list (acts 3 and 6),
	// favourites from its cover flow (act 4). A row opens its content, and the list reloads when
	// shown again.
	@Test
	public void localOrdersJoinsAndFavouritesAreListed() throws Exception {
		MainActivity main = AppRunner.start();
		final DBContentProvider db = DBContentProvider.getProvider(main);
		loginFromCircle();
		tap("分类");
		tap("热门推荐");
		tapItem("周末天气晴好");
		waitFor(Detail1c.class);
		click(R.id.detail1c_join);
		waitForRecords("joins", () -> db.getJoinList(), "[周末天气晴好]");
		click(R.id.detail1c_favorites);
		waitForRecords("favourites", () -> db.getFavoriteList(), "[周末天气晴好]");
		back();
		tapItem("城市绿道全线贯通");
		waitFor(Detail2c.class);
		click(R.id.detail2c_shoping);
		waitForRecords("orders", () -> db.getOrderList(), "[城市绿道全线贯通]");
		click(R.id.detail2c_favorites);
		waitForRecords("favourites", () -> db.getFavoriteList(), "[周末天气晴好, 城市绿道全线贯通]");
		back();
		back();

		tap("更多");
		tapItem("本地记录");
		tap("本地订购");
		waitForList("[城市绿道全线贯通]");
		tapItem("城市绿道全线贯通");
		waitFor(Detail2c.class);
		db.addOrder(content(3110, "菜价保持平稳"));
		back();
		waitForList("[城市绿道全线贯通, 菜价保持平稳]");
		back();

		tap("本地参与");
		waitForList("[周末天气晴好]");
		back();
		tapItem("本地收藏");
		waitForList("[周末天气晴好, 城市绿道全线贯通]");
	}

	// The rules the local lists rest on: each kind is found only by its own check, and a second
	// favourite of the same content stays one record.
	@Test
	public void favouriteOrderAndJoinAreKeptApart() throws Exception {
		DBContentProvider db = DBContentProvider.getProvider(AppRunner.start());
		int id = (int) (System.nanoTime() & 0xfffffff);
		DataBean fav = content(id, "收藏的活动" + id), order = content(id + 1, "下单的楼盘" + id), join = content(id + 2, "参加的活动" + id);
		assertFalse(db.checkHasFavorite(fav));
		assertTrue(db.addFavorite(fav) > 0 && db.addOrder(order) > 0 && db.addJoin(join) > 0);
		assertTrue(db.checkHasFavorite(fav) && db.checkHasOrder(order) && db.checkHasJoin(join));
		assertFalse(db.checkHasOrder(fav) || db.checkHasJoin(order) || db.checkHasFavorite(join));
		db.addFavorite(fav);
		int n = 0;
		for (DataBean b : db.getFavoriteList()) {
			n += fav.getTitle().equals(b.getTitle()) ? 1 : 0;
		}
		assertEquals(1, n);
	}
}
