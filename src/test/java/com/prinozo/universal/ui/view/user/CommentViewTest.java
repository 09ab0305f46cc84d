package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal1512.R;

import server.Social;

@RunWith(RobolectricTestRunner.class)
public class CommentViewTest {

	/** The circle's row of the comment with that text, once it shows. */
	static CommentView row(final String text) throws Exception {
		final CommentView[] row = new CommentView[1];
		AppRunner.waitFor("the row of " + text, new Callable<Boolean>() {
			public Boolean call() {
				for (CommentView c : all(root(), CommentView.class)) {
					if (text.equals(c.getComment().getContent())) row[0] = c;
				}
				return row[0] != null;
			}
		});
		return row[0];
	}

	static void reply(View handle, String text) throws Exception {
		handle.performClick();
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.input_layout_edittext)).setText(text);
		d.findViewById(R.id.input_layout_commit).performClick();
	}

	static void waitFor(final String what, final Callable<Boolean> cond) throws Exception {
		AppRunner.waitFor(what, cond);
	}

	// A row of the circle is liked once (a second like is refused and undone) and replied to,
	// and a reply is answered in its turn; each reaches the server.
	@Test
	public void likeAndReplyToAComment() throws Exception {
		Social.comment(UserCircleViewTest.CIRCLE, "周末有人去湖边吗");
		AppRunner.start();
		loginFromCircle();
		CommentView row = row("周末有人去湖边吗");
		final String id = row.getComment().getId();
		final TextView likes = (TextView) row.findViewById(R.id.comment_abstract_bodylayout_love_number);
		assertEquals("0", likes.getText().toString());

		row.findViewById(R.id.comment_abstract_bodylayout_love).performClick();
		assertEquals("1", likes.getText().toString());
		waitFor("the like", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "赞成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(Social.actions(SEED).contains("COMMENTS_LIKE " + id));
		row.findViewById(R.id.comment_abstract_bodylayout_love).performClick();
		waitFor("the second like refused", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "你已经赞过".equals(ShadowToast.getTextOfLatestToast()) && "1".equals(likes.getText().toString());
			}
		});

		reply(row.findViewById(R.id.comment_abstract_bodylayout_replise), "我去");
		waitForText(row, "演示用户:我去");
		waitFor("the reply on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Social.comments(UserCircleViewTest.CIRCLE).contains("我去 <- 周末有人去湖边吗");
			}
		});

		// the circle again, with the reply as the server has it: a tap on it answers it
		back();
		tap("评论圈");
		row = row("周末有人去湖边吗");
		waitForText(row, "演示用户:我去");
		reply(text(row, "演示用户:我去"), "几点");
		waitFor("the answer to the reply", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Social.comments(UserCircleViewTest.CIRCLE).contains("几点 <- 我去");
			}
		});
	}
}
