package com.prinozo.universal;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.activity.WelcomeActivity;
import com.prinozo.universal.app.config.AppConfiger;

import server.BackendServer;

/**
 * Starts the app as its users start it: the server stand-in on the port config.ini names, then
 * WelcomeActivity, its splash and client login, and MainActivity with its first tab.
 */
public final class AppRunner {

	private static BackendServer server;

	private AppRunner() {
	}

	/**
	 * The server stand-in, started once for the JVM on config.ini's port; null when one started by
	 * its own command already answers there.
	 */
	public static synchronized BackendServer server() throws Exception {
		if (server == null && !external) {
			try {
				server = BackendServer.start(configPort());
			} catch (BindException e) {
				external = true;
			}
		}
		return server;
	}

	private static boolean external;

	static int configPort() throws Exception {
		StringBuilder sb = new StringBuilder();
		InputStreamReader in = new InputStreamReader(new FileInputStream(new File("src/main/assets/config.ini")), "utf-8");
		char[] buf = new char[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			sb.append(buf, 0, n);
		}
		in.close();
		Matcher m = Pattern.compile("ServerHost\\s*=\\s*http://127\\.0\\.0\\.1:(\\d+)").matcher(sb);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	/**
	 * What the device grants an app of this target SDK at install, a mounted SD card and the phone's IMEI;
	 * and a new process for the app.
	 */
	public static void prepareDevice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		newProcess();
	}

	private static final String IMEI = "860000000001512";

	/**
	 * The app's process-wide static fields, class by class (names after com.prinozo.universal unless whole; "=" marks
	 * a field its class fills when it loads).
	 */
	private static final String[] PROCESS = { "activity.MainActivity sMainActivity IsFakeKeyDown",
			"activity.WelcomeActivity mCfgLoaded", "app.UniversalApplication mServiceRunning", "app.UserRegister register",
			"app.config.AppConfiger instance", "app.config.JsAndroidImp context onUploadCallback url jsMethodName jsId message",
			"cache.data.DataLoader mInstance", "cache.image.FileCache fileCache", "cache.image.ImageLoader instance",
			"db.DBContentProvider provider", "pull.PullConfigerBean instance", "pull.MessageParser mInstance",
			"task.common.ThreadPoolService instance", "ui.login.UserBean =mInstance", "ui.login.UserManager sInstance",
			"ui.view.GateShopHomeView mLocClient mIsNavigating mInstance mNavPoint", "ui.view.LocationView mInstance",
			"ui.view.user.PictureCommentView sInstance", "ui.view.user.UserCircleView sInstance",
			"ui.view.user.DataTempStore instance", "util.ConfigurationManager sInstance", "util.HttpUtils instance",
			"util.SaveEcommerceHomeView$SaveEcommerceHomeViewHolder =saveEcommerceHomeView",
			"util.Utils$DevUtil screenWidth screenHeight screenDensity devIMEI", "weibo.sina.Weibo sInstance",
			"com.talrezo.mobile.android.sdk.GPSRecorder instance mainHandler" };

	/**
	 * On a device each start of the app is a new process, while the tests of a JVM share one: the app's
	 * process-wide fields get the values a new process gives them (the thread pools they held stop taking work).
	 * What the app stored (preferences, files) stays, as it does on a device.
	 */
	private static void newProcess() throws Exception {
		for (String line : PROCESS) {
			String[] w = line.split(" ");
			Class<?> c = Class.forName(w[0].startsWith("com.") ? w[0] : "com.prinozo.universal." + w[0]);
			for (int i = 1; i < w.length; i++) {
				Field f = c.getDeclaredField(w[i].replace("=", ""));
				f.setAccessible(true);
				Object old = f.get(null);
				for (Field g : old == null ? new Field[0] : old.getClass().getDeclaredFields()) {
					if (ExecutorService.class.isAssignableFrom(g.getType()) && !Modifier.isStatic(g.getModifiers())) {
						g.setAccessible(true);
						((ExecutorService) g.get(old)).shutdown();
					}
				}
				Constructor<?> made = w[i].startsWith("=") ? f.getType().getDeclaredConstructor() : null;
				if (made != null) {
					made.setAccessible(true);
				}
				f.set(null, made != null ? made.newInstance() : f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
			}
		}
	}

	/** Runs the main looper and lets background threads work until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(100);
		}
	}

	/** Advances the main looper's clock by ms, running what is due, with a pause for other threads. */
	public static void idle(long ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Thread.sleep(20);
	}

	/** From the launcher to MainActivity with the first tab's page shown. */
	public static MainActivity start() throws Exception {
		server();
		prepareDevice();
		final ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		final Intent[] next = new Intent[1];
		waitFor("MainActivity to be started", new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(welcome.get()).getNextStartedActivity();
				if (i != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
					next[0] = i;
				}
				return next[0] != null;
			}
		});
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		// the tab names show at once; the first tab's page brings more texts
		final int tabs = AppConfiger.getAppConfiger().getModleList().size();
		waitFor("the first page", new Callable<Boolean>() {
			public Boolean call() {
				return texts(main).size() > tabs;
			}
		});
		return main;
	}

	/** The texts of the visible views of an activity's window, in layout order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	public static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Taps the visible view showing text (or its clickable parent), scrolling the lists down once if none shows it. */
	public static void tapText(Activity a, String text) throws Exception {
		View root = a.getWindow().getDecorView(), v = find(root, text);
		if (v == null) {
			scrollDown(root);
			idle(100);
			v = find(root, text);
		}
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" in " + texts(a));
		}
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
		idle(100);
	}

	/** Waits until a visible view of the activity shows text. */
	public static void waitText(final Activity a, final String text) throws Exception {
		waitFor("\"" + text + "\"", new Callable<Boolean>() {
			public Boolean call() {
				return find(a.getWindow().getDecorView(), text) != null;
			}
		});
	}

	/**
	 * Taps the visible view that shows text: it or its nearest ancestor with a click listener is
	 * clicked, or else, inside an AdapterView, its row is item-clicked. Then runs what the tap posted.
	 */
	public static void tap(Activity a, String text) throws Exception {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + " in " + texts(a));
		}
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		idle(100);
	}

	/** The first visible TextView under v whose text is text. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static void scrollDown(View v) {
		if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
			((AbsListView) v).setSelection(((AbsListView) v).getAdapter().getCount() - 1);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			scrollDown(((ViewGroup) v).getChildAt(i));
		}
	}

	/** The first view of type under v, v included. */
	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * A field of the in-process server stand-in's data (its Data object for "data"); callers
	 * synchronize on state("data") while they use it.
	 */
	public static Object state(String name) throws Exception {
		Field f = BackendServer.class.getDeclaredField("data");
		f.setAccessible(true);
		Object data = f.get(server());
		if ("data".equals(name)) {
			return data;
		}
		f = data.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(data);
	}
}
