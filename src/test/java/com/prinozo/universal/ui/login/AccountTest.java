package com.prinozo.universal.ui.login;

import static com.prinozo.universal.AccountUi.*;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.util.ConfigurationManager;
import com.prinozo.universal.ui.view.support.WheelView;
import com.prinozo.universal1512.R;

import server.Accounts;

/**
 * The account jobs from where the app opens them, against the server stand-in: password login, weibo login,
 * register and reset by phone, completing the profile, logout, token renewal and the login prompt; and the rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** 我的 -> 我的留言 asks for login; the dialog offers what REGISTER_ALLOW_KEY allows; the login is stored. */
	@Test
	public void passwordLogin() throws Exception {
		Accounts.addUser("13900002501", "pw2501", true);
		AppRunner.start();
		openLogin();
		for (int id : new int[] {R.id.user_login_view_register_btn, R.id.user_login_view_login_by_sina_btn, R.id.user_login_view_login_by_qq_btn}) {
			assertEquals(View.VISIBLE, view(id).getVisibility());
		}
		type(R.id.user_login_view_name, "13900002501");
		type(R.id.user_login_view_password, "pw2501");
		tap(R.id.user_login_view_login_btn);
		waitToast("登录成功");
		assertNull("the dialog closes", view(R.id.user_login_view_login_btn));
		UserBean ub = UserBean.getInstance();
		assertTrue(ub.getLoginState());
		assertEquals("13900002501", Accounts.userOf(ub.getMyToken()));
		assertEquals("用户2501", ub.getUserAliasName());
	}

	/** Empty fields are refused on the device; a wrong password is refused by the server. */
	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
		Accounts.addUser("13900002502", "pw2502", true);
		AppRunner.start();
		openLogin();
		tap(R.id.user_login_view_login_btn);
		assertEquals("用户名不能为空", toast());
		type(R.id.user_login_view_name, "13900002502");
		tap(R.id.user_login_view_login_btn);
		assertEquals("密码不能为空", toast());
		type(R.id.user_login_view_password, "wrong");
		tap(R.id.user_login_view_login_btn);
		waitToast("登录失败");
		assertFalse(UserBean.getInstance().getLoginState());
		assertNull("a failed login closes the dialog too", view(R.id.user_login_view_login_btn));
		assertEquals("", Accounts.userOf(UserBean.getInstance().getMyToken()));
	}

	/** Sina and Tencent sign in through their stand-in (which asks for the account) and then the server. */
	@Test
	public void weiboLogin() throws Exception {
		String[][] ways = {{"T_TENCENT", "qq2601"}, {"T_SINA", "sina2601"}};
		for (String[] w : ways) {
			if (w == ways[0]) AppRunner.start();
			else restartSignedOut();
			openLogin();
			tap(w[0].equals("T_SINA") ? R.id.user_login_view_login_by_sina_btn : R.id.user_login_view_login_by_qq_btn);
			AlertDialog auth = ShadowAlertDialog.getLatestAlertDialog();
			fieldOf(auth).setText(w[1]);
			click(auth.getButton(DialogInterface.BUTTON_POSITIVE));
			waitFor("the weibo login", new Callable<Boolean>() {
				public Boolean call() {
					return view(R.id.user_expand_view_submit) != null;
				}
			});
			// a new weibo user still lacks the required profile fields: the server answers 2001
			assertTrue(UserBean.getInstance().getLoginState());
			assertEquals(w[0], UserBean.getInstance().getUserProvider());
			assertEquals(w[0] + ":" + w[1], Accounts.userOf(UserBean.getInstance().getMyToken()));
			assertEquals(w[1], Accounts.bound(w[0] + ":" + w[1], w[0])[0]);
		}
	}

	/** Register by phone with the code sent to it, then reset its password the same way. */
	@Test
	public void registerAndResetByPhone() throws Exception {
		final String phone = "13900002701";
		AppRunner.start();
		openLogin();
		tap(R.id.user_login_view_register_btn);
		sendCodeAndSubmit(phone, "pw2701");
		waitFor("the profile dialog after registering", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.user_expand_view_submit) != null;
			}
		});
		assertEquals("pw2701", Accounts.password(phone));
		assertEquals(phone, Accounts.userOf(UserBean.getInstance().getMyToken()));
		assertTrue(UserBean.getInstance().getLoginState());

		restartSignedOut();
		openLogin();
		tap(R.id.user_login_view_forget_btn);
		waitText("找回密码");
		sendCodeAndSubmit(phone, "new2701");
		waitFor("the new password", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "new2701".equals(Accounts.password(phone)) && UserBean.getInstance().getLoginState();
			}
		});
		assertEquals(phone, Accounts.userOf(UserBean.getInstance().getMyToken()));
	}

	/** An empty code is refused on the device, a wrong one by the server; the password stays. */
	@Test
	public void resetRefusesEmptyAndWrongCode() throws Exception {
		String phone = "13900002702";
		Accounts.addUser(phone, "pw2702", true);
		AppRunner.start();
		openLogin();
		tap(R.id.user_login_view_forget_btn);
		String sent = requestCode(phone);
		submit("", "new2702");
		assertEquals("验证码不能为空", toast());
		submit(sent.equals("000000") ? "111111" : "000000", "new2702");
		waitToast("验证码不正确");
		assertEquals("pw2702", Accounts.password(phone));
		assertFalse(UserBean.getInstance().getLoginState());
	}

	/** Fills the register (or reset) form with the code sent to the phone. */
	private static void sendCodeAndSubmit(String phone, String password) throws Exception {
		submit(requestCode(phone), password);
	}

	private static String requestCode(final String phone) throws Exception {
		type(R.id.user_register_view_phone_number, phone);
		tap(R.id.user_register_view_get_security_code_btn);
		waitFor("the code", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Accounts.code(phone) != null;
			}
		});
		waitToast("验证码已发送，请注意查收");
		return Accounts.code(phone);
	}

	private static void submit(String code, String password) throws Exception {
		type(R.id.user_register_view_security_code, code);
		type(R.id.user_register_view_password, password);
		tap(R.id.user_register_view_submit);
	}

	/**
	 * A login the server answers with 2001 opens the profile dialog with the server's fields; every field
	 * type is filled (the address by the location stand-in, the avatar from the camera) and all reach the server.
	 */
	@Test
	public void completeProfile() throws Exception {
		final String name = "13900002801";
		Accounts.addUser(name, "pw2801", false);
		MainActivity main = AppRunner.start();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.25);
		here.setLongitude(120.125);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		signIn(name, "pw2801");
		waitText("性别");
		type(R.id.user_expand_view_nick_name, "小周");
		pick("性别", 1);
		pick("徽章", 1);
		tap(valueOf("生日"));
		tap(R.id.dialogview_selecte_date_commit);
		tap(valueOf("爱好"));
		click(row("运动").findViewById(R.id.dialogview_multiple_selected_adapter_checkbox));
		click(row("旅行").findViewById(R.id.dialogview_multiple_selected_adapter_checkbox));
		tap(R.id.dialogview_multiple_selected_commit);
		tap(row("所在地").findViewById(R.id.btn_locate));
		waitFor("the location", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((TextView) valueOf("所在地")).getText().length() > 0;
			}
		});
		((TextView) valueOf("邮箱")).setText("zhou@example.com");
		((TextView) valueOf("简介")).setText("喜欢跑步");
		((TextView) valueOf("年龄")).setText("28");
		((TextView) valueOf("职业")).setText("设计师");
		tap(R.id.user_expand_view_head);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		tap(R.id.dialogview_picselected_camera);
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		tap(R.id.user_expand_view_submit);
		waitFor("the profile on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Accounts.field(name, 3) != null;
			}
		});
		assertEquals("小周", Accounts.alias(name));
		assertEquals(Arrays.asList("女"), Accounts.field(name, 3));
		Calendar c = Calendar.getInstance();
		assertEquals(Arrays.asList(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)), Accounts.field(name, 4));
		assertEquals(Arrays.asList("zhou@example.com"), Accounts.field(name, 5));
		assertEquals(Arrays.asList("运动 , 旅行"), Accounts.field(name, 6));
		assertEquals(Arrays.asList("30.250000,120.125000"), Accounts.field(name, 7));
		assertEquals(Arrays.asList("喜欢跑步"), Accounts.field(name, 8));
		assertTrue(Accounts.field(name, 9).get(0).endsWith("/res/badge_green_48x48.png"));
		assertEquals(Arrays.asList("28"), Accounts.field(name, 11));
		assertEquals(Arrays.asList("设计师"), Accounts.field(name, 12));
		assertTrue("the avatar is uploaded", Accounts.avatar(name).startsWith("/res/up"));
		waitFor("the dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.user_expand_view_submit) == null;
			}
		});
	}

	/** A required field left empty stops the submit on the device. */
	@Test
	public void completeProfileRefusesEmptyRequiredField() throws Exception {
		String name = "13900002802";
		Accounts.addUser(name, "pw2802", false);
		AppRunner.start();
		signIn(name, "pw2802");
		waitText("性别");
		tap(R.id.user_expand_view_submit);
		assertEquals("性别不能为空", toast());
		assertNotNull(view(R.id.user_expand_view_submit));
		assertNull(Accounts.field(name, 3));
	}

	/** Optional fields left empty are left out; the fields that were filled still reach the server. */
	@Test
	public void completeProfileWithAnOptionalFieldLeftEmpty() throws Exception {
		String name = "13900002803";
		Accounts.addUser(name, "pw2803", false);
		AppRunner.start();
		signIn(name, "pw2803");
		waitText("性别");
		type(R.id.user_expand_view_nick_name, "小林");
		pick("性别", 1);
		((TextView) valueOf("邮箱")).setText("lin@example.com");
		tap(R.id.user_expand_view_submit);
		waitFor("the dialog to close", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.user_expand_view_submit) == null;
			}
		});
		assertEquals(Arrays.asList("女"), Accounts.field(name, 3));
		assertEquals(Arrays.asList("lin@example.com"), Accounts.field(name, 5));
		assertNull(Accounts.field(name, 8));
	}

	/** A wheel reopened on a chosen option and committed unturned keeps that option. */
	@Test
	public void reopenedWheelKeepsTheChosenOption() throws Exception {
		Accounts.addUser("13900002804", "pw2804", false);
		AppRunner.start();
		signIn("13900002804", "pw2804");
		waitText("性别");
		for (String alias : new String[] {"性别", "徽章"}) {
			pick(alias, 1);
			tap(valueOf(alias));
			tap(R.id.dialogview_single_wheel_commit);
		}
		assertEquals("女", ((TextView) valueOf("性别")).getText().toString());
		assertTrue(((TextView) valueOf("徽章")).getText().toString().endsWith("/res/badge_green_48x48.png"));
	}

	/** The multiple choice reopened and committed untouched keeps the names ticked before. */
	@Test
	public void reopenedMultipleChoiceKeepsTheTickedNames() throws Exception {
		Accounts.addUser("13900002805", "pw2805", false);
		AppRunner.start();
		signIn("13900002805", "pw2805");
		tap(valueOf("爱好"));
		click(row("运动").findViewById(R.id.dialogview_multiple_selected_adapter_checkbox));
		tap(R.id.dialogview_multiple_selected_commit);
		tap(valueOf("爱好"));
		tap(R.id.dialogview_multiple_selected_commit);
		assertEquals("运动", ((TextView) valueOf("爱好")).getText().toString());
	}

	/** Act 8 asks first, then clears the stored login; the next start is a visitor's. */
	@Test
	public void logout() throws Exception {
		Accounts.addUser("13900003001", "pw3001", true);
		AppRunner.start();
		signIn("13900003001", "pw3001");
		tap("退出登录");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出登录吗？", shadowOf(ask).getMessage().toString());
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("已退出登录", toast());
		ConfigurationManager stored = ConfigurationManager.getInstance(null);
		assertFalse(stored.getBoolean("universal_IsLogin", true));
		assertEquals("", stored.getString("universal_token", "?"));
		assertEquals(0, UserRegister.getInstance(null).getUser().getUserId());
		// without a restart: requests go on as a visitor's, and a page that needs a login asks for it
		assertFalse(UserBean.getInstance().getLoginState());
		tap("我的");
		tap("评论圈");
		AppRunner.waitFor("a visitor's token", () -> "".equals(Accounts.userOf(UserBean.getInstance().getMyToken())));
		openLogin();
	}

	/**
	 * An expired token is renewed once (as the device's client login) and the request sent again; the
	 * server then asks for a login (1005) and the login dialog opens, after which the page works.
	 */
	@Test
	public void expiredTokenRenewedThenLoginAsked() throws Exception {
		Accounts.addUser("13900003201", "pw3201", true);
		AppRunner.start();
		signIn("13900003201", "pw3201");
		Accounts.expire(UserBean.getInstance().getMyToken());
		int anon = Accounts.anonTokens();
		tap("编辑资料");
		waitFor("the login dialog", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.user_login_view_login_btn) != null;
			}
		});
		assertEquals("renewed once", anon + 1, Accounts.anonTokens());
		assertEquals("", Accounts.userOf(UserBean.getInstance().getMyToken()));
		type(R.id.user_login_view_name, "13900003201");
		type(R.id.user_login_view_password, "pw3201");
		tap(R.id.user_login_view_login_btn);
		waitToast("登录成功");
		tap("编辑资料");
		waitFor("the profile editor", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.userdataeditview_title_commit) != null;
			}
		});
	}

	/** The row (a field's line, or a list line) that shows the text. */
	static View row(String text) throws Exception {
		waitText(text);
		return (View) find(text).getParent();
	}

	/** A profile field's value view. */
	static View valueOf(String alias) throws Exception {
		View r = row(alias);
		View v = r.findViewById(R.id.user_expand_spinner);
		return v != null ? v : r.findViewById(R.id.value);
	}

	/** Picks the option at index on a field's wheel. */
	static void pick(String alias, int index) throws Exception {
		tap(valueOf(alias));
		((WheelView) view(R.id.dialogview_single_wheel_view)).setCurrentItem(index);
		tap(R.id.dialogview_single_wheel_commit);
	}

	/** The device's media scanner, which Android asks when a camera is given a file to write (apps before R). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}
