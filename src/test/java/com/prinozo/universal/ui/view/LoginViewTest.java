package com.prinozo.universal.ui.view;

import static com.prinozo.universal.AccountUi.*;
import static com.prinozo.universal.AppRunner.waitFor;
import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.User;
import com.prinozo.universal1512.R;

import server.Accounts;

/** The legacy check-in with name and phone (LoginView, style -1006) on the page 我的 -> 会员签到 opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {

	@Test
	public void checkInWithNameAndPhone() throws Exception {
		MainActivity main = AppRunner.start();
		tap("我的");
		tap("会员签到");
		waitFor("the check-in page", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.login_commit) != null;
			}
		});
		// both are needed before anything is sent
		tap(R.id.login_commit);
		assertEquals("请输入用户名", ((TextView) view(R.id.login_checker)).getText().toString());
		type(R.id.login_usernameedt, "小林");
		tap(R.id.login_commit);
		assertEquals("请输入正确的手机号", ((TextView) view(R.id.login_checker)).getText().toString());
		assertFalse(Accounts.exists("13900003101"));

		type(R.id.login_phoneedt, "13900003101");
		tap(R.id.login_commit);
		waitFor("the page before", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.login_commit) == null && shows("退出登录");
			}
		});
		assertEquals("小林", Accounts.alias("13900003101"));
		User checkedIn = UserRegister.getInstance(main).getUser();
		assertEquals("小林", checkedIn.getUserName());
		assertEquals("13900003101", checkedIn.getPhoneNumber());
		assertTrue(checkedIn.getUserId() > 0);
	}
}
