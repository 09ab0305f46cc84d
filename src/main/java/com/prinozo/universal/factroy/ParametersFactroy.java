/*
 * Builds the encoded protobuf request body for one server command and, for most commands, stores a
 * cache key on the view bean as a side effect. The single static method switches on the command
 * the ViewBean names. It fills the matching request builder from the app configuration singleton,
 * the current user singleton, fields of the ViewBean and positional strings in params, then
 * returns the serialized bytes. Each cache key is the command name followed by the request's
 * values joined with the separator field, so callers should read the bean's cache name only after
 * this call.
 */
package com.prinozo.universal.factroy;

import android.content.Context;
import android.text.TextUtils;

import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchCS;
import com.prinozo.universal.pb.PbUniversal.PBContentSearchFieldCS;
import com.prinozo.universal.pb.PbUniversal.PBHouseContentDetailCS;
import com.prinozo.universal.pb.PbUniversal.PBOSTYPE;
import com.prinozo.universal.pb.PbUniversal.PbAddCommentCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFavoritesCS;
import com.prinozo.universal.pb.PbUniversal.PbAddFeedbackCS;
import com.prinozo.universal.pb.PbUniversal.PbAppCS;
import com.prinozo.universal.pb.PbUniversal.PbAppContentCS;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogCS;
import com.prinozo.universal.pb.PbUniversal.PbAppPageContentCS;
import com.prinozo.universal.pb.PbUniversal.PbAppUpdateCS;
import com.prinozo.universal.pb.PbUniversal.PbEnterpShopListCS;
import com.prinozo.universal.pb.PbUniversal.PbFeedbackListCS;
import com.prinozo.universal.pb.PbUniversal.PbJoinActiveCS;
import com.prinozo.universal.pb.PbUniversal.PbMoreContentListCS;
import com.prinozo.universal.pb.PbUniversal.PbOrderCS;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageCS;
import com.prinozo.universal.pb.PbUniversal.PbShopFilterOptionCS;
import com.prinozo.universal.pb.PbUniversal.PbUpdateUserCheckCS;
import com.prinozo.universal.pb.PbUniversal.PbViewCatelogPageCS;
import com.prinozo.universal.pb.PbUniversal.PbViewContentPageCS;
import com.prinozo.universal.pb.PbUniversalBasic.PbComment;
import com.prinozo.universal.pb.PbUniversalBasic.PbFavorites;
import com.prinozo.universal.pb.PbUniversalBasic.PbFeedback;
import com.prinozo.universal.pb.PbUniversalBasic.PbOrder;
import com.prinozo.universal.pb.PbUniversalBasic.PbOrderList;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.util.Utils.DevUtil;

public class ParametersFactroy {
	/**
	 * Separator placed between values in every cache key; for app 5, page 3 and user 9 the catalog
	 * key becomes "PbAppPageCatelogCMD5a3a9". The field is static and not final, so reassigning it
	 * changes the keys for every command.
	 */
	private static String mDivideName = "a";

