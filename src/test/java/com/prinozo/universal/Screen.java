package com.prinozo.universal;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.junit.Assume;

import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal1512.R;

/** What the tests look up on MainActivity's screen, and the server stand-in's state. */
public final class Screen {

	private Screen() {
	}

	public static PageView page() {
		return MainActivity.sMainActivity.mMainContainer.getCurrentPageView();
	}

	public static String title() {
		return ((TextView) page().findViewById(R.id.title_default_text)).getText().toString();
	}

	/** Waits until the current page has the title and its views. */
	public static PageView waitForPage(final String title) throws Exception {
		AppRunner.waitFor("page " + title, new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(title()) && page().getViewContainer().getChildCount() > 0;
			}
		});
		return page();
	}

	/** The server stand-in's state along a path of field names, e.g. state("app"). */
	public static <T> T state(String... path) throws Exception {
		return field(field(AppRunner.server(), "data"), path);
	}

	/** A field of an object along a path of field names. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String... path) throws Exception {
		for (String name : path) {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			o = f.get(o);
		}
		return (T) o;
	}

	/**
	 * Runs the code and tells whether it called System.exit, which is stopped there. Skips the
	 * calling test on a JVM that lets no one stop it.
	 */
	public static boolean exits(Callable<?> code) throws Exception {
		try {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeNoException("this JVM lets no test stop System.exit", e);
		}
		try {
			code.call();
			return false;
		} catch (SecurityException e) {
			return "exit 0".equals(e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}
}
