package com.prinozo.universal.ui.view;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.PageView;

/** What the content-view tests read from and do on the app's screen. */
final class Screen {

	private Screen() {
	}

	static PageView page() {
		return MainActivity.sMainActivity.mMainContainer.getCurrentPageView();
	}

	static List<String> texts() {
		return AppRunner.texts(MainActivity.sMainActivity);
	}

	/** The first shown view of a class on the current page, once it is there. */
	static <T extends View> T view(final Class<T> c) throws Exception {
		AppRunner.waitFor(c.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return find(page(), c, null) != null;
			}
		});
		return find(page(), c, null);
	}

	/** A shown text view with this text, anywhere in the window, once it is there. */
	static TextView text(final String text) throws Exception {
		AppRunner.waitFor("\"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return find(MainActivity.sMainActivity.getWindow().getDecorView(), TextView.class, text) != null;
			}
		});
		return find(MainActivity.sMainActivity.getWindow().getDecorView(), TextView.class, text);
	}

	/** Taps the shown text (its clickable row or button, as a finger would) and lets the app answer. */
	static void tap(String text) throws Exception {
		tap(text(text));
	}

	static void tap(View v) throws Exception {
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppRunner.idle(300);
	}

	/** Taps the view and waits for the page it opens. */
	static PageView open(View v) throws Exception {
		final PageView before = page();
		tap(v);
		AppRunner.waitFor("a new page", new Callable<Boolean>() {
			public Boolean call() {
				return page() != before;
			}
		});
		return page();
	}

	static PageView open(String text) throws Exception {
		return open(text(text));
	}

	/** The shown clickable views under a view, in layout order. */
	static List<View> clickables(View v) {
		List<View> out = new ArrayList<View>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.isClickable()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** A finger drag from (x, y1) to (x, y2) on a view, in steps, then lifted. */
	static void drag(View v, float x, float y1, float y2) throws Exception {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y2, 0));
		AppRunner.idle(300);
	}

	/** Two quick taps at the middle of a view. */
	static void doubleTap(View v) throws Exception {
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
		for (int i = 0; i < actions.length; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], x, y, 0));
		}
		AppRunner.idle(300);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> c, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (c.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString().trim()))) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), c, text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
