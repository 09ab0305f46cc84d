package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

	// The "more" menu opens the field search (style 8002): a spinner per search field of the
	// server, and a search opens a page listing the contents that hold the typed keyword (none for a
	// keyword that nothing holds).
	@Test
	public void fieldSearchListsTheContentsFound() throws Exception {
		final MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "高级搜索");
		AppRunner.waitText(main, "区域");
		assertTrue(AppRunner.texts(main).contains("户型"));
		Spinner area = AppRunner.find(main.getWindow().getDecorView(), Spinner.class);
		assertEquals(3, area.getCount());
		area.setSelection(2);
		AppRunner.idle(100);
		assertEquals("滨江区", area.getSelectedItem().toString());
		((EditText) main.findViewById(R.id.search1_edit_text)).setText("绿道");
		main.findViewById(R.id.search1_submmit_button1).performClick();
		AppRunner.waitText(main, "城市绿道全线贯通");
		assertFalse(AppRunner.texts(main).contains("新地铁线路试运行"));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.waitText(main, "户型");
		((EditText) main.findViewById(R.id.search1_edit_text)).setText("无此内容");
		main.findViewById(R.id.search1_submmit_button2).performClick();
		AppRunner.waitFor("the result page", new Callable<Boolean>() {
			public Boolean call() {
				return !AppRunner.texts(main).contains("户型");
			}
		});
		assertEquals(0, AppRunner.find(main.getWindow().getDecorView(), ListView.class).getAdapter().getCount());
	}
}
