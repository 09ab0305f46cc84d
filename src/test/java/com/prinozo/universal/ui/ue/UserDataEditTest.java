package com.prinozo.universal.ui.ue;

import static com.prinozo.universal.AccountUi.*;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1512.R;

import server.Accounts;

/**
 * From 我的 -> 编辑资料 (act 16): the profile editor's panels, wheel, date and multi-select dialogs and the
 * avatar upload; and binding and unbinding a weibo account in its weibo panel.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataEditTest {

	private static MainActivity openEditor(String name, String password) throws Exception {
		Accounts.addUser(name, password, true);
		MainActivity main = AppRunner.start();
		signIn(name, password);
		tap("编辑资料");
		waitFor("the profile editor", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.userdataeditview_title_commit) != null;
			}
		});
		return main;
	}

	/** Opens the field's panel, types the text and commits it. */
	private static void edit(String alias, int editId, String text) throws Exception {
		tap(alias);
		((EditText) view(editId)).setText(text);
		tap(R.id.absuserinfoeditpanel_title_commit);
		waitText("编辑资料");
	}

	@Test
	public void editProfile() throws Exception {
		final String name = "13900002901";
		MainActivity main = openEditor(name, "pw2901");
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(120.25);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		assertFalse("nothing to commit yet", view(R.id.userdataeditview_title_commit).isEnabled());
		edit("昵称", R.id.userdataeditpanel_text_editview, "阿青");
		edit("邮箱", R.id.userdataeditpanel_email_editview, "qing@example.com");
		edit("年龄", R.id.userdataeditpanel_number_editview, "31");
		tap("所在地");
		tap(R.id.userdataeditpanel_address_locate);
		waitFor("the location", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) view(R.id.userdataeditpanel_address_content)).getText().length() > 0;
			}
		});
		tap(R.id.absuserinfoeditpanel_title_commit);
		waitText("编辑资料");
		tap("性别");
		((WheelView) view(R.id.dialogview_single_wheel_view)).setCurrentItem(1);
		tap(R.id.dialogview_single_wheel_commit);
		tap("生日");
		tap(R.id.dialogview_selecte_date_commit);
		tap("爱好");
		click(((View) find("美食").getParent()).findViewById(R.id.dialogview_multiple_selected_adapter_checkbox));
		tap(R.id.dialogview_multiple_selected_commit);
		// the avatar from the gallery comes back through MainActivity.onActivityResult
		tap("头像");
		tap(R.id.dialogview_picselected_dicm);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(main.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		tap(R.id.userdataeditview_title_commit);
		waitToast("数据提交成功");
		assertEquals("阿青", Accounts.alias(name));
		assertEquals(Arrays.asList("qing@example.com"), Accounts.field(name, 5));
		assertEquals(Arrays.asList("31"), Accounts.field(name, 11));
		assertEquals(Arrays.asList("30.500000,120.250000"), Accounts.field(name, 7));
		assertEquals(Arrays.asList("女"), Accounts.field(name, 3));
		Calendar c = Calendar.getInstance();
		assertEquals(Arrays.asList(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)), Accounts.field(name, 4));
		assertEquals(Arrays.asList("美食"), Accounts.field(name, 6));
		assertTrue("the avatar is uploaded", Accounts.avatar(name).startsWith("/res/up"));
	}

	/** A weibo account bound in the weibo panel keeps its token and sends user/bind; unbinding sends user/unbind. */
	@Test
	public void bindAndUnbindWeibo() throws Exception {
		String name = "13900002902";
		MainActivity main = openEditor(name, "pw2902");
		tap("绑定微博");
		bind("sina2902");
		waitToast("绑定成功");
		String[] sina = Accounts.bound(name, "T_SINA");
		assertEquals("sina2902", sina[0]);
		assertEquals("the token the sign-in gave", main.getSharedPreferences("weibo_sina", Context.MODE_PRIVATE).getString("token", null), sina[1]);
		long timeOut = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(sina[2]).getTime();
		assertEquals("expires_in seconds from now", System.currentTimeMillis() + 604800000L, timeOut, 120000);
		bind("qq2902");
		waitToast("绑定成功");
		assertEquals("qq2902", Accounts.bound(name, "T_TENCENT")[0]);
		assertNotNull(Accounts.bound(name, "T_TENCENT")[1]);

		tap("取消绑定");
		waitToast("解除绑定成功");
		assertNull(Accounts.bound(name, "T_SINA"));
		assertNotNull(Accounts.bound(name, "T_TENCENT"));
		ViewGroup sinaRow = (ViewGroup) view(R.id.userdataeditpanelweiboitem_commit).getParent();
		assertEquals("添加绑定", ((TextView) sinaRow.findViewById(R.id.userdataeditpanelweiboitem_commit)).getText().toString());
		assertEquals("未绑定", ((TextView) sinaRow.findViewById(R.id.userdataeditpanelweiboitem_name)).getText().toString());
	}

	/** Taps the first 添加绑定 and gives the weibo sign-in (the stand-in's dialog) this account. */
	private static void bind(String account) throws Exception {
		tap("添加绑定");
		AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
		fieldOf(auth).setText(account);
		click(auth.getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
