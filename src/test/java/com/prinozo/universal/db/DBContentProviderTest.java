package com.prinozo.universal.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.view.listener.MyOnItemClickListener;

/**
 * The local records of favourites, orders and joins (DBContentProvider over DBHelper's Content
 * table): what is added is found by its check, and the local lists of acts 4, 3 and 6 show it.
 */
@RunWith(RobolectricTestRunner.class)
public class DBContentProviderTest {

	@Test
	public void favouriteOrderAndJoinAreAddedCheckedAndListed() throws Exception {
		MainActivity main = AppRunner.start();
		DBContentProvider db = DBContentProvider.getProvider(main);
		int id = (int) (System.nanoTime() & 0xfffffff);
		DataBean fav = content(id, "收藏的活动"), order = content(id + 1, "下单的楼盘"), join = content(id + 2, "参加的活动");
		assertFalse(db.checkHasFavorite(fav));
		assertTrue(db.addFavorite(fav) > 0 && db.addOrder(order) > 0 && db.addJoin(join) > 0);
		assertTrue(db.checkHasFavorite(fav) && db.checkHasOrder(order) && db.checkHasJoin(join));
		assertFalse(db.checkHasOrder(fav) || db.checkHasJoin(order) || db.checkHasFavorite(join));
		// a second favourite of the same content stays one record
		db.addFavorite(fav);
		assertEquals(1, titles(db.getFavoriteList()).stream().filter(fav.getTitle()::equals).count());

		List<DataBean> menu = Arrays.asList(act(4), act(3), act(6));
		MyOnItemClickListener l = new MyOnItemClickListener(menu, main, null);
		for (int i = 0; i < 3; i++) {
			l.onItemClick(null, null, i, i);
			AppRunner.idle(100);
			List<String> page = new ArrayList<String>();
			AppRunner.collect(main.mMainContainer.getCurrentPageView(), page);
			DataBean shown = i == 0 ? fav : i == 1 ? order : join;
			assertTrue(page.toString(), page.contains(shown.getTitle()));
			for (DataBean other : new DataBean[] {fav, order, join}) {
				assertTrue(other == shown || !page.contains(other.getTitle()));
			}
		}
	}

	private static DataBean content(int id, String title) {
		DataBean b = new DataBean();
		b.setId(id);
		b.setTitle(title + id);
		b.setImageUrl("default");
		return b;
	}

	private static DataBean act(int act) {
		DataBean b = new DataBean();
		b.setActionType(act);
		b.setTitle("act " + act);
		return b;
	}

	private static List<String> titles(List<DataBean> list) {
		List<String> out = new ArrayList<String>();
		for (DataBean b : list) {
			out.add(b.getTitle());
		}
		return out;
	}
}
