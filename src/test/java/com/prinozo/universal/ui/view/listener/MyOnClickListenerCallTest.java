package com.prinozo.universal.ui.view.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MyOnClickListenerCallTest {

	// A call item (act 1) asks first; cancel calls nobody, confirm calls its number.
	@Test
	public void callItemConfirmsThenCalls() throws Exception {
		MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "客服电话");
		AppRunner.tapText(main, "客服电话");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("4008001512", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle(100);
		assertNull(shadowOf(main).getNextStartedActivity());

		AppRunner.tapText(main, "客服电话");
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.idle(100);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001512", call.getDataString());
	}
}
