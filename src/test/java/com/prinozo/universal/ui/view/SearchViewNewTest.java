package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class SearchViewNewTest {

	// The typed search of the category tab finds products by its default type, and contents
	// by the type picked in its menu.
	@Test
	public void findsProductsAndContents() throws Exception {
		MainActivity main = openSearch();
		search(main, "耳机");
		AppRunner.waitText(main, "降噪无线耳机");
		assertFalse(titles(main).contains("智能手环"));
		main.findViewById(R.id.search_type).performClick();
		ListView types = AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		shadowOf(types).performItemClick(1);
		search(main, "地铁");
		AppRunner.waitText(main, "新地铁线路试运行");
		assertTrue(titles(main).contains("滨江花园"));
		assertFalse(titles(main).contains("城市绿道全线贯通"));
	}

	// An empty keyword is left out of the request: products come from every category, contents are
	// the first page of all.
	@Test
	public void emptyKeywordFindsEverything() throws Exception {
		final MainActivity main = openSearch();
		search(main, "");
		AppRunner.waitFor("products", () -> titles(main).size() > 1);
		assertTrue(titles(main).containsAll(java.util.Arrays.asList("降噪无线耳机", "竹纤维毛巾", "不锈钢保温杯")));
		main.findViewById(R.id.search_type).performClick();
		shadowOf(AppRunner.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1);
		search(main, "");
		AppRunner.waitFor("contents", () -> titles(main).contains("城市绿道全线贯通"));
		assertEquals(10, titles(main).size());
		// their reply has no total, yet the bottom of the list brings their next page
		AppRunner.waitFor("more contents", () -> {
			Screen.drag((ListView) main.findViewById(R.id.listview), 100, 300, 20);
			return titles(main).size() > 10;
		});
	}

	// Scrolling at the bottom while the next page is on its way asks for that page once.
	@Test
	public void scrollingAtTheBottomLoadsTheNextPageOnce() throws Exception {
		final MainActivity main = openSearch();
		search(main, "");
		final ListView list = (ListView) main.findViewById(R.id.listview);
		AppRunner.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		// the user flings the list to its end and nudges it back before the next page has come
		AppRunner.waitFor("the second page", () -> {
			Screen.drag(list, 100, 300, 20);
			Screen.drag(list, 100, 100, 160);
			return list.getAdapter().getCount() > 10;
		});
		AppRunner.idle(500);
		assertEquals(11, list.getAdapter().getCount());
	}

	private static MainActivity openSearch() throws Exception {
		final MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "分类");
		AppRunner.waitFor("the search field", () -> main.findViewById(R.id.edit_text) != null);
		return main;
	}

	private static void search(MainActivity main, String keyword) throws Exception {
		((EditText) main.findViewById(R.id.edit_text)).setText(keyword);
		main.findViewById(R.id.search_btn).performClick();
		AppRunner.idle(100);
	}

	/** The titles (first texts) of the result rows. */
	private static List<String> titles(MainActivity main) {
		List<String> out = new ArrayList<String>();
		ListView list = (ListView) main.findViewById(R.id.listview);
		ListAdapter a = list == null ? null : list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			List<String> row = new ArrayList<String>();
			AppRunner.collect(a.getView(i, null, list), row);
			out.add(row.get(0));
		}
		return out;
	}
}
