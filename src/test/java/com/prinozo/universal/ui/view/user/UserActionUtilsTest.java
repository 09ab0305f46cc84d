package com.prinozo.universal.ui.view.user;

import static com.prinozo.universal.ui.view.user.SocialUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.Detail2c;
import com.prinozo.universal.ui.view.Detail3c;
import com.prinozo.universal.ui.view.Detail6c;
import com.prinozo.universal1512.R;

import server.Social;

@RunWith(RobolectricTestRunner.class)
public class UserActionUtilsTest {

	static void waitForAction(final String action) throws Exception {
		AppRunner.waitFor(action, new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Social.actions(SEED).contains(action);
			}
		});
	}

	// A content page's favourite asks for the login first; then favourite and join are
	// recorded on the server, its tip shows, and the page's status lights both icons.
	@Test
	public void favouriteAndJoinAfterTheLogin() throws Exception {
		// the seed user may have joined it in an earlier test of this JVM: the server's tip then says so
		final String tip = Social.actions(SEED).contains("ACTIVITIES_JOIN 3103") ? "你已经参加过了" : "参加成功";
		AppRunner.start();
		tap("分类");
		tap("热门推荐");
		tapItem("周末天气晴好");
		Detail1c page = waitFor(Detail1c.class);
		click(R.id.detail1c_favorites);
		login();
		click(R.id.detail1c_favorites);
		click(R.id.detail1c_join);
		waitForAction("ACTIVITIES_FAV 3103");
		waitForAction("ACTIVITIES_JOIN 3103");
		// the server's tip, shown with the gold coin
		AppRunner.waitFor("the tip", new Callable<Boolean>() {
			public Boolean call() {
				for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
					if (t.getView() != null && text(t.getView(), tip) != null) return true;
				}
				return false;
			}
		});
		waitForIcon(page.findViewById(R.id.detail1c_favorites_img), R.drawable.menu_collect_press);
		waitForIcon(page.findViewById(R.id.detail1c_join_img), R.drawable.menu_join_press);
	}

	// The other pages that offer actions: favourite and order, favourite, the picture page's
	// favourite, and a share to Sina weibo of an activity.
	@Test
	public void theOtherPagesRecordTheirActions() throws Exception {
		AppRunner.start();
		loginFromCircle();
		tap("分类");
		tap("热门推荐");
		tapItem("城市绿道全线贯通");
		waitFor(Detail2c.class);
		click(R.id.detail2c_favorites);
		click(R.id.detail2c_shoping);
		waitForAction("ACTIVITIES_FAV 3101");
		waitForAction("EC_ORDER_ADD 3101");
		back();
		tapItem("新地铁线路试运行");
		waitFor(Detail3c.class);
		click(R.id.detail3c_favorites);
		waitForAction("ACTIVITIES_FAV 3102");
		back();
		back();

		tap("图集欣赏");
		tapItem("手工茶具");
		waitFor(Detail6c.class);
		click(R.id.actionbar_faverite);
		waitForAction("ACTIVITIES_FAV 3402");
		back();
		back();

		tap("精彩活动");
		tapItem("摄影沙龙");
		waitFor(UserActivityDetailView.class);
		click(R.id.title_default_img);
		dialog().findViewById(R.id.dialogview_share_sinabtn).performClick();
		AlertDialog account = (AlertDialog) dialog();
		find(account.getWindow().getDecorView(), EditText.class).setText("lake_runner");
		account.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(R.id.title_default_img);
		dialog().findViewById(R.id.dialogview_share_sinabtn).performClick();
		dialog().findViewById(R.id.share_confirm).performClick();
		waitForAction("ACTIVITIES_SHARE 3203");
	}

	static void expectLogin(int id) throws Exception {
		click(id);
		Dialog d = dialog();
		assertNotNull(d.findViewById(R.id.user_login_view_login_btn));
		d.dismiss();
		AppRunner.idle(100);
	}

	// Logged out, every action opens the login dialog instead and nothing reaches the server.
	@Test
	public void actionsWhileLoggedOutOpenTheLogin() throws Exception {
		AppRunner.start();
		tap("我的");
		tap("评论圈");
		CommentView row = waitFor(CommentView.class);
		int before = Social.count();
		expectLogin(R.id.title_user_comment_img);
		assertNull(find(root(), PictureCommentView.class));
		row.findViewById(R.id.comment_abstract_bodylayout_love).performClick();
		assertNotNull(dialog().findViewById(R.id.user_login_view_login_btn));
		dialog().dismiss();
		row.findViewById(R.id.comment_abstract_bodylayout_replise).performClick();
		assertNotNull(dialog().findViewById(R.id.user_login_view_login_btn));
		dialog().dismiss();
		back();

		tap("分类");
		tap("精彩活动");
		tapItem("湖畔夜跑");
		waitFor(UserActivityDetailView.class);
		expectLogin(R.id.useractivitydetail_statusbar_like);
		expectLogin(R.id.useractivitydetail_statusbar_join);
		expectLogin(R.id.useractivitydetail_statusbar_comment);
		AppRunner.idle(1000);
		assertEquals(before, Social.count());
	}
}
