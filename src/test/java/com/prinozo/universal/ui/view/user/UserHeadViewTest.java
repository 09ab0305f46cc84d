package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class UserHeadViewTest {

	static List<String> texts(View container) {
		List<String> out = new ArrayList<String>();
		for (TextView t : all(container, TextView.class)) out.add(t.getText().toString());
		return out;
	}

	static String keys(List<String> rows) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i += 2) out.add(rows.get(i));
		return out.toString();
	}

	// The card on "我的" shows the visitor's state, and after the login the user's avatar and
	// profile rows (the server's card for the token), in the first container by their order.
	@Test
	public void cardShowsTheVisitorThenTheLoggedInUser() throws Exception {
		AppRunner.start();
		tap("我的");
		UserHeadView card = waitFor(UserHeadView.class);
		waitForText(card, "未登录");
		assertEquals("[状态:, 未登录]", texts(card.findViewById(R.id.user_head_view_container_1)).toString());

		loginFromCircle();
		back();
		tap("我的");
		AppRunner.waitFor("the user's card", new Callable<Boolean>() {
			public Boolean call() {
				UserHeadView c = find(root(), UserHeadView.class);
				return c != null && text(c, "演示用户") != null;
			}
		});
		card = find(root(), UserHeadView.class);
		// key and value rows: nickname and points first, then the profile fields marked for the card
		List<String> rows = texts(card.findViewById(R.id.user_head_view_container_1));
		assertEquals("[昵称:, 积分:, 性别:, 所在地:]", keys(rows));
		assertEquals("演示用户", rows.get(1));
		assertEquals(0, all(card.findViewById(R.id.user_head_view_container_2), TextView.class).size());
		final View head = card.findViewById(R.id.user_head_view_head_img);
		AppRunner.waitFor("the avatar", new Callable<Boolean>() {
			public Boolean call() {
				return find(head, ImageView.class).getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(96, ((BitmapDrawable) find(head, ImageView.class).getDrawable()).getBitmap().getWidth());
	}
}
