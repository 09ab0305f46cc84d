package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class LocationViewTest {

	// The "more" menu opens the store map: every shop is a marker; a tapped marker shows its
	// bubble, whose button draws a route from here. (Its distance buttons show only for app 1060.)
	@Test
	public void mapShowsShopsBubbleAndRoute() throws Exception {
		final MainActivity main = AppRunner.start();
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.2590);
		here.setLongitude(120.1650);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "门店地图");
		final MapView map = AppRunner.find(main.getWindow().getDecorView(), MapView.class);
		AppRunner.waitFor("the shops", () -> markers(map) != null && markers(map).size() >= 4);
		assertTrue(titles(map).containsAll(java.util.Arrays.asList("优选生活湖滨店", "优选生活滨江店", "优选生活西溪店", "优选生活萧山店")));

		assertFalse(main.findViewById(R.id.map_bubbleImage).isShown());
		ItemizedOverlay<?> shops = markers(map);
		int at = titles(map).indexOf("优选生活湖滨店");
		Point p = map.getProjection().toPixels(shops.getItem(at).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
		AppRunner.idle(100);
		assertTrue(AppRunner.texts(main).contains("优选生活湖滨店"));
		assertTrue(AppRunner.texts(main).contains("湖滨路18号,杭州,中国"));
		main.findViewById(R.id.map_bubbleImage).performClick();
		AppRunner.idle(100);
		assertTrue(overlay(map, RouteOverlay.class) != null);
	}

	private static ItemizedOverlay<?> markers(MapView map) {
		return overlay(map, ItemizedOverlay.class);
	}

	private static <T> T overlay(MapView map, Class<T> c) {
		for (Overlay o : new ArrayList<Overlay>(map.getOverlays())) {
			if (c.isInstance(o)) {
				return c.cast(o);
			}
		}
		return null;
	}

	private static List<String> titles(MapView map) {
		List<String> out = new ArrayList<String>();
		ItemizedOverlay<?> m = markers(map);
		for (int i = 0; m != null && i < m.size(); i++) {
			out.add(m.getItem(i).getTitle());
		}
		return out;
	}
}
