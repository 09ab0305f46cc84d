package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.AppRunner.find;
import static com.prinozo.universal.AppRunner.tap;
import static com.prinozo.universal.AppRunner.texts;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.JsAndroidImp;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1512.R;

/**
 * DialogUtils' date dialog, opened by a web page through the app's script bridge: the wheels,
 * turned by dragging, give the date handed back to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

	// The wheels start at today; dragged to 31 January of a leap year, then to February, the day
	// follows the month's end: the page gets <year>-2-29.
	@Test
	public void dateDialogHandsTheWheelsDateToThePage() throws Exception {
		MainActivity main = AppRunner.start();
		tap(main, "更多");
		waitFor("the more page", () -> texts(main).contains("关于我们"));
		tap(main, "关于我们");
		WebView[] web = new WebView[1];
		waitFor("the web page", () -> (web[0] = find(main.mMainContainer.getCurrentPageView(), WebView.class)) != null);
		((JsAndroidImp) shadowOf(web[0]).getJavascriptInterface("universal")).date("onDate", "", "7");
		AppRunner.idle(100);

		Dialog d = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) d.findViewById(R.id.dialogview_selecte_date_year);
		WheelView month = (WheelView) d.findViewById(R.id.dialogview_selecte_date_mounth);
		WheelView day = (WheelView) d.findViewById(R.id.dialogview_selecte_date_day);
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR), leap = thisYear - thisYear % 4;
		turn(year, leap - thisYear);
		turn(month, -now.get(Calendar.MONTH));
		turn(day, 30 - day.getCurrentItem());
		turn(month, 1);
		d.findViewById(R.id.dialogview_selecte_date_commit).performClick();
		AppRunner.idle(100);
		assertEquals("javascript:onDate('" + leap + "-2-29','7')", shadowOf(web[0]).getLastLoadedUrl());
	}

	/** Drags the wheel by items rows (positive: to later items), slowly, and lets it settle. */
	private static void turn(WheelView wheel, int items) throws Exception {
		if (items == 0) {
			return;
		}
		// whole pixels, so the drag ends on a row and the wheel settles without an animation
		int row = wheel.getChildAt(0).getHeight(), x = wheel.getWidth() / 2, y = wheel.getHeight() / 2, to = y - items * row;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - items / 2 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, x, to, 0));
		AppRunner.idle(500);
	}
}
