/*
 * Converts the protobuf lists sent by the server into flat lists of DataBean objects for the UI.
 * Each entry point walks up to four optional source lists in a fixed order: catalog entries, page
 * contents, "more" entries (factroy only), then feedback. Each converted item is appended to the
 * output in that order. Each bean from the first three sources is tagged with the matching PBCMD
 * number in myType, so later code can tell them apart in the one mixed list. factroy starts a
 * fresh list, while addDataBean appends to a list the caller already holds, such as when loading
 * another page.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.login.UserBean;

import java.util.ArrayList;
import java.util.List;

public class DataBeanFactroy {
	/**
	 * Query suffix glued onto every page-content detail URL in both methods, whatever the detail
	 * page type is.
	 */
	private static String downloadTypeParam = "&downLoadType=0"; //不自动安装
	/**
	 * Parameter name used when the user's token is appended to order-page URLs in the "more"
	 * section.
	 */
	private static String accessTokenKey = "accessToken"; //token的key

	/**
	 * Returns a new list, never null. Any argument may be null and its section is then skipped, so
	 * all four null gives an empty list. Items keep the order of their source lists.
	 */
	public static List<DataBean> factroy(Context context,PbUniversalBasic.PbPageViewCatelogList pbPageViewCatelogList,PbUniversalBasic.PbAppPageContentList pbAppPageContentList,PbUniversalBasic.PbMoreContentList pbMoreContentList,PbUniversalBasic.PbFeedbackList pbFeedbackList){
		List<DataBean> mListBean = new ArrayList<DataBean>();

		if(pbPageViewCatelogList != null){
			for (int i = 0; i < pbPageViewCatelogList.getPbPageViewCatelogCount(); i++) {
				PbUniversalBasic.PbPageViewCatelog mPbPageViewCatelog = pbPageViewCatelogList.getPbPageViewCatelog(i);
				DataBean mDataBean = new DataBean();

				mDataBean.setId(mPbPageViewCatelog.getIntCateId());
				mDataBean.setTitle(mPbPageViewCatelog.getVarCateName());
				mDataBean.setImageUrl(mPbPageViewCatelog.getVarCateImgUrl());
				mDataBean.setDescribe(mPbPageViewCatelog.getVarCateDescrip());
				mDataBean.setIntCateType(mPbPageViewCatelog.getIntCateType());
				// Each attribute value of the catalog entry becomes one AddContentBean, added in
				// source order to the bean's addContent list. The entry with index j is re-read
				// for every setter.
				for (int j = 0; j < mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueListCount(); j++) {
					AddContentBean mAddContentBean = new AddContentBean();
					mAddContentBean.setId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriValueId());
					mAddContentBean.setAttributeId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriId());
					mAddContentBean.setContentId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntContentId());
					mAddContentBean.setAttributeKey(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriName());
					mAddContentBean.setAttributeValue(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriValue());
					mAddContentBean.setAttributeOrder(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriOrder());
					mDataBean.getAddContent().add(mAddContentBean);
				}
				mDataBean.setNextPageId(mPbPageViewCatelog.getIntResourceId());
				mDataBean.setNextPageType(mPbPageViewCatelog.getIntNextPageType()); //二级类型 2代表业务请求，1代表内容请求
				// myType marks the bean as a catalog item; the page-content and "more" loops below
				// use their own command numbers.
				mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
				mListBean.add(mDataBean);
			}
		}

		if(pbAppPageContentList != null){
			for (int i = 0; i < pbAppPageContentList.getPbAppPageContentCount(); i++) {
				PbUniversalBasic.PbAppPageContent mPbAppPageContent = pbAppPageContentList.getPbAppPageContent(i);
				DataBean mDataBean = new DataBean();
				mDataBean.setId(mPbAppPageContent.getIntContentId());
				mDataBean.setTitle(mPbAppPageContent.getVarContentName());
				// The resource id is carried in msg. addDataBean does not set it.
				mDataBean.setMsg(mPbAppPageContent.getVarResourceId()); //此用于是resourceId
				mDataBean.setImageUrl(mPbAppPageContent.getVarContentImgUrl());
				mDataBean.setDescribe(mPbAppPageContent.getVarContentDescrip());
				// The attribute values are copied the same way as for catalog entries.
				for (int j = 0; j < mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueListCount(); j++) {
					AddContentBean mAddContentBean = new AddContentBean();
					mAddContentBean.setId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriValueId());
					mAddContentBean.setAttributeId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriId());
					mAddContentBean.setContentId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntContentId());
					mAddContentBean.setAttributeKey(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriName());
					mAddContentBean.setAttributeValue(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriValue());
					mAddContentBean.setAttributeOrder(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriOrder());
					mDataBean.getAddContent().add(mAddContentBean);
				}
				// Only factroy keeps the statistics config. addDataBean leaves it unset.
				mDataBean.setStatisticConfig(mPbAppPageContent.getVarStatisticData()); //统计各项参数的配置
				mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
				mDataBean.setDetailPageType(mPbAppPageContent.getIntDetailPageType());  //内容详情页面类型(0不需打开第二级页面;1需要打开第二级页面;2打开离线详情包)
				// The suffix is appended with no check for an existing "?". For example,
				// "page?id=3" becomes "page?id=3&downLoadType=0". The same suffix is added when
				// the field holds an offline package id (type 2).
				mDataBean.setDetailPageUrl(mPbAppPageContent.getVarDetailPageUrl() + downloadTypeParam); //如果intDetailPageType为1，则此处填写需要展示的URL。如果intDetailPageType为2，则此处为离线包的唯一ID。
				mListBean.add(mDataBean);
			}
		}

		// Only factroy handles "more" entries; addDataBean has no such parameter.
		if(pbMoreContentList != null){
			for (int i = 0; i < pbMoreContentList.getPbMoreContentListCount(); i++) {
				PbUniversalBasic.PbMoreContent mPbMoreContent = pbMoreContentList.getPbMoreContentList(i);
				DataBean mDataBean = new DataBean();
				mDataBean.setId(mPbMoreContent.getIntMoreContentId());
				mDataBean.setTitle(mPbMoreContent.getVarMoreName());
				mDataBean.setImageUrl(mPbMoreContent.getVarMoreImgUrl());
				mDataBean.setActionType(mPbMoreContent.getIntMoreActionType());//0代表不换页面，当前页面显示。1代表需要访问一个URL，获得document格式的HTML文件，显示更多。
				// Action type 2 turns varMoreContent into a URL that carries the current user's
				// token from the UserBean singleton. Every other type keeps the raw text as the
				// description.
				if(mDataBean.getActionType() == 2){ //如果是打开订购页面
					// The separator depends on whether a query string is already present. For
					// example, with token abc, "order?x=1" becomes "order?x=1&accessToken='abc'"
					// and "order" becomes "order?accessToken='abc'". The token value is wrapped in
					// single quotes.
					if(mPbMoreContent.getVarMoreContent() != null && mPbMoreContent.getVarMoreContent().contains("?")){ //判断是否已含有参数
						mDataBean.setDetailPageUrl(mPbMoreContent.getVarMoreContent() + "&" + accessTokenKey + "='" + UserBean.getInstance().getMyToken() + "'");
					}else{
						mDataBean.setDetailPageUrl(mPbMoreContent.getVarMoreContent() + "?" + accessTokenKey + "='" + UserBean.getInstance().getMyToken() + "'");
					}
				}else{ //更多的值
					// This branch also runs for action type 17, so such beans keep the text in
					// describe as well as in nextPageId below.
					mDataBean.setDescribe(mPbMoreContent.getVarMoreContent());
				}
				// Type 17 expects varMoreContent to be decimal integer text. For example, "42"
				// gives nextPageId 42. Non-numeric text makes Integer.valueOf throw a
				// NumberFormatException, which aborts the whole conversion.
				if(mDataBean.getActionType() == 17){ //查询我的消息列表
					mDataBean.setNextPageId(Integer.valueOf(mPbMoreContent.getVarMoreContent()));
				}
				mDataBean.setMyType(PbUniversal.PBCMD.PbMoreContentListCMD.getNumber());
				mListBean.add(mDataBean);
			}
		}

		// Feedback beans get no myType here; they carry only id, user name and content.
		if(pbFeedbackList != null){
			for (int i = 0; i < pbFeedbackList.getPbFeedbackListCount(); i++){
				PbUniversalBasic.PbFeedback mPbFeedBack = pbFeedbackList.getPbFeedbackList(i);
				DataBean mDataBean = new DataBean();
				mDataBean.setId(mPbFeedBack.getIntFeedbackId());
				mDataBean.setTitle(mPbFeedBack.getVarUserName());  //用户名称
				mDataBean.setDescribe(mPbFeedBack.getVarFeedbackContent());  //消息内容

				// Only one level of replies is copied into childListDataBean. Replies nested
				// deeper inside a child are not read.
				if(mPbFeedBack.getPbFeedbackList() != null){
					PbUniversalBasic.PbFeedbackList mChildPbFeedbackList = mPbFeedBack.getPbFeedbackList();
					for(int j = 0; j < mChildPbFeedbackList.getPbFeedbackListCount(); j++){
						PbUniversalBasic.PbFeedback mChildPbFeedBack = mChildPbFeedbackList.getPbFeedbackList(j);
						// Child beans carry only id, user name and content, the same as their
						// parent.
						DataBean mChildDataBean = new DataBean();
						mChildDataBean.setId(mChildPbFeedBack.getIntFeedbackId());
						mChildDataBean.setTitle(mChildPbFeedBack.getVarUserName());
						mChildDataBean.setDescribe(mChildPbFeedBack.getVarFeedbackContent());
						mDataBean.getChildListDataBean().add(mChildDataBean);
					}
				}
				mListBean.add(mDataBean);
			}
		}
		// The caller owns the list. It is not cached or shared by this class.
		return mListBean;
	}

	/**
	 * Adds the converted items to the end of mListBean and returns that same list. If any section
	 * yields an item, a null mListBean causes a NullPointerException. Compared with factroy,
	 * catalog beans get no intCateType, and content beans get neither msg nor the statistics
	 * config.
	 */
	public static List<DataBean> addDataBean(List<DataBean> mListBean,PbUniversalBasic.PbPageViewCatelogList pbPageViewCatelogList,PbUniversalBasic.PbAppPageContentList pbAppPageContentList,PbUniversalBasic.PbFeedbackList pbFeedbackList){
		// Each null source list is skipped, so with all three null the list comes back unchanged.
		if(pbPageViewCatelogList != null){
			for (int i = 0; i < pbPageViewCatelogList.getPbPageViewCatelogCount(); i++) {
				PbUniversalBasic.PbPageViewCatelog mPbPageViewCatelog = pbPageViewCatelogList.getPbPageViewCatelog(i);
				DataBean mDataBean = new DataBean();

				mDataBean.setId(mPbPageViewCatelog.getIntCateId());
				mDataBean.setTitle(mPbPageViewCatelog.getVarCateName());
				mDataBean.setImageUrl(mPbPageViewCatelog.getVarCateImgUrl());
				mDataBean.setDescribe(mPbPageViewCatelog.getVarCateDescrip());

				// The attribute values are copied the same way as in factroy.
				for (int j = 0; j < mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueListCount(); j++) {
					AddContentBean mAddContentBean = new AddContentBean();
					mAddContentBean.setId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriValueId());
					mAddContentBean.setAttributeId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriId());
					mAddContentBean.setContentId(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntContentId());
					mAddContentBean.setAttributeKey(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriName());
					mAddContentBean.setAttributeValue(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriValue());
					mAddContentBean.setAttributeOrder(mPbPageViewCatelog.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriOrder());
					mDataBean.getAddContent().add(mAddContentBean);
				}

				// The resource id becomes the next-page id, and the page type is kept alongside it
				// for navigation.
				mDataBean.setNextPageId(mPbPageViewCatelog.getIntResourceId());
				mDataBean.setNextPageType(mPbPageViewCatelog.getIntNextPageType());  //二级类型2代表业务请求，1代表内容请求
				mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
				mListBean.add(mDataBean);
			}
		}

		// Content items are appended after any catalog items added in the section above.
		if(pbAppPageContentList != null){
			for (int i = 0; i < pbAppPageContentList.getPbAppPageContentCount(); i++) {
				PbUniversalBasic.PbAppPageContent mPbAppPageContent = pbAppPageContentList.getPbAppPageContent(i);
				DataBean mDataBean = new DataBean();
				mDataBean.setId(mPbAppPageContent.getIntContentId());
				mDataBean.setTitle(mPbAppPageContent.getVarContentName());
				mDataBean.setImageUrl(mPbAppPageContent.getVarContentImgUrl());
				mDataBean.setDescribe(mPbAppPageContent.getVarContentDescrip());
				// The attribute values are copied into addContent in source order.
				for (int j = 0; j < mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueListCount(); j++) {
					AddContentBean mAddContentBean = new AddContentBean();
					mAddContentBean.setId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriValueId());
					mAddContentBean.setAttributeId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriId());
					mAddContentBean.setContentId(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntContentId());
					mAddContentBean.setAttributeKey(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriName());
					mAddContentBean.setAttributeValue(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getVarAttriValue());
					mAddContentBean.setAttributeOrder(mPbAppPageContent.getPbContentAttributeValueList().getPbContentAttributeValueList(j).getIntAttriOrder());
					mDataBean.getAddContent().add(mAddContentBean);
				}

				mDataBean.setMyType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
				mDataBean.setDetailPageType(mPbAppPageContent.getIntDetailPageType());  //内容详情页面类型(0不需打开第二级页面;1需要打开第二级页面;2打开离线详情包)
				// The same "&downLoadType=0" concatenation as in factroy, with no separator check.
				mDataBean.setDetailPageUrl(mPbAppPageContent.getVarDetailPageUrl() + downloadTypeParam); //如果intDetailPageType为1，则此处填写需要展示的URL。如果intDetailPageType为2，则此处为离线包的唯一ID。
				mListBean.add(mDataBean);
			}
		}

		// Feedback comes last in the list, after catalog and content items.
		if(pbFeedbackList != null){
			for (int i = 0; i < pbFeedbackList.getPbFeedbackListCount(); i++) {
				PbUniversalBasic.PbFeedback mPbFeedBack = pbFeedbackList.getPbFeedbackList(i);
				DataBean mDataBean = new DataBean();
				mDataBean.setId(mPbFeedBack.getIntFeedbackId());
				mDataBean.setTitle(mPbFeedBack.getVarUserName());  //用户名称
				mDataBean.setDescribe(mPbFeedBack.getVarFeedbackContent());  //消息内容

				// As in factroy, replies are flattened one level deep into childListDataBean.
				if(mPbFeedBack.getPbFeedbackList() != null){
					PbUniversalBasic.PbFeedbackList mChildPbFeedbackList = mPbFeedBack.getPbFeedbackList();
					for(int j = 0; j < mChildPbFeedbackList.getPbFeedbackListCount(); j++){
						PbUniversalBasic.PbFeedback mChildPbFeedBack = mChildPbFeedbackList.getPbFeedbackList(j);
						DataBean mChildDataBean = new DataBean();
						mChildDataBean.setId(mChildPbFeedBack.getIntFeedbackId());
						mChildDataBean.setTitle(mChildPbFeedBack.getVarUserName());
						mChildDataBean.setDescribe(mChildPbFeedBack.getVarFeedbackContent());
						mDataBean.getChildListDataBean().add(mChildDataBean);
					}
				}
				mListBean.add(mDataBean);
			}
		}
		// The returned list is the same object that was passed in, now holding the added items.
		return mListBean;
	}

}
