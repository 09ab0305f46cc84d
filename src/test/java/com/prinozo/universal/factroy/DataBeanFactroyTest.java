package com.prinozo.universal.factroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversalBasic.*;
import com.prinozo.universal.ui.login.UserBean;

/** A page reply's lists become the items the views show. */
@RunWith(RobolectricTestRunner.class)
public class DataBeanFactroyTest {

	static PbContentAttributeValueList.Builder title() {
		return PbContentAttributeValueList.newBuilder().addPbContentAttributeValueList(PbContentAttributeValue.newBuilder().setIntAttriId(1).setVarAttriValue("标题"));
	}

	@Test
	public void catalogueContentAndMenuItems() {
		UserBean.getInstance().setMyToken("T1");
		PbPageViewCatelogList cats = PbPageViewCatelogList.newBuilder().addPbPageViewCatelog(PbPageViewCatelog.newBuilder().setIntCateId(21)
				.setVarCateName("新闻资讯").setIntCateType(8).setIntResourceId(7).setIntNextPageType(0).setPbContentAttributeValueList(title())).build();
		PbAppPageContentList contents = PbAppPageContentList.newBuilder().addPbAppPageContent(PbAppPageContent.newBuilder().setIntContentId(3101)
				.setVarContentName("绿道").setIntDetailPageType(4).setVarDetailPageUrl("http://h/page/3101.html?id=3101")).build();
		PbMoreContentList more = PbMoreContentList.newBuilder()
				.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreActionType(2).setVarMoreContent("http://h/about.html"))
				.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreActionType(2).setVarMoreContent("http://h/about.html?a=1"))
				.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreActionType(17).setVarMoreContent("12"))
				.addPbMoreContentList(PbMoreContent.newBuilder().setIntMoreActionType(1).setVarMoreContent("4008001512")).build();
		List<DataBean> items = DataBeanFactroy.factroy(RuntimeEnvironment.getApplication(), cats, contents, more, null);
		assertEquals(6, items.size());

		DataBean cat = items.get(0);
		assertEquals(PBCMD.PbAppPageCatelogCMD.getNumber(), cat.getMyType());
		assertEquals("新闻资讯", cat.getTitle());
		assertEquals(7, cat.getNextPageId());
		assertEquals(8, cat.getIntCateType());
		assertEquals(1, cat.getAddContent().get(0).getAttributeId());

		DataBean content = items.get(1);
		assertEquals(PBCMD.PbAppPageContentCMD.getNumber(), content.getMyType());
		assertEquals(4, content.getDetailPageType());
		assertEquals("http://h/page/3101.html?id=3101&downLoadType=0", content.getDetailPageUrl());

		// menu items: a web page gets the token, "my messages" the page it opens, others their text
		assertEquals(PBCMD.PbMoreContentListCMD.getNumber(), items.get(2).getMyType());
		assertEquals("http://h/about.html?accessToken='T1'", items.get(2).getDetailPageUrl());
		assertEquals("http://h/about.html?a=1&accessToken='T1'", items.get(3).getDetailPageUrl());
		assertEquals(12, items.get(4).getNextPageId());
		assertEquals("4008001512", items.get(5).getDescribe());
	}

	@Test
	public void feedbackKeepsOneLevelOfRepliesAndPagesAppend() {
		PbFeedback reply = PbFeedback.newBuilder().setIntFeedbackId(2).setVarUserName("客服").setVarFeedbackContent("已收到")
				.setPbFeedbackList(PbFeedbackList.newBuilder().addPbFeedbackList(PbFeedback.newBuilder().setVarFeedbackContent("deeper"))).build();
		PbFeedbackList board = PbFeedbackList.newBuilder().addPbFeedbackList(PbFeedback.newBuilder().setIntFeedbackId(1).setVarUserName("小王")
				.setVarFeedbackContent("你好").setPbFeedbackList(PbFeedbackList.newBuilder().addPbFeedbackList(reply))).build();
		List<DataBean> items = DataBeanFactroy.factroy(RuntimeEnvironment.getApplication(), null, null, null, board);
		assertEquals("你好", items.get(0).getDescribe());
		DataBean r = items.get(0).getChildListDataBean().get(0);
		assertEquals("已收到", r.getDescribe());
		assertEquals(0, r.getChildListDataBean().size());

		// a next page is added to the list the view holds
		PbAppPageContentList page2 = PbAppPageContentList.newBuilder().addPbAppPageContent(PbAppPageContent.newBuilder().setIntContentId(3111)
				.setVarDetailPageUrl("http://h/page/3111.html?id=3111")).build();
		assertSame(items, DataBeanFactroy.addDataBean(items, null, page2, null));
		assertEquals(2, items.size());
		assertEquals(3111, items.get(1).getId());
		assertEquals("http://h/page/3111.html?id=3111&downLoadType=0", items.get(1).getDetailPageUrl());
	}
}
