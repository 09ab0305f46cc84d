package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.view.user.SocialUi;
import com.prinozo.universal.ui.view.user.UserCircleView;
import com.prinozo.universal1512.R;

/** The detail web pages (Detail1c, 2c, 3c) and their favourite, order and comment buttons (Detail1c's favourite and join: UserActionUtilsTest). */
@RunWith(RobolectricTestRunner.class)
public class DetailWebPagesTest {

	@Test
	public void detailPagesLoadTheContentPageAndRecordFavouriteOrderAndOpenComments() throws Exception {
		MainActivity main = AppRunner.start();
		Screen.tap("更多");
		Screen.open("样式展示");
		// 共享单车新规 (detail type 2): Detail1c with the page the server named and the JS bridge
		Screen.open("共享单车新规");
		Detail1c d1 = Screen.view(Detail1c.class);
		WebView web = d1.findViewById(R.id.detail1c_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/3109.html?id=3109&downLoadType=0"));
		assertNotNull(shadowOf(web).getJavascriptInterface("universal"));
		// comment: the comment circle of this content
		Screen.open(d1.findViewById(R.id.detail1c_comment));
		Screen.view(UserCircleView.class);
		assertEquals("评论", Screen.page().getPageBean().getPageTitle());
		assertEquals("480000003109", Screen.view(UserCircleView.class).getViewBean().getArg1());
		main.mMainContainer.back();
		// back from the comments, the detail page is loaded again
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/3109.html?id=3109&downLoadType=0"));
		main.mMainContainer.back();
		// 马拉松报名启动 (detail type 0): Detail2c, comments and back, order
		Screen.open("马拉松报名启动");
		Detail2c d2 = Screen.view(Detail2c.class);
		WebView web2 = d2.findViewById(R.id.detail2c_webview);
		String page2 = shadowOf(web2).getLastLoadedUrl();
		Screen.open(d2.findViewById(R.id.detail2c_comment));
		main.mMainContainer.back();
		assertEquals(page2, shadowOf(web2).getLastLoadedUrl());
		// an order while signed out asks to sign in; signed in, the icon turns
		Screen.tap(d2.findViewById(R.id.detail2c_shoping));
		SocialUi.login();
		Screen.tap(d2.findViewById(R.id.detail2c_shoping));
		SocialUi.waitForIcon(d2.findViewById(R.id.detail2c_shoping_img), R.drawable.menu_shopping_press);
		main.mMainContainer.back();
		// 新地铁线路试运行 (detail type 1): Detail3c, favourite
		Screen.open("新地铁线路试运行");
		Detail3c d3 = Screen.view(Detail3c.class);
		assertTrue(shadowOf((WebView) d3.findViewById(R.id.detail3c_webview)).getLastLoadedUrl().endsWith("/page/3102.html?id=3102&downLoadType=0"));
		Screen.tap(d3.findViewById(R.id.detail3c_favorites));
		SocialUi.waitForIcon(d3.findViewById(R.id.detail3c_favorites_img), R.drawable.menu_collect_press);
	}
}
