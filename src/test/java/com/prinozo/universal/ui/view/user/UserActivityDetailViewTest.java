package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.Map;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.ui.view.AutoScrollView;
import com.prinozo.universal1512.R;

import server.Social;

@RunWith(RobolectricTestRunner.class)
public class UserActivityDetailViewTest {

	// From the activities list to an activity's page; its like asks for the login first, then
	// like, join and a comment each reach the server and show in their panel and icons.
	@Test
	public void likeJoinAndCommentOnAnActivity() throws Exception {
		UserActivityDetailView detail = openLakeRun();
		waitForText(detail, "每周三晚七点集合，5公里轻松跑。");
		View love = detail.findViewById(R.id.useractivitydetailview_comment_love_layout);
		View join = detail.findViewById(R.id.useractivitydetailview_comment_join_layout);
		View comments = detail.findViewById(R.id.useractivitydetailview_comment_add_layout);

		click(R.id.useractivitydetail_statusbar_like);
		login();
		click(R.id.useractivitydetail_statusbar_like);
		waitForText(love, "对此活动感兴趣");
		waitForIcon(detail.findViewById(R.id.useractivitydetail_like_img), R.drawable.meetactivity_menu_like_press);

		click(R.id.useractivitydetail_statusbar_join);
		waitForText(join, "加入了此活动");
		waitForIcon(detail.findViewById(R.id.useractivitydetail_join_img), R.drawable.meetactivity_menu_join_press);
		assertEquals(View.GONE, love.getVisibility());
		assertTrue(Social.actions(SEED).contains("ACTIVITIES_FAV 3202"));
		assertTrue(Social.actions(SEED).contains("ACTIVITIES_JOIN 3202"));

		click(R.id.useractivitydetail_statusbar_comment);
		PictureCommentView page = waitFor(PictureCommentView.class);
		((EditText) page.findViewById(R.id.picturecommentactivity_editview)).setText("周三见");
		click(R.id.picturecommentactivity_title_send_button);
		waitForText(waitFor(UserActivityDetailView.class), "周三见");
		assertEquals(View.VISIBLE, comments.getVisibility());
		assertTrue(Social.comments("3202").contains("周三见"));
	}

	// An activity's comments come ten at a time; scrolling its page to the bottom brings the rest.
	@Test
	public void theBottomOfAnActivityLoadsItsNextComments() throws Exception {
		for (int i = 1; i <= 11; i++) Social.comment("3202", "第" + i + "条");
		int top = 0;
		for (String c : Social.comments("3202")) if (!c.contains(" <- ")) top++;
		UserActivityDetailView detail = openLakeRun();
		final View comments = detail.findViewById(R.id.useractivitydetailview_comment_add_layout);
		AppRunner.waitFor("a page of comments", () -> all(comments, CommentView.class).size() == 10);
		final AutoScrollView scroll = (AutoScrollView) detail.findViewById(R.id.useractivitydetail_statusbar_scrollview);
		final int expected = Math.min(top, 20);
		AppRunner.waitFor("the next comments", () -> {
			// the user lets go of the page at its bottom, again while it has not grown
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			UserCircleViewTest.touch(scroll, MotionEvent.ACTION_UP, 10);
			return all(comments, CommentView.class).size() == expected;
		});
	}

	// An activity whose module list has spaces around its commas still shows its content.
	@Test
	public void modulesWithSpacesAroundCommasShowTheContent() throws Exception {
		AppRunner.start();
		Assume.assumeNotNull(AppRunner.server());
		JSONObject activity = (JSONObject) ((Map<?, ?>) AppRunner.state("contents")).get(3201);
		try {
			synchronized (AppRunner.state("data")) {
				activity.put("modules", "8, 1,3 ,5,6");
			}
			tap("分类");
			tap("精彩活动");
			waitFor(UserActivitiesListView.class);
			tapItem("亲子烘焙体验课");
			waitForText(waitFor(UserActivityDetailView.class), "和孩子一起动手做蛋糕，名额20个。");
		} finally {
			synchronized (AppRunner.state("data")) {
				activity.put("modules", "8,1,3,5,6");
			}
		}
	}

	/** From the start to the page of the activity 湖畔夜跑 (3202), as a user taps there. */
	private static UserActivityDetailView openLakeRun() throws Exception {
		AppRunner.start();
		tap("分类");
		tap("精彩活动");
		waitFor(UserActivitiesListView.class);
		tapItem("湖畔夜跑");
		return waitFor(UserActivityDetailView.class);
	}
}
