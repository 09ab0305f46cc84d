package com.prinozo.universal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1512.R;

/**
 * What a user does on the screen in the account tests: find a text or a view in the showing dialogs (the
 * latest first) or else in MainActivity's window, tap it, type into it; open the login dialog from a page that
 * needs login and sign in there.
 */
public final class AccountUi {

	private AccountUi() {
	}

	/** The window roots a user can see, the latest dialog first and MainActivity's window last. */
	public static List<View> roots() {
		List<View> out = new ArrayList<View>();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) out.add(shown.get(i).getWindow().getDecorView());
		}
		if (MainActivity.sMainActivity != null) out.add(MainActivity.sMainActivity.getWindow().getDecorView());
		return out;
	}

	/** The topmost showing dialog, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	public static View find(String text) {
		for (View r : roots()) {
			View v = AppRunner.find(r, text);
			if (v != null) return v;
		}
		return null;
	}

	public static View view(int id) {
		for (View r : roots()) {
			View v = r.findViewById(id);
			if (v != null) return v;
		}
		return null;
	}

	public static boolean shows(String text) {
		return find(text) != null;
	}

	public static void waitText(final String text) throws Exception {
		AppRunner.waitFor("\"" + text + "\" on the screen", new Callable<Boolean>() {
			public Boolean call() {
				return shows(text);
			}
		});
	}

	/** Taps the text where it shows (its clickable row or button), then lets the app answer. */
	public static void tap(String text) throws Exception {
		waitText(text);
		View v = find(text);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		click(v);
	}

	public static void tap(View v) throws Exception {
		click(v);
	}

	public static void tap(int id) throws Exception {
		View v = view(id);
		if (v == null) throw new AssertionError("no view " + id + " on the screen");
		click(v);
	}

	/** A tap: the toasts shown before it are forgotten, so toast() tells what the app answered since. */
	public static void click(View v) throws Exception {
		ShadowToast.reset();
		if (!v.performClick() && !(v instanceof CompoundButton)) throw new AssertionError("nothing answers a tap on " + v);
		AppRunner.idle(300);
	}

	public static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** The text field of a dialog (the weibo stand-in's sign-in asks for the account in one). */
	public static EditText fieldOf(Dialog d) {
		for (View v : d.getWindow().getDecorView().getTouchables()) {
			if (v instanceof EditText) return (EditText) v;
		}
		throw new AssertionError("no text field in " + d);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the app has shown this toast. */
	public static void waitToast(final String text) throws Exception {
		AppRunner.waitFor("the toast \"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** Starts the app again after clearing the stored login, as logging out (act 8) does: a visitor's start. */
	public static MainActivity restartSignedOut() throws Exception {
		UserBean.getInstance().loginOutUser();
		return AppRunner.start();
	}

	/** 我的 -> 我的留言, a page that needs login: the login dialog opens. */
	public static void openLogin() throws Exception {
		tap("我的");
		tap("我的留言");
		AppRunner.waitFor("the login dialog", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.user_login_view_login_btn) != null;
			}
		});
	}

	/** Signs in through the login dialog and waits for the app to have stored the login. */
	public static void signIn(String name, String password) throws Exception {
		openLogin();
		type(R.id.user_login_view_name, name);
		type(R.id.user_login_view_password, password);
		tap(R.id.user_login_view_login_btn);
		AppRunner.waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return UserBean.getInstance().getLoginState() && view(R.id.user_login_view_login_btn) == null;
			}
		});
	}
}
