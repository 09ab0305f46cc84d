package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Point;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class GateShopHomeViewTest {

	static final GeoPoint ME = new GeoPoint((int) (GateShops.LAT * 1e6), (int) (GateShops.LON * 1e6));

	static void tap(MapView map, GeoPoint g) {
		Point p = map.getProjection().toPixels(g, null);
		long t = SystemClock.uptimeMillis();
		// markers hang above their point
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
	}

	/** The markers of the shops on the map. */
	static int markers(MapView map) {
		int n = 0;
		for (Overlay o : map.getOverlays()) {
			if (o instanceof GateShopHomeView.ItemLocationOverlay) {
				n += ((GateShopHomeView.ItemLocationOverlay) o).size();
			}
		}
		return n;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// The fix brings the shops near it, on the map (a marker each, the nearest one's bubble
	// open) and as a list; a tapped marker's bubble opens its detail page, whose route button comes
	// back to the map with a driving route from the fix to that shop. (The fixes reach the view
	// through the application's map manager; the tap runs the shop overlay.)
	@Test
	public void nearbyShopsOnMapAndListThenRouteToOne() throws Exception {
		final Activity main = GateShops.open();
		MapView map = (MapView) main.findViewById(R.id.gate_shop_bmapView);
		assertEquals(4, markers(map));
		assertEquals("优选生活湖滨店", text(main, R.id.shop_name));
		ListView list = (ListView) main.findViewById(R.id.gateshop_mapList);
		assertEquals(4, list.getAdapter().getCount());
		main.findViewById(R.id.listicon).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, map.getVisibility());
		main.findViewById(R.id.listicon).performClick();
		AppRunner.idle(200);
		// the map is centred on the nearest shop until "my position"
		assertTrue(map.getProjection().toPixels(ME, null).y != map.getHeight() / 2);
		main.findViewById(R.id.current_position).performClick();
		AppRunner.idle(200);
		assertCentredOnMe(map);

		map.getController().setZoom(11);
		AppRunner.idle(200);
		tap(map, new GeoPoint(30208400, 120211800));
		assertEquals("优选生活滨江店", text(main, R.id.shop_name));
		GateShops.click(main, "优选生活滨江店");
		AppRunner.waitFor("the shop's page", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.nav) != null && main.findViewById(R.id.nav).isShown();
			}
		});
		assertEquals("优选生活滨江店", text(main, R.id.gate_shop_name));
		main.findViewById(R.id.nav).performClick();
		final MapView back = (MapView) main.findViewById(R.id.gate_shop_bmapView);
		AppRunner.waitFor("the route", new Callable<Boolean>() {
			public Boolean call() {
				for (Overlay o : back.getOverlays()) {
					if (o instanceof RouteOverlay) {
						return true;
					}
				}
				return false;
			}
		});
		assertEquals(main.getString(R.string.search_route), ShadowToast.getTextOfLatestToast());
		assertEquals(0, markers(back));
		assertCentredOnMe(back);
	}

	static void assertCentredOnMe(MapView map) {
		Point c = map.getProjection().toPixels(ME, null);
		assertTrue(Math.abs(c.x - map.getWidth() / 2) <= 1 && Math.abs(c.y - map.getHeight() / 2) <= 1);
	}

	/** The names of the shops that the list shows, once it shows another list than the one given. */
	static List<String> shopsAfter(final ListView list, final Object before) throws Exception {
		AppRunner.waitFor("the new list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != before;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.shopname)).getText().toString());
		}
		return names;
	}

	// The search sends the typed words and lists the shops that hold them (an empty search is
	// refused); the filter panel replaces the map and list, its tags come from the server, one tag is
	// chosen at a time, and confirming closes it and lists the shops with that tag within the radius.
	@Test
	public void searchAndFilterNarrowTheShops() throws Exception {
		final Activity main = GateShops.open();
		ListView list = (ListView) main.findViewById(R.id.gateshop_mapList);
		main.findViewById(R.id.gate_shop_search_btn).performClick();
		assertEquals("请输入您要搜索的关键字", ShadowToast.getTextOfLatestToast());
		Object shown = list.getAdapter();
		((EditText) main.findViewById(R.id.edit_search)).setText("西溪");
		main.findViewById(R.id.gate_shop_search_btn).performClick();
		assertEquals(Arrays.asList("优选生活西溪店"), shopsAfter(list, shown));

		main.findViewById(R.id.filter).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.gateshop_filter_layout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.gateshop_main_layout).getVisibility());
		final GridView tags = (GridView) main.findViewById(R.id.tag_grid);
		AppRunner.waitFor("the tags", new Callable<Boolean>() {
			public Boolean call() {
				return tags.getAdapter() != null && tags.getChildCount() == 3;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			names.add(((TextView) tags.getChildAt(i).findViewById(R.id.tag_txt)).getText().toString());
		}
		assertEquals(Arrays.asList("咖啡", "餐饮", "零售"), names);
		int on = main.getResources().getColor(R.color.filter_font_color);
		TextView coffee = (TextView) tags.getChildAt(0).findViewById(R.id.tag_txt);
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		assertEquals(on, coffee.getCurrentTextColor());
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		assertTrue(on != coffee.getCurrentTextColor());
		tags.performItemClick(tags.getChildAt(0), 0, 0);
		main.findViewById(R.id.third_filter_btn).performClick();
		assertEquals(on, ((TextView) main.findViewById(R.id.third_tag)).getCurrentTextColor());
		shown = list.getAdapter();
		main.findViewById(R.id.confirm_btn).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.gateshop_filter_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.gateshop_main_layout).getVisibility());
		// 咖啡 within 2 km of the fix: 西溪, also 咖啡, lies 9 km away
		assertEquals(Arrays.asList("优选生活湖滨店"), shopsAfter(list, shown));
	}

	// A reply with no shop in range leaves an empty list and no marker, and moves the map to the fix.
	@Test
	public void noShopInRange() throws Exception {
		final Activity main = GateShops.open();
		MapView map = (MapView) main.findViewById(R.id.gate_shop_bmapView);
		View home0 = map;
		while (!(home0 instanceof GateShopHomeView)) {
			home0 = (View) home0.getParent();
		}
		GateShopHomeView home = (GateShopHomeView) home0;
		Message msg = Message.obtain();
		msg.what = home.getViewBean().getViewId();
		msg.arg1 = PbUniversal.PBCMD.PbEnterpShopListCMD.getNumber();
		msg.obj = PbUniversal.PbEnterpShopListSC.newBuilder().setExeResult(PbUniversal.PBRESULT.SUCCESS)
				.setPbEnterpShopList(PbUniversalBasic.PbEnterpShopList.newBuilder()).build().toByteArray();
		home.handlerMessage(msg);
		assertEquals(0, ((ListView) main.findViewById(R.id.gateshop_mapList)).getAdapter().getCount());
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(0, markers(map));
		assertCentredOnMe(map);
	}
}
