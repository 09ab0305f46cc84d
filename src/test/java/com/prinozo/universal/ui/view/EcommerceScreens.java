package com.prinozo.universal.ui.view;

import static com.prinozo.universal.ui.view.user.SocialUi.find;
import static com.prinozo.universal.ui.view.user.SocialUi.root;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.view.support.Guider;
import com.prinozo.universal1512.R;

import server.BackendServer;
import server.EcommerceState;

/** What the e-commerce tests do on the screen: tabs, taps, the login dialog, back, the payment page. */
final class EcommerceScreens {

	private EcommerceScreens() {
	}

	static BackendServer server() throws Exception {
		return AppRunner.server();
	}

	static PageView page() {
		return MainActivity.sMainActivity.mMainContainer.getCurrentPageView();
	}

	static String screen() {
		return AppRunner.texts(MainActivity.sMainActivity).toString();
	}

	/** The text view showing s under v (hidden ones too when shownOnly is false). */
	static TextView text(View v, String s, boolean shownOnly) {
		if (shownOnly && v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), s, shownOnly);
			if (t != null) return t;
		}
		return null;
	}

	/** Taps what shows s: the text or the nearest parent that listens for taps. */
	static void tap(String s) {
		View v = text(root(), s, true);
		if (v == null) throw new AssertionError("no " + s + " on " + screen());
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	/** Taps a view of the current page by id. */
	static void tap(int id) {
		page().findViewById(id).performClick();
	}

	static void tab(String name) {
		View g = text(root(), name, true);
		while (!(g instanceof Guider)) g = (View) g.getParent();
		g.performClick();
	}

	static void waitShown(final String s) throws Exception {
		AppRunner.waitFor(s, new Callable<Boolean>() {
			public Boolean call() {
				return text(root(), s, true) != null;
			}
		});
	}

	static void waitFor(final Class<? extends View> c) throws Exception {
		AppRunner.waitFor(c.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return find(page(), c) != null;
			}
		});
	}

	static void back() throws Exception {
		MainActivity.sMainActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppRunner.idle(200);
	}

	static void type(int id, String s) {
		((EditText) page().findViewById(id)).setText(s);
	}

	/** A new user of the server (phone from the test's name); it signs in through the app's login dialog when that shows. */
	static int user(String phone) throws Exception {
		return EcommerceState.user(server(), phone, "pw" + phone.substring(7));
	}

	/** Signs in through the login dialog the app shows (opened here when open is true). */
	static void signIn(String phone, boolean open) throws Exception {
		if (open) UserManager.Login(MainActivity.sMainActivity, null);
		AppRunner.waitFor("the login dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.user_login_view_name) != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.user_login_view_name)).setText(phone);
		((EditText) d.findViewById(R.id.user_login_view_password)).setText("pw" + phone.substring(7));
		d.findViewById(R.id.user_login_view_login_btn).performClick();
		AppRunner.waitFor("signed in", new Callable<Boolean>() {
			public Boolean call() {
				return UserBean.getInstance().getLoginState();
			}
		});
	}

	/** From the shop tab, a promoted product (a content of detail type 8) to its detail page. */
	static void openPromoted(String promo, String buyLabel) throws Exception {
		tab("商城");
		waitFor(Gallery1StyleView.class);
		ViewPager pager = find(find(page(), Gallery1StyleView.class), ViewPager.class);
		View v = null;
		for (int i = 0; v == null && i < pager.getAdapter().getCount(); i++) {
			// the user swipes to it
			pager.setCurrentItem(i, false);
			AppRunner.idle(50);
			v = text(pager, promo, false);
		}
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		waitShown(buyLabel);
	}

	/** Where the link with this id on the page the web view shows leads (the page's own redirect, not followed). */
	static String link(String linkId) throws Exception {
		String html = read(new URL(Shadows.shadowOf(find(page(), WebView.class)).getLastLoadedUrl()).openStream());
		Matcher m = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
		if (!m.find()) throw new AssertionError("no " + linkId + " link on " + html);
		HttpURLConnection c = (HttpURLConnection) new URL(m.group(1)).openConnection();
		c.setInstanceFollowRedirects(false);
		String next = c.getHeaderField("Location");
		c.disconnect();
		return next;
	}

	/** The web view is sent to url, as when the user follows a link to it. */
	static void follow(String url) {
		WebView web = find(page(), WebView.class);
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static String read(InputStream in) throws Exception {
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
