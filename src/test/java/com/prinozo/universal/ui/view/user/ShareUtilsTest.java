package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.AccountUi.*;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

import server.Accounts;

/**
 * Issue 10: sharing a content item to Sina weibo through ShareUtils, from the share button of its detail page
 * (更多 -> 本月活动): the text comes from share_format, and the share is recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

	@Test
	public void shareContentToSinaWeibo() throws Exception {
		final int shares = Accounts.actions("3201", "ACTIVITIES_SHARE").size();
		startSignedOut();
		tap("更多");
		tap("本月活动");
		waitText("亲子烘焙体验课");
		tap(R.id.title_default_img);
		// the first share asks the weibo sign-in (the stand-in asks for the account) and shares nothing yet
		tap(R.id.dialogview_share_sinabtn);
		AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
		fieldOf(auth).setText("sina5101");
		click(auth.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(shares, Accounts.actions("3201", "ACTIVITIES_SHARE").size());

		tap(R.id.title_default_img);
		tap(R.id.dialogview_share_sinabtn);
		String msg = "我正在使用全能客户端：本月活动，下载地址：http://127.0.0.1:" + AppRunner.server().getPort() + "/UniversalApi/d?id=1512";
		assertEquals(msg, ((TextView) view(R.id.content)).getText().toString());
		assertEquals("sina5101", ((TextView) view(R.id.user_name)).getText().toString());
		tap(R.id.share_confirm);
		waitFor("the share record", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Accounts.actions("3201", "ACTIVITIES_SHARE").size() > shares;
			}
		});
		assertEquals(Arrays.asList("T_SINA:" + msg), Accounts.actions("3201", "ACTIVITIES_SHARE").subList(shares, shares + 1));
		assertEquals("分享成功", toast());
	}
}
