package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal1512.R;

@RunWith(RobolectricTestRunner.class)
public class UserActionRecordViewTest {

	// An activity liked on its page is in "我的收藏" (the server's record of the user's
	// favourites), and its row opens the activity again (act 81).
	@Test
	public void favouritesListTheLikedActivity() throws Exception {
		AppRunner.start();
		tap("分类");
		tap("精彩活动");
		tapItem("亲子烘焙体验课");
		waitFor(UserActivityDetailView.class);
		click(R.id.useractivitydetail_statusbar_like);
		login();
		click(R.id.useractivitydetail_statusbar_like);
		waitForText(root().findViewById(R.id.useractivitydetailview_comment_love_layout), "对此活动感兴趣");
		back();
		back();

		tap("我的");
		tap("我的收藏");
		UserActionRecordView record = waitFor(UserActionRecordView.class);
		waitForText(record, "和孩子一起动手做蛋糕，名额20个。");
		tapItem("亲子烘焙体验课");
		UserActivityDetailView detail = waitFor(UserActivityDetailView.class);
		DataBean row = detail.getViewBean().getDataBean();
		assertEquals(81, row.getActionType());
		assertEquals(3201, detail.getViewBean().getViewId());
		waitForText(detail, "和孩子一起动手做蛋糕，名额20个。");
	}
}
