package com.prinozo.universal.task.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.google.protobuf.GeneratedMessage;
import com.prinozo.universal.AppRunner;
import com.prinozo.universal.Screen;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal.*;
import com.prinozo.universal.pb.PbUniversalBasic.PbEnterpShopList;
import com.prinozo.universal.ui.login.UserBean;

/** The protobuf commands beyond the pages: the app's requests and the server stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientExecutorTest {

	private Context ctx;

	@Before
	public void start() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		AppRunner.start();
	}

	/** Builds the command's request as the views do, posts it and reads the reply. */
	GeneratedMessage ask(PBCMD cmd, int viewId, String... params) {
		ViewBean vb = new ViewBean();
		vb.setRequestDataStyle(cmd.getNumber());
		vb.setViewId(viewId);
		byte[] reply = HttpClientExecutor.getInstance().executePost(cmd.getNumber(), ParametersFactroy.factroy(ctx, vb, params.length == 0 ? null : params));
		return UnZipDataFactroy.factroy(ctx, cmd.getNumber(), reply);
	}

	@Test
	public void contentAndHouseDetails() throws Exception {
		PbAppContentSC c = (PbAppContentSC) ask(PBCMD.PbAppContentCMD, 3101);
		assertEquals(PBRESULT.SUCCESS, c.getExeResult());
		assertEquals("城市绿道全线贯通", c.getPbAppContent().getVarContentName());
		assertEquals(1, c.getPbAppContent().getPbContentAttributeValueList().getPbContentAttributeValueList(0).getIntAttriId());

		PBHouseContentDetailSC h = (PBHouseContentDetailSC) ask(PBCMD.PBHouseContentDetailCMD, 3301);
		assertEquals("057188001512;057188001513", h.getVarPhoneNum());
		assertEquals(3, h.getPbContentImgList().getPbContentImgListCount());
		assertEquals("优选生活湖滨店", h.getPbEnterpShopList().getPbEnterpShopList(0).getVarShopName());
		assertTrue(h.getVarDetailUrl().endsWith("/page/3301.html?id=3301"));

		assertEquals(PBRESULT.FAILED, ((PbAppContentSC) ask(PBCMD.PbAppContentCMD, 99999)).getExeResult());
	}

	@Test
	public void shopsNearestFirstAndSearch() throws Exception {
		// within 10 km of the lakeside shop, nearest first
		assertEquals("[7001 0m, 7002 7.2km, 7003 9.3km]", shops((PbEnterpShopListSC) ask(PBCMD.PbEnterpShopListCMD, 0, "10", "120.164", "30.2585")));
		assertEquals("[7001 0m, 7003 9.3km]", shops((PbEnterpShopListSC) ask(PBCMD.PbEnterpShopListCMD, 0, "10", "120.164", "30.2585", "", "", "", "咖啡")));
		String tags = ((PbShopFilterOptionSC) ask(PBCMD.PBShopFilterOptionsCMD, 0)).getVarDatas();
		assertTrue(tags, tags.contains("\"餐饮\"") && tags.contains("\"零售\""));

		PBContentSearchFieldSC fields = (PBContentSearchFieldSC) ask(PBCMD.PBContentSearchField, 0);
		assertEquals("区域", fields.getPbForSearchFieldList().getPbForSearchField(0).getVarAttrName());
		assertEquals("滨江区", fields.getPbForSearchFieldList().getPbForSearchField(0).getPbSelectOptionList().getPbSelectOption(1).getOptionValue());
		PBContentSearchSC found = (PBContentSearchSC) ask(PBCMD.PBContentSearchCMD, 0, "湿地", "0");
		assertEquals(1, found.getPbAppPageContentList().getPbAppPageContentCount());
		assertEquals(3302, found.getPbAppPageContentList().getPbAppPageContent(0).getIntContentId());
	}

	static String shops(PbEnterpShopListSC sc) {
		List<String> l = new ArrayList<String>();
		PbEnterpShopList shops = sc.getPbEnterpShopList();
		for (int i = 0; i < shops.getPbEnterpShopListCount(); i++) {
			l.add(shops.getPbEnterpShopList(i).getIntShopId() + " " + shops.getPbEnterpShopList(i).getVarDistance());
		}
		return l.toString();
	}

	@Test
	public void messageBoardCommentsAndCheckInNeedAUser() throws Exception {
		String text = "留言" + System.nanoTime();
		// the device's anonymous user must log in first
		assertEquals(PBRESULT.NEED_LOGIN, ((PbAddFeedbackSC) ask(PBCMD.PbAddFeedbackCMD, 0, text)).getExeResult());
		String was = UserBean.getInstance().getUserId();
		UserBean.getInstance().setUserId("1");
		try {
			assertEquals(PBRESULT.SUCCESS, ((PbAddFeedbackSC) ask(PBCMD.PbAddFeedbackCMD, 0, text)).getExeResult());
			PbFeedbackListSC board = (PbFeedbackListSC) ask(PBCMD.PbFeedbackListCMD, 0);
			assertEquals(text, board.getPbFeedbackList().getPbFeedbackList(0).getVarFeedbackContent());

			assertEquals(PBRESULT.SUCCESS, ((PbAddCommentSC) ask(PBCMD.PbAddCommentCMD, 0, "1", "3101", text)).getExeResult());
			List<?> comments = Screen.state("comments");
			assertEquals(text, Screen.field(comments.get(comments.size() - 1), "content"));
		} finally {
			UserBean.getInstance().setUserId(was);
		}

		// name and phone check in a user; a phone that is none fails
		PbUpdateUserCheckSC in = (PbUpdateUserCheckSC) ask(PBCMD.PbUpdateUserCheckCMD, 0, "小王", "139" + (System.nanoTime() % 100000000));
		assertEquals(PBRESULT.SUCCESS, in.getExeResult());
		Map<Integer, ?> users = Screen.state("users");
		assertEquals("小王", Screen.field(users.get(in.getIntUserId()), "alias"));
		assertEquals(PBRESULT.FAILED, ((PbUpdateUserCheckSC) ask(PBCMD.PbUpdateUserCheckCMD, 0, "小王", "12ab")).getExeResult());
	}
}
