package com.prinozo.universal.ui.view.user;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1512.R;

/** What the social tests do on MainActivity's screen: find texts and views, tap them, log in, go back. */
public final class SocialUi {

	public static final String SEED = "13800001512";

	private SocialUi() {
	}

	public static View root() {
		return MainActivity.sMainActivity.getWindow().getDecorView();
	}

	/** The first visible view of the class under v, or null. */
	public static <T extends View> T find(View v, Class<T> c) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The visible text view under v showing exactly the text, or null. */
	public static TextView text(View v, String text) {
		return (TextView) AppRunner.find(v, text);
	}

	/** The visible views of the class under v, in layout order. */
	public static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> out = new ArrayList<T>();
		if (v.getVisibility() == View.VISIBLE) {
			if (c.isInstance(v)) {
				out.add(c.cast(v));
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) v).getChildAt(i), c));
			}
		}
		return out;
	}

	/** The drawable resource a view's background was made from. */
	public static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Waits for the view's background to be made from the drawable. */
	public static void waitForIcon(final View icon, final int drawable) throws Exception {
		AppRunner.waitFor("icon " + drawable, new Callable<Boolean>() {
			public Boolean call() {
				return background(icon) == drawable;
			}
		});
	}

	public static <T extends View> T waitFor(final Class<T> c) throws Exception {
		AppRunner.waitFor(c.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return find(root(), c) != null;
			}
		});
		return find(root(), c);
	}

	public static void waitForText(final View in, final String text) throws Exception {
		AppRunner.waitFor("\"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return text(in, text) != null;
			}
		});
	}

	/** Taps the text once it shows: its clickable ancestor, or its row when it sits in a list or grid. */
	public static void tap(String text) throws Exception {
		waitForText(root(), text);
		for (View c = text(root(), text);; c = (View) c.getParent()) {
			if (c.hasOnClickListeners()) {
				c.performClick();
				return;
			}
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> a = (AdapterView<?>) c.getParent();
				int at = a.getPositionForView(c);
				a.performItemClick(c, at, a.getItemIdAtPosition(at));
				return;
			}
		}
	}

	/** Taps the row of a list or grid holding the item of that title, as if scrolled to it. */
	public static void tapItem(final String title) throws Exception {
		final Object[] row = new Object[2];
		AppRunner.waitFor("a row \"" + title + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(root(), title, row);
			}
		});
		AdapterView<?> a = (AdapterView<?>) row[0];
		int at = (Integer) row[1];
		View v = a.getAdapter().getView(at, null, a);
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			a.performItemClick(v, at, a.getItemIdAtPosition(at));
		}
	}

	private static boolean rowOf(View v, String title, Object[] row) {
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> a = (AdapterView<?>) v;
			for (int i = 0; i < a.getAdapter().getCount(); i++) {
				Object o = a.getAdapter().getItem(i);
				if (o instanceof DataBean && title.equals(((DataBean) o).getTitle())) {
					row[0] = a;
					row[1] = i;
					return true;
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (rowOf(((ViewGroup) v).getChildAt(i), title, row)) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view of that id once it shows. */
	public static void click(final int id) throws Exception {
		AppRunner.waitFor("view " + id + " shown", new Callable<Boolean>() {
			public Boolean call() {
				View v = root().findViewById(id);
				return v != null && v.isShown();
			}
		});
		root().findViewById(id).performClick();
		AppRunner.idle(100);
	}

	public static void back() throws Exception {
		MainActivity.sMainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.idle(100);
	}

	/** The dialog on top, once one shows. */
	public static Dialog dialog() throws Exception {
		AppRunner.waitFor("a dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Fills the login dialog on top with the seed account and waits until the user is logged in. */
	public static void login() throws Exception {
		final Dialog d = dialog();
		((EditText) d.findViewById(R.id.user_login_view_name)).setText(SEED);
		((EditText) d.findViewById(R.id.user_login_view_password)).setText("123456");
		d.findViewById(R.id.user_login_view_login_btn).performClick();
		AppRunner.waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return UserBean.getInstance().getLoginState() && !d.isShowing();
			}
		});
	}

	/** Logs in from the title comment button of the comment circle on "我的", leaving the login dialog closed. */
	public static void loginFromCircle() throws Exception {
		tap("我的");
		tap("评论圈");
		waitFor(UserCircleView.class);
		click(R.id.title_user_comment_img);
		login();
	}
}