	/**
	 * 获取协议请求所需要的参数
	 * 
	 * @param context
	 * @param mViewBean
	 * @param params
	 * @return
	 */
	public static byte[] factroy(Context context ,  ViewBean mViewBean,
			String[] params) {
		// Stays null when the command falls through to the default branch, and that null is what
		// the method returns.
		byte[] buffer = null;
		// A request style that names no PBCMD constant never reaches the default branch: either
		// valueOf throws, or it yields null and the switch on null throws.
		switch (PBCMD.valueOf(mViewBean.getRequestDataStyle())) {
		case PbAppCMD:
			PbAppCS.Builder pbAppCS_Builder = PbAppCS.newBuilder();
			pbAppCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			PbAppCS pbAppCS = pbAppCS_Builder.build();
			
			buffer = pbAppCS.toByteArray();
			
			// The key depends only on the app id, so every user of the app shares this cache
			// entry.
			mViewBean.setCacheName("PbAppCMD"+AppConfiger.getAppConfiger().getAPP_ID());
			break;
		case PbAppUpdateCMD:
			PbAppUpdateCS.Builder pbAppUpdate_Builder = PbAppUpdateCS
					.newBuilder();
			pbAppUpdate_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			pbAppUpdate_Builder.setDobAppUpdateVersion(AppConfiger.getAppConfiger().getAPP_VERSION());
			pbAppUpdate_Builder.setOsType(PBOSTYPE.ANDROID);
			PbAppUpdateCS pbAppUpdateCS = pbAppUpdate_Builder.build();

			buffer = pbAppUpdateCS.toByteArray();
			// 应用更新接口没有缓存
			break;
		case PbAppPageCatelogCMD:
			PbAppPageCatelogCS.Builder pbAppPageCatelogCS_Builder = PbAppPageCatelogCS
					.newBuilder();
			pbAppPageCatelogCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			// The bean's next page is used as the page id both in the request and in the cache key
			// below.
			pbAppPageCatelogCS_Builder.setIntPageId(mViewBean.getNextPage());
			pbAppPageCatelogCS_Builder.setAccessTokenValue(UserBean.getInstance().getMyToken());

			PbAppPageCatelogCS pbAppPageCatelogCS = pbAppPageCatelogCS_Builder
					.build();

			buffer = pbAppPageCatelogCS.toByteArray();

			// The request carries the user's token, so the key ends with the user id to keep each
			// user's catalog separate; for app 5, page 3 and user 9 it is
			// "PbAppPageCatelogCMD5a3a9".
			mViewBean.setCacheName("PbAppPageCatelogCMD" + AppConfiger.getAppConfiger().getAPP_ID() + mDivideName + mViewBean.getNextPage()+ mDivideName+UserBean.getInstance().getUserId());
			break;
		case PbAppPageContentCMD:
			PbAppPageContentCS.Builder pbAppPageContentCS_Builder = PbAppPageContentCS
					.newBuilder();
			pbAppPageContentCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			pbAppPageContentCS_Builder.setIntPageId(mViewBean.getNextPage());
			pbAppPageContentCS_Builder.setIntCatelogId(mViewBean.getCatelogID());
			pbAppPageContentCS_Builder.setAccessTokenValue(UserBean.getInstance().getMyToken());

			PbAppPageContentCS pbAppPageContentCS = pbAppPageContentCS_Builder
					.build();

			buffer = pbAppPageContentCS.toByteArray();

			// The key segments run in the order app id, page id, catalog id and user id, matching
			// the fields sent.
			mViewBean.setCacheName("PbAppPageContentCMD" + AppConfiger.getAppConfiger().getAPP_ID()+ mDivideName
					+ mViewBean.getNextPage()+ mDivideName + mViewBean.getCatelogID()+ mDivideName+UserBean.getInstance().getUserId());
			break;
		case PbAppContentCMD:
			PbAppContentCS.Builder pbAppContentCS_Builder = PbAppContentCS
					.newBuilder();
			pbAppContentCS_Builder.setIntContentId(mViewBean.getViewId());
			pbAppContentCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());

			PbAppContentCS pbAppContentCS = pbAppContentCS_Builder.build();

			buffer = pbAppContentCS.toByteArray();

			// No user segment appears here, because this request sends no access token.
			mViewBean.setCacheName("PbAppContentCMD" +AppConfiger.getAppConfiger().getAPP_ID()+ mDivideName
					+ mViewBean.getViewId());
			break;
		case PbFeedbackListCMD:
			PbFeedbackListCS.Builder pbFeedbackListCS_Builder = PbFeedbackListCS
					.newBuilder();
			pbFeedbackListCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			pbFeedbackListCS_Builder.setIntUserId(UserBean.getInstance().getUserId());
			
			// The page number comes from the bean's page number, not from the next-page value the
			// catalog requests use.
			pbFeedbackListCS_Builder.setIntPageNum(mViewBean.getPageNum());

			PbFeedbackListCS pbFeedbackListCS = pbFeedbackListCS_Builder
					.build();

			buffer = pbFeedbackListCS.toByteArray();
			// No cache name is set here, so the bean keeps whatever cache name it already held.
			break;
		/*
		 * 添加反馈意见
		 */
		case PbAddFeedbackCMD:

			PbAddFeedbackCS.Builder pbAddFeedbackCS_Builder = PbAddFeedbackCS
					.newBuilder();

			PbFeedback.Builder pbFeedback = PbFeedback.newBuilder();

			pbFeedback.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());

			pbFeedback.setIntUserId(UserBean.getInstance().getUserId());

