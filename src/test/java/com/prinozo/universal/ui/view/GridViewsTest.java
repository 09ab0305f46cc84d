package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.GridView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal1512.R;

/** The grids (Grid1-7), their rows as configured, their "more" cell, and what a cell opens. */
@RunWith(RobolectricTestRunner.class)
public class GridViewsTest {

	@Test
	public void gridsShowTheirConfiguredRowsAndTheMoreCellOpensTheWholeGrid() throws Exception {
		MainActivity main = AppRunner.start();
		// 首页 频道 (4052: three columns, two rows): five catalogues and the more cell, which opens all eight
		List<View> cells = Screen.clickables(Screen.view(Grid5StyleView.class));
		assertEquals(6, cells.size());
		Screen.open(cells.get(5));
		assertEquals(8, Screen.clickables(Screen.view(Grid5StyleView.class)).size());
		main.mMainContainer.back();
		Screen.tap("更多");
		Screen.open("样式展示");
		// 4051 (two columns, two rows): three and the more cell; 12003 (two columns, one row): one and the more cell
		assertEquals(4, Screen.clickables(Screen.view(Grid4StyleView.class)).size());
		assertEquals(2, Screen.clickables(Screen.view(Grid6StyleView.class)).size());
		// 12001 shows every cell with its name
		assertTrue(Screen.texts().containsAll(Arrays.asList("热门推荐", "图片墙", "大图浏览", "封面流", "标题列表", "图文列表")));
		// 4056 (two columns, one row): a house and the more cell, which opens all four
		final GridView g7 = Screen.view(Grid7StyleView.class).findViewById(R.id.grid7_style);
		AppRunner.waitFor("two cells", () -> g7.getChildCount() == 2);
		Screen.open(g7.getChildAt(1));
		grid(Screen.view(Grid7StyleView.class), R.id.grid7_style, 4);
		main.mMainContainer.back();
		// 热门推荐 (4002) and 图片墙 (4003): scrolling grids of the catalogue's contents
		Screen.open("热门推荐");
		grid(Screen.view(Grid2StyleView.class), R.id.grid2_style, 4);
		main.mMainContainer.back();
		Screen.open("图片墙");
		GridView g3 = grid(Screen.view(Grid3StyleView.class), R.id.grid3_style, 6);
		// a cell opens its content: 西湖四季, an image-pager detail
		Screen.open(g3.getChildAt(0));
		Screen.view(Detail7c.class);
		assertTrue(Screen.texts().contains("西湖四季"));
	}

	// A grid showing all its items gives each item added later one cell.
	@Test
	public void aWholeGridGivesEachAddedItemOneCell() throws Exception {
		AppRunner.start();
		Screen.open(Screen.clickables(Screen.view(Grid5StyleView.class)).get(5));
		Grid5StyleView grid = Screen.view(Grid5StyleView.class);
		List<DataBean> items = grid.getViewBean().getListDataBean();
		assertEquals(8, items.size());
		DataBean added = new DataBean();
		added.setTitle("新频道");
		items.add(added);
		grid.notifyDataSetChanged();
		assertEquals(9, Screen.clickables(grid).size());
	}

	private static GridView grid(View view, int id, final int cells) throws Exception {
		final GridView g = view.findViewById(id);
		AppRunner.waitFor(cells + " cells", () -> g.getChildCount() == cells);
		return g;
	}
}
