package com.prinozo.universal.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.ui.view.GateShops;
import com.prinozo.universal1512.R;

import server.BackendServer;
import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

	static Dialog shareDialog(Activity main, View button) throws Exception {
		button.performClick();
		AppRunner.idle(300);
		Dialog d = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.dialogview_share_sinabtn, R.id.dialogview_share_qqbtn, R.id.dialogview_share_smsbtn,
				R.id.dialogview_share_mailbtn, R.id.dialogview_share_cancle }) {
			assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		}
		// the WeChat stand-in is never installed
		assertEquals(View.GONE, d.findViewById(R.id.dialogview_share_weixinbtn).getVisibility());
		return d;
	}

	static EditText edit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/** The weibo's sign-in dialog of the stand-in: an account name, then OK. */
	static void authorize(String account) throws Exception {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		edit(a.getWindow().getDecorView()).setText(account);
		a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle(200);
	}

	// A content page's title share button opens the share dialog (no WeChat, as it is not
	// installed); Tencent weibo first asks to sign in, and the next share goes out with the content's
	// text and is recorded at the server against the content.
	@Test
	public void titleShareGoesToTencentWeiboAndIsRecorded() throws Exception {
		final BackendServer server = AppRunner.server();
		final Activity main = AppRunner.start();
		GateShops.click(main, "城市绿道全线贯通");
		AppRunner.waitFor("the share button", new Callable<Boolean>() {
			public Boolean call() {
				return GateShops.shown(main.getWindow().getDecorView(), R.id.title_default_img) != null;
			}
		});
		View share = GateShops.shown(main.getWindow().getDecorView(), R.id.title_default_img);
		shareDialog(main, share).findViewById(R.id.dialogview_share_qqbtn).performClick();
		authorize("qq3101");
		shareDialog(main, share).findViewById(R.id.dialogview_share_qqbtn).performClick();
		AppRunner.idle(200);
		Dialog edit = ShadowDialog.getLatestDialog();
		String text = ((EditText) edit.findViewById(R.id.content)).getText().toString();
		assertEquals("我正在使用" + main.getString(R.string.app_name) + "：城市绿道全线贯通，下载地址：http://127.0.0.1:" + server.getPort() + "/UniversalApi/d?id=1512", text);
		edit.findViewById(R.id.share_confirm).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		AppRunner.waitFor("the share record", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Accounts.actions("3101", "ACTIVITIES_SHARE").contains("T_TENCENT:" + text);
			}
		});
	}

	// Act 5 shares the app itself: its text is the item's description and the download link; mail
	// and SMS get it as it is; Sina weibo signs in first, refuses a blank text and records no share
	// (there is no content to record it against).
	@Test
	public void appShareByActFive() throws Exception {
		final BackendServer server = AppRunner.server();
		Activity main = AppRunner.start();
		GateShops.click(main, "更多");
		String msg = "推荐一个好用的生活应用：优选生活http://127.0.0.1:" + server.getPort() + "/UniversalApi/d?id=1512";
		GateShops.click(main, "分享应用");
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialogview_share_mailbtn).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getData().toString());
		assertEquals(msg, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(!d.isShowing());

		GateShops.click(main, "分享应用");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_share_sinabtn).performClick();
		authorize("sina5");
		int shares = Accounts.actions(null, "ACTIVITIES_SHARE").size();
		GateShops.click(main, "分享应用");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogview_share_sinabtn).performClick();
		AppRunner.idle(200);
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText text = (EditText) edit.findViewById(R.id.content);
		assertEquals(msg, text.getText().toString());
		text.setText("  ");
		edit.findViewById(R.id.share_confirm).performClick();
		assertEquals("获取不到分享内容", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		text.setText(msg);
		edit.findViewById(R.id.share_confirm).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!edit.isShowing());
		AppRunner.idle(500);
		assertEquals(shares, Accounts.actions(null, "ACTIVITIES_SHARE").size());
	}
}