			pbFeedback.setVarUserName(UserBean.getInstance().getUserName());

			// The params array must hold at least one element, the feedback text; protobuf string
			// setters reject null.
			pbFeedback.setVarFeedbackContent(params[0]);

			pbAddFeedbackCS_Builder.setPbFeedback(pbFeedback);

			PbAddFeedbackCS pbaddFeedbackCS = pbAddFeedbackCS_Builder.build();

			buffer = pbaddFeedbackCS.toByteArray();
			// 这个不保存缓存
			break;
		case PbAddFavoritesCMD:
			PbAddFavoritesCS.Builder pbAddFavoritesCs_Builder = PbAddFavoritesCS
					.newBuilder();
			PbFavorites.Builder pbFavoritesBuilder = PbFavorites.newBuilder();

			// The array needs five numeric strings in this order: favorites id, user id, app id,
			// content id and type. Integer.parseInt throws NumberFormatException on empty or
			// non-numeric text. Unlike most other cases, the app id here comes from params rather
			// than from the configuration.
			pbFavoritesBuilder
					.setIntFavoritesId(Integer.parseInt(params[0]));

			pbFavoritesBuilder
					.setIntUserId(Integer.parseInt(params[1]));

			pbFavoritesBuilder
					.setIntAppId(Integer.parseInt(params[2]));

			pbFavoritesBuilder
					.setIntContentId(Integer.parseInt(params[3]));

			pbFavoritesBuilder.setIntType(Integer.parseInt(params[4]));

			pbAddFavoritesCs_Builder.setPbFavorites(pbFavoritesBuilder);

			PbAddFavoritesCS pbAddFavoritesCs = pbAddFavoritesCs_Builder
					.build();

			buffer = pbAddFavoritesCs.toByteArray();
			// The values are parsed again for the key, so the key holds the normalized numbers;
			// "007" appears as 7.
			mViewBean.setCacheName("PbAddFavoritesCMD"
					+ Integer.parseInt(params[0]) + mDivideName
					+ Integer.parseInt(params[1]) + mDivideName
					+ Integer.parseInt(params[2]) + mDivideName
					+ Integer.parseInt(params[3]) + mDivideName
					+ Integer.parseInt(params[4]));
			break;
		/*
		 * 发表评论
		 */
		case PbAddCommentCMD:
			PbAddCommentCS.Builder pbAddCommentCs_Builder = PbAddCommentCS
					.newBuilder();
			PbComment.Builder pbCommentBuilder = PbComment.newBuilder();
			// Expects the user id, the content id and then the comment text in params[0..2].
			pbCommentBuilder.setIntUserId(Integer.parseInt(params[0]));

			pbCommentBuilder.setIntContentId(Integer.parseInt(params[1]));

			pbCommentBuilder.setVarCommentContent(params[2]);

			PbComment pbComment = pbCommentBuilder.build();

			pbAddCommentCs_Builder.setPbComment(pbComment);

			PbAddCommentCS pbAddCommentCs = pbAddCommentCs_Builder.build();

			buffer = pbAddCommentCs.toByteArray();

			// The raw comment text becomes part of the key, so two identical comments by the same
			// user on the same content map to one key.
			mViewBean.setCacheName(
					"PbAddCommentCMD" + Integer.parseInt(params[0])
							+ mDivideName + Integer.parseInt(params[1])
							+ mDivideName + params[2]);
			break;
		case PbOrderCMD:
			PbOrderCS.Builder pbOrderCs_Builder = PbOrderCS.newBuilder();

			PbOrder.Builder pbOrderBuilder = PbOrder.newBuilder();

			// Expects eight params: order id, user id, content id, app id, amount, count, status
			// and date text. Only the amount is parsed as a double.
			pbOrderBuilder.setIntOrderId(Integer.parseInt(params[0]));

			pbOrderBuilder.setIntUserId(Integer.parseInt(params[1]));

			pbOrderBuilder.setIntConentId(Integer.parseInt(params[2]));

			pbOrderBuilder.setIntAppId(Integer.parseInt(params[3]));

			pbOrderBuilder.setDobOrderMoney(Double.parseDouble(params[4]));

			pbOrderBuilder.setIntOrderCount(Integer.parseInt(params[5]));

