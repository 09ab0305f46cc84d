package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal1512.R;

import server.BackendServer;
import server.EcommerceState;

@RunWith(RobolectricTestRunner.class)
public class GateShopDetailViewTest {

	static Activity openShop() throws Exception {
		final Activity main = GateShops.open();
		main.findViewById(R.id.listicon).performClick();
		ListView list = (ListView) main.findViewById(R.id.gateshop_mapList);
		AppRunner.idle(200);
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppRunner.waitFor("the shop's page", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.gate_shop_name) != null;
			}
		});
		return main;
	}

	// A listed shop's page shows it and offers share (the share dialog with the shop's text),
	// favourite (sign in first, then EC_FAVORITE on the shop at the server) and dial (the dialer with
	// its number).
	@Test
	public void shopPageSharesFavouritesAndDials() throws Exception {
		final BackendServer server = AppRunner.server();
		final int user = EcommerceState.user(server, "13900005001", "pw5001");
		Activity main = openShop();
		assertTrue(AppRunner.texts(main).contains("优选生活滨江店"));
		assertTrue(AppRunner.texts(main).contains("江南大道588号"));

		main.findViewById(R.id.gate_shop_share_layout).performClick();
		AppRunner.idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_share_smsbtn).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").contains("优选生活滨江店"));

		main.findViewById(R.id.gate_shop_like_layout).performClick();
		AppRunner.idle(200);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.user_login_view_name)).setText("13900005001");
		((EditText) login.findViewById(R.id.user_login_view_password)).setText("pw5001");
		login.findViewById(R.id.user_login_view_login_btn).performClick();
		AppRunner.waitFor("the favourite", new Callable<Boolean>() {
			public Boolean call() {
				return EcommerceState.actions(server, user, "EC_FAVORITE").contains("7002");
			}
		});

		main.findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:057188001002", dial.getData().toString());
	}

	// A shop without a number is not dialled: a toast says so.
	@Test
	public void shopWithoutNumberIsNotDialled() throws Exception {
		Activity main = AppRunner.start();
		ViewBean vb = new ViewBean();
		vb.setParam(PbUniversalBasic.PbEnterpShop.newBuilder().setIntShopId(7999).setVarShopName("无电话店").build());
		GateShopDetailView shop = new GateShopDetailView(main, vb, false);
		shop.findViewById(R.id.phone).performClick();
		assertEquals("暂无该店号码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
