package com.prinozo.universal.ui.view;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.Screen.waitForPage;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.support.GuiderBar;

/** A list scrolled to its end fetches its next page. */
@RunWith(RobolectricTestRunner.class)
public class RootViewTest {

	@Test
	public void scrollingToTheEndFetchesPage2() throws Exception {
		MainActivity main = AppRunner.start();
		find(main.getWindow().getDecorView(), GuiderBar.class).getChildAt(1).performClick();
		final ListStyleView view = find(waitForPage("分类"), ListStyleView.class);
		final ListView list = find(view, ListView.class);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(2, view.getViewBean().getTotlaPageNum());

		// a drag on the list: all its rows are laid out, so the last row is in view
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150, 0));
		AppRunner.waitFor("page 2 of the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 20;
			}
		});
		assertEquals("样式展示", view.getListDataBean().get(14).getTitle());
	}
}
