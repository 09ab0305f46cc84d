package com.prinozo.universal.factroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.WelcomeActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.Utils;

/** The request the server is to receive for a view bean: command, fields and cache name. */
@RunWith(RobolectricTestRunner.class)
public class ParametersFactroyTest {

	private Context ctx;

	@Before
	public void config() throws Exception {
		AppRunner.prepareDevice();
		ctx = RuntimeEnvironment.getApplication();
		WelcomeActivity.initAppConfigerByReadIniFile(ctx);
		UserBean.getInstance().setMyToken("T1");
		UserBean.getInstance().setUserId("17");
		// as the splash reads it from the device
		Utils.DevUtil.setDevIMEI("860000000001512");
	}

	static ViewBean bean(PBCMD cmd, int viewId, int nextPage, int catelog, int pageNum) {
		ViewBean vb = new ViewBean();
		vb.setRequestDataStyle(cmd.getNumber());
		vb.setViewId(viewId);
		vb.setNextPage(nextPage);
		vb.setCatelogID(catelog);
		vb.setPageNum(pageNum);
		return vb;
	}

	@Test
	public void pageRequestsCarryAppPageTokenAndAUserCacheName() throws Exception {
		ViewBean vb = bean(PBCMD.PbAppPageCatelogCMD, 0, 4, -1, 0);
		PbAppPageCatelogCS page = PbAppPageCatelogCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null));
		assertEquals(1512, page.getIntAppId());
		assertEquals(4, page.getIntPageId());
		assertEquals("T1", page.getAccessTokenValue());
		assertEquals("PbAppPageCatelogCMD1512a4a17", vb.getCacheName());

		vb = bean(PBCMD.PbAppPageContentCMD, 0, 2, 21, 0);
		assertEquals(21, PbAppPageContentCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null)).getIntCatelogId());
		assertEquals("PbAppPageContentCMD1512a2a21a17", vb.getCacheName());

		vb = bean(PBCMD.PbMoreContentListCMD, 0, 5, -1, 0);
		assertEquals(5, PbMoreContentListCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null)).getIntPageId());
		assertEquals("PbMoreContentListCMD1512a0a5", vb.getCacheName());

		// the update check is never cached
		vb = bean(PBCMD.PbAppUpdateCMD, 0, 0, -1, 0);
		PbAppUpdateCS update = PbAppUpdateCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null));
		assertEquals(1.0, update.getDobAppUpdateVersion(), 0);
		assertEquals(PBOSTYPE.ANDROID, update.getOsType());
		assertEquals("", vb.getCacheName());
	}

	@Test
	public void pagingRequestsNameViewPageAndCatalogue() throws Exception {
		ViewBean vb = bean(PBCMD.PbViewCatelogPageCMD, 202, 0, -1, 2);
		PbViewCatelogPageCS cat = PbViewCatelogPageCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null));
		assertEquals(202, cat.getIntViewId());
		assertEquals(2, cat.getIntPageNum());
		assertEquals("PbViewCatelogPageCMD202a2", vb.getCacheName());

		vb = bean(PBCMD.PbViewContentPageCMD, 103, 0, -1, 3);
		assertEquals("T1", PbViewContentPageCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null)).getAccessTokenValue());
		assertEquals("PbViewContentPageCMD103a3a17", vb.getCacheName());

		vb = bean(PBCMD.PbPageContentPageCMD, 9021, 0, 21, 2);
		assertEquals(21, PbPageContentPageCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null)).getIntCatelogId());
		assertEquals("PbPageContentPageCMD9021a21a1512a2", vb.getCacheName());

		// the message board pages by the user's id, a string, and keeps no cache
		vb = bean(PBCMD.PbFeedbackListCMD, 0, 0, -1, 2);
		PbFeedbackListCS fb = PbFeedbackListCS.parseFrom(ParametersFactroy.factroy(ctx, vb, null));
		assertEquals("17", fb.getIntUserId());
		assertEquals(2, fb.getIntPageNum());
		assertEquals("", vb.getCacheName());
	}

	@Test
	public void paramsFillShopSearchAndUserRequests() throws Exception {
		ViewBean vb = bean(PBCMD.PbEnterpShopListCMD, 0, 0, -1, 0);
		PbEnterpShopListCS shops = PbEnterpShopListCS.parseFrom(ParametersFactroy.factroy(ctx, vb,
				new String[] {"10", "116.3", "39.9", "", "咖啡", "朝阳", "餐饮"}));
		assertEquals("116.3", shops.getVarLongitude());
		assertEquals("10", shops.getVarRadius());
		assertEquals("咖啡", shops.getVarKeyWord());
		assertFalse(shops.hasIntContentId());
		assertEquals("PbEnterpShopListCMD1512a1a10a116.3a39.9aa咖啡a朝阳a餐饮", vb.getCacheName());

		// an empty keyword is left out
		vb = bean(PBCMD.PBContentSearchCMD, 0, 0, -1, 0);
		PBContentSearchCS search = PBContentSearchCS.parseFrom(ParametersFactroy.factroy(ctx, vb, new String[] {"", "1"}));
		assertFalse(search.hasVarKeyWord());
		assertEquals(1, search.getPageNo());

		vb = bean(PBCMD.PbUpdateUserCheckCMD, 0, 0, -1, 0);
		PbUpdateUserCheckCS check = PbUpdateUserCheckCS.parseFrom(ParametersFactroy.factroy(ctx, vb, new String[] {"小王", "13800000000"}));
		assertEquals("13800000000", check.getVarUserPhonenum());
		assertEquals("860000000001512", check.getVarImsi());
		assertEquals(1, check.getOsType());

		// a command the app never builds: nothing to send
		vb = bean(PBCMD.PbAddShareCMD, 0, 0, -1, 0);
		assertNull(ParametersFactroy.factroy(ctx, vb, null));
		assertEquals("", vb.getCacheName());
	}
}