			pbOrderBuilder.setIntOrderStatus(Integer.parseInt(params[6]));

			pbOrderBuilder.setDatOrderDatetime(params[7]);

			PbOrderList.Builder pbOrderListBuidler = PbOrderList.newBuilder();

			// The single order is wrapped in a one-element order list, which is what PbOrderCS
			// carries.
			pbOrderListBuidler.addPbOrder(pbOrderBuilder);

			pbOrderCs_Builder.setPbOrderList(pbOrderListBuidler);

			PbOrderCS pbOrderCs = pbOrderCs_Builder.build();

			buffer = pbOrderCs.toByteArray();

			// The amount passes through Double, so the text "12" appears in the key as "12.0".
			mViewBean.setCacheName(
					"PbOrderCMD" + Integer.parseInt(params[0]) + mDivideName
							+ Integer.parseInt(params[1]) + mDivideName
							+ Integer.parseInt(params[2]) + mDivideName
							+ Integer.parseInt(params[3]) + mDivideName
							+ Double.parseDouble(params[4]) + mDivideName
							+ Integer.parseInt(params[5]) + mDivideName
							+ Integer.parseInt(params[6]) + mDivideName
							+ params[7]);
			break;
		case PbEnterpShopListCMD:// 门店信息
			PbEnterpShopListCS.Builder pbEnterpShopListCS_Builder = PbEnterpShopListCS.newBuilder();
			pbEnterpShopListCS_Builder.setIntEnterpId(AppConfiger.getAppConfiger().getENTERPRISE_ID());
			pbEnterpShopListCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			// A null params array sends no location filter, and the key falls back to the app id
			// and enterprise id alone.
			if(params!=null){
				// The array order is radius at 0, longitude at 1 and latitude at 2, which differs
				// from the order in which the setters are called.
				pbEnterpShopListCS_Builder.setVarLongitude(params[1]);
				pbEnterpShopListCS_Builder.setVarLatitude(params[2]);
				pbEnterpShopListCS_Builder.setVarRadius(params[0]);
				mViewBean.setCacheName("PbEnterpShopListCMD" + AppConfiger.getAppConfiger().getAPP_ID()+ mDivideName+AppConfiger.getAppConfiger().getENTERPRISE_ID() + mDivideName+ params[0]+mDivideName+params[1]+mDivideName+params[2]);
				// When the array is longer than three, it must hold at least seven entries,
				// because indices 4 to 6 are read without further checks.
				if(params.length>3){
					// A null or empty content id leaves that request field unset. Any other value
					// must parse as an integer.
					if(params[3]!=null&&!params[3].equals(""))
						pbEnterpShopListCS_Builder.setIntContentId(Integer.parseInt(params[3]));
					pbEnterpShopListCS_Builder.setVarKeyWord(params[4]);
					pbEnterpShopListCS_Builder.setVarRegion(params[5]);
					pbEnterpShopListCS_Builder.setVarTag(params[6]);
					// This replaces the shorter key set above, so a filtered query and an
					// unfiltered query never share a cache entry.
					mViewBean.setCacheName("PbEnterpShopListCMD" + AppConfiger.getAppConfiger().getAPP_ID()+ mDivideName+AppConfiger.getAppConfiger().getENTERPRISE_ID() + mDivideName+ params[0]+mDivideName+params[1]+mDivideName+params[2]+mDivideName+params[3]+mDivideName+params[4]+mDivideName+params[5]+mDivideName+params[6]);
				}
			}else{
				mViewBean.setCacheName("PbEnterpShopListCMD" + AppConfiger.getAppConfiger().getAPP_ID()+ mDivideName+AppConfiger.getAppConfiger().getENTERPRISE_ID());
			}
			
			
			

			PbEnterpShopListCS pbEnterpShopListCS = pbEnterpShopListCS_Builder.build();
			buffer = pbEnterpShopListCS.toByteArray();
			
			break;
		case PBShopFilterOptionsCMD:// 获取条目筛选条件
			PbShopFilterOptionCS.Builder PbShopFilterOptionCS_Builder = PbShopFilterOptionCS.newBuilder();

			PbShopFilterOptionCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());

			PbShopFilterOptionCS pbShopFilterOptionCS = PbShopFilterOptionCS_Builder.build();
			buffer = pbShopFilterOptionCS.toByteArray();
			// The fixed "0" segment keeps this key in the same app-plus-separator shape as the
			// others, although the request has no page.
			mViewBean.setCacheName("PBShopFilterOptionsCMD" + AppConfiger.getAppConfiger().getAPP_ID() + mDivideName+"0");
			break;
		case PbMoreContentListCMD: // 网点获取列表记录
			PbMoreContentListCS.Builder pbMoreContentListCS_Builder = PbMoreContentListCS.newBuilder();
			pbMoreContentListCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			// The page number is always 0, which matches the literal "0" segment in the key below.
			pbMoreContentListCS_Builder.setIntPageNum(0);
			pbMoreContentListCS_Builder.setIntPageId(mViewBean.getNextPage());

			PbMoreContentListCS pbMoreContentListCS = pbMoreContentListCS_Builder.build();

			buffer = pbMoreContentListCS.toByteArray();
			mViewBean.setCacheName("PbMoreContentListCMD"+ AppConfiger.getAppConfiger().getAPP_ID() + mDivideName+"0"+ mDivideName+mViewBean.getNextPage());
			break;
		case PbUpdateUserCheckCMD:
			PbUpdateUserCheckCS.Builder pbUpdateUserCheckCS_Builder = PbUpdateUserCheckCS.newBuilder();
			// Expects the user name at params[0] and the phone number at params[1].
			pbUpdateUserCheckCS_Builder.setVarUserName(params[0]);
			pbUpdateUserCheckCS_Builder.setVarUserPhonenum(params[1]);
			// The device id is sent empty; the device identifier from DevUtil is sent through the
			// IMSI field instead.
			pbUpdateUserCheckCS_Builder.setVarDeviceId("");
			pbUpdateUserCheckCS_Builder.setVarImsi(DevUtil.getDevIMEI());
			// This request takes the OS type as the plain number 1, not as the PBOSTYPE enum used
			// for app updates, and the "1" segment in the key mirrors it.
			pbUpdateUserCheckCS_Builder.setOsType(1);
			pbUpdateUserCheckCS_Builder.setIntAppId(AppConfiger.getAppConfiger().getAPP_ID());
			
			PbUpdateUserCheckCS pbUpdateUserCheckCS = pbUpdateUserCheckCS_Builder.build();
			
			buffer = pbUpdateUserCheckCS.toByteArray();
			
			mViewBean.setCacheName("PbUpdateUserCheckCMD" +params[0] + mDivideName+ params[1] + mDivideName+ DevUtil.getDevIMEI()+ mDivideName+"1"+ mDivideName+AppConfiger.getAppConfiger().getAPP_ID());
			break;
		case PbJoinActiveCMD:
			PbJoinActiveCS.Builder pbJoinActiveCS_Builder = PbJoinActiveCS
					.newBuilder();

			// Expects a numeric user id at params[0] and a numeric content id at params[1]. No
			// cache name is set for this command.
			pbJoinActiveCS_Builder.setIntUserId(Integer.parseInt(params[0]));

			pbJoinActiveCS_Builder
					.setIntContentId(Integer.parseInt(params[1]));

			PbJoinActiveCS pbJoinActiveCS = pbJoinActiveCS_Builder.build();

			buffer = pbJoinActiveCS.toByteArray();
			break;
		case PbViewCatelogPageCMD:
			PbViewCatelogPageCS.Builder pbViewCatelogPageCS_Builder = PbViewCatelogPageCS
					.newBuilder();

			pbViewCatelogPageCS_Builder.setIntViewId(mViewBean.getViewId());

			pbViewCatelogPageCS_Builder.setIntPageNum(mViewBean.getPageNum());

			PbViewCatelogPageCS pbViewCatelogPageCS = pbViewCatelogPageCS_Builder
					.build();

			buffer = pbViewCatelogPageCS.toByteArray();

			// The key is built from the view id and page number only, with no app or user segment.
			mViewBean.setCacheName("PbViewCatelogPageCMD"
					+ mViewBean.getViewId() + mDivideName
					+ mViewBean.getPageNum());

			break;
		case PbViewContentPageCMD:
			PbViewContentPageCS.Builder pbViewContentPageCS_Builder = PbViewContentPageCS
					.newBuilder();

			pbViewContentPageCS_Builder.setIntViewId(mViewBean.getViewId());

			pbViewContentPageCS_Builder.setIntPageNum(mViewBean.getPageNum());

			// Sending the user's token makes the response user-specific, which is why the key
			// below ends with the user id.
			pbViewContentPageCS_Builder.setAccessTokenValue(UserBean
					.getInstance().getMyToken());

			PbViewContentPageCS pbViewContentPageCS = pbViewContentPageCS_Builder
					.build();

			buffer = pbViewContentPageCS.toByteArray();

			mViewBean.setCacheName("PbViewContentPageCMD"
					+ mViewBean.getViewId() + mDivideName
					+ mViewBean.getPageNum() + mDivideName
					+ UserBean.getInstance().getUserId());
			break;
		case PbPageContentPageCMD:
			PbPageContentPageCS.Builder pbPageContentPageCS_Builder = PbPageContentPageCS
					.newBuilder();
			pbPageContentPageCS_Builder.setIntViewId(mViewBean.getViewId());
			pbPageContentPageCS_Builder
					.setIntCatelogId(mViewBean.getCatelogID());
			pbPageContentPageCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			pbPageContentPageCS_Builder.setIntPageNum(mViewBean.getPageNum());
			PbPageContentPageCS pbPageContentPageCS = pbPageContentPageCS_Builder
					.build();

			buffer = pbPageContentPageCS.toByteArray();

			// The key segments run in the order view id, catalog id, app id and page number.
			mViewBean.setCacheName("PbPageContentPageCMD"
					+ mViewBean.getViewId() + mDivideName
					+ mViewBean.getCatelogID() + mDivideName
					+  AppConfiger.getAppConfiger().getAPP_ID()
					+ mDivideName + mViewBean.getPageNum());

			break;

		case PBContentSearchCMD:
			PBContentSearchCS.Builder pBContentSearchCS_Builder = PBContentSearchCS
					.newBuilder();
			pBContentSearchCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			// The keyword is left unset when params[0] is null or empty, so the search runs
			// without a keyword filter.
			if (!TextUtils.isEmpty(params[0])) {
				pBContentSearchCS_Builder.setVarKeyWord(params[0]);
			}
			// params[1] must be an integer string; Integer.valueOf throws NumberFormatException
			// otherwise, and the result is unboxed into the page number.
			pBContentSearchCS_Builder.setPageNo(Integer.valueOf(params[1]));
			PBContentSearchCS pBContentSearchCS = pBContentSearchCS_Builder
					.build();
			// Search results get no cache name, so the bean's previous cache name stays in place.
			buffer = pBContentSearchCS.toByteArray();

			break;

		case PBHouseContentDetailCMD:
			PBHouseContentDetailCS.Builder pBHouseContentDetailCS_Builder = PBHouseContentDetailCS
					.newBuilder();
			pBHouseContentDetailCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			pBHouseContentDetailCS_Builder.setIntContentId(mViewBean
					.getViewId());
			PBHouseContentDetailCS pBHouseContentDetailCS = pBHouseContentDetailCS_Builder
					.build();
			buffer = pBHouseContentDetailCS.toByteArray();
			// The detail key uses the view id as the content id, the same value sent in the
			// request.
			mViewBean.setCacheName("PBHouseContentDetailCMD"
					+ AppConfiger.getAppConfiger().getAPP_ID() 
					+ mDivideName + mViewBean.getViewId());
			break;

		case PBContentSearchField:
			PBContentSearchFieldCS.Builder pBContentSearchFieldCS_Builder = PBContentSearchFieldCS
					.newBuilder();
			pBContentSearchFieldCS_Builder.setIntAppId(AppConfiger
					.getAppConfiger().getAPP_ID());
			PBContentSearchFieldCS pBContentSearchFieldCS = pBContentSearchFieldCS_Builder
					.build();
			buffer = pBContentSearchFieldCS.toByteArray();
			// The key depends only on the app id, because that is the only field the request
			// sends.
			mViewBean.setCacheName("PBContentSearchField"+ AppConfiger.getAppConfiger().getAPP_ID());
			break;
			

		default:
			break;
		}
		// Holds the serialized request for each handled command and null for the default branch,
		// so callers must check for null before sending.
		return buffer;
	}
}
