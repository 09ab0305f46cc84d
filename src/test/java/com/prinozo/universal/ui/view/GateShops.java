package com.prinozo.universal.ui.view;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

/**
 * The gate-shop home as users reach it: a network fix beside the first shop, the app from its
 * start, the "更多" tab, then "附近门店" (act 15), until the shops near the fix are listed.
 */
public final class GateShops {

	/** Beside 优选生活湖滨店; by distance the shops come as 湖滨, 滨江, 西溪, 萧山. */
	public static final double LAT = 30.2590, LON = 120.1650;

	private GateShops() {
	}

	public static Activity open() throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LON);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		final Activity main = AppRunner.start();
		click(main, "更多");
		click(main, "附近门店");
		AppRunner.waitFor("the shops near the fix", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(R.id.gateshop_mapList);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return main;
	}

	/** Taps the (clickable ancestor of the) visible text, waiting for it to show. */
	public static void click(Activity a, String text) throws Exception {
		AppRunner.waitText(a, text);
		AppRunner.tap(a, text);
	}

	/** The shown view of this id (pages left behind may still hold one). */
	public static View shown(View v, int id) {
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shown(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
