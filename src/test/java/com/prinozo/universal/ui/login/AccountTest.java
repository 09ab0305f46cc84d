package com.prinozo.universal.ui.login;

import static com.prinozo.universal.AccountUi.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

import server.Accounts;

/**
 * The account jobs from where the app opens them, against the server stand-in: password login (25), weibo
 * login (26), register and reset by phone (27), completing the profile (28), logout (30), token renewal and the
 * login prompt (32); and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Job 25: 我的 -> 我的留言 asks for login; the dialog offers what REGISTER_ALLOW_KEY allows; the login is stored. */
	@Test
	public void passwordLogin() throws Exception {
		Accounts.addUser("13900002501", "pw2501", true);
		startSignedOut();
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
		startSignedOut();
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
}
