package com.prinozo.universal.factroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.*;
import com.prinozo.universal.ui.view.noscroll.*;

/** The rule the content views rest on: a view's style id (10001: its first item's action) picks its class. */
@RunWith(RobolectricTestRunner.class)
public class ViewFactroyTest {

	private static final Object[][] TABLE = {
			{ListStyleView.class, 2001, 3001}, {ListTitleView.class, 2002, 3002}, {ListImageView.class, 2003, 3003},
			{ListStyle1View.class, 2051, 11001}, {ListTile1View.class, 2052, 11002}, {ListImage1View.class, 2053, 11003},
			{ListTitle2View.class, 11004}, {Grid1StyleView.class, 4001, 5002}, {Grid2StyleView.class, 4002, 5001},
			{Grid3StyleView.class, 4003, 5003}, {Grid4StyleView.class, 4051, 12002}, {Grid5StyleView.class, 4052, 12001},
			{Grid6StyleView.class, 4053, 12003}, {Grid7StyleView.class, 4056, 12006}, {Gallery1StyleView.class, 6051, 6052, 7001},
			{Gallery2StyleView.class, 6001}, {Gallery3StyleView.class, 6002}, {Gallery3StyleHalfView.class, 7002},
			{Detail1c.class, -1010}, {Detail2c.class, -1011}, {Detail3c.class, -1012}, {Detail4c.class, -1013},
			{Detail5c.class, 61441}, {Detail6c.class, 61442}, {Detail7c.class, 61443}, {MyWebView.class, -1002}, {ZoomView.class, -1014}};

	@Test
	public void eachStyleIdBuildsItsViewClass() throws Exception {
		MainActivity main = AppRunner.start();
		for (Object[] row : TABLE) {
			for (int i = 1; i < row.length; i++) {
				RootView v = ViewFactroy.factroy(main, bean((Integer) row[i], -1), false);
				assertEquals("style " + row[i], row[0], v.getClass());
			}
		}
		assertEquals(MyWebView.class, ViewFactroy.factroy(main, bean(10001, 2), false).getClass());
		assertNull(ViewFactroy.factroy(main, bean(10001, 3), false));
		assertNull(ViewFactroy.factroy(main, bean(4054, -1), false));
	}

	private static ViewBean bean(int style, int act) {
		ViewBean vb = new ViewBean();
		vb.setViewId(3101);
		vb.setViewStyle(style);
		List<DataBean> items = new ArrayList<DataBean>();
		for (int i = 0; i < 2; i++) {
			DataBean d = new DataBean();
			d.setId(3101 + i);
			d.setTitle("item " + i);
			d.setActionType(act);
			d.setImageUrl("http://127.0.0.1:1/res/x_8x8.png");
			d.setDetailPageUrl("about:blank");
			items.add(d);
		}
		vb.setListDataBean(items);
		vb.setDataBean(items.get(0));
		vb.setParams(new Object[] {"about:blank"});
		return vb;
	}
}
