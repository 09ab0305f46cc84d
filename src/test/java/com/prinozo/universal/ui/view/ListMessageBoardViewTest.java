package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1512.R;

import server.BackendServer;
import server.ContentState;

@RunWith(RobolectricTestRunner.class)
public class ListMessageBoardViewTest {

	// The board of the "more" menu asks to log in; logged in, it lists the user's messages,
	// and one left on the message page is sent to the server and shown back on the board.
	@Test
	public void logInListAndLeaveAMessage() throws Exception {
		final MainActivity main = openBoard();
		main.findViewById(R.id.list_message_board_view_login_button).performClick();
		AppRunner.idle(100);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.user_login_view_name)).setText("13800001512");
		((EditText) login.findViewById(R.id.user_login_view_password)).setText("123456");
		login.findViewById(R.id.user_login_view_login_btn).performClick();
		AppRunner.waitText(main, "问：请问周末门店营业吗？");
		assertEquals(View.GONE, main.findViewById(R.id.list_message_board_view_login_button).getVisibility());

		AppRunner.tapText(main, "我要留言");
		String text = "周日几点关门？" + System.nanoTime();
		((EditText) main.findViewById(R.id.comment_edt)).setText(text);
		main.findViewById(R.id.comment_btn).performClick();
		AppRunner.waitText(main, "问：" + text);
		assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
		BackendServer s = AppRunner.server();
		if (s != null) {
			assertTrue(ContentState.feedback(s).contains("13800001512:" + text));
		}
	}

	// Logged out, the board shows only its login button, and the "my messages" entry asks to log in
	// instead of opening the board.
	@Test
	public void loggedOutBoardAsksToLogIn() throws Exception {
		MainActivity main = openBoard();
		assertFalse(UserBean.getInstance().getLoginState());
		assertEquals(View.GONE, main.findViewById(R.id.list_message_board_view_container).getVisibility());
		assertFalse(main.findViewById(R.id.list_message_board_list).isShown());
		assertFalse(AppRunner.texts(main).contains("我要留言"));
		AppRunner.tapText(main, "我的");
		AppRunner.waitText(main, "我的留言");
		AppRunner.tapText(main, "我的留言");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.user_login_view_name));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(main.findViewById(R.id.list_message_board_view_login_button));
	}

	private static MainActivity openBoard() throws Exception {
		MainActivity main = AppRunner.start();
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "留言板");
		AppRunner.waitText(main, "登录后留言");
		return main;
	}
}
