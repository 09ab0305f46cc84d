package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.bean.User;
import com.prinozo.universal1512.R;

import server.BackendServer;
import server.ContentState;

@RunWith(RobolectricTestRunner.class)
public class CommentViewTest {

	// On the video page, the legacy comment box (style -1005) sends the checked-in user's
	// comment on the page's content, then returns to the menu.
	@Test
	public void commentOnThePageContent() throws Exception {
		MainActivity main = AppRunner.start();
		User user = new User(); // the seed user, as the legacy check-in stores it
		user.setUserId(1);
		user.setUserName("演示用户");
		user.setPhoneNumber("13800001512");
		UserRegister.getInstance(main).add(user);
		AppRunner.tapText(main, "更多");
		AppRunner.waitText(main, "关于我们");
		AppRunner.tapText(main, "宣传视频");
		AppRunner.waitText(main, "发表");
		String text = "宣传片拍得真好" + System.nanoTime();
		((EditText) main.findViewById(R.id.comment_edt)).setText(text);
		AppRunner.tapText(main, "发表");
		AppRunner.waitText(main, "客服电话");
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		BackendServer s = AppRunner.server();
		if (s != null) {
			assertTrue(ContentState.comments(s).contains("3601:" + text + ":1"));
		}
	}
}
