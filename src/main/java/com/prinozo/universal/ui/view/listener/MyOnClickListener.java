/*
 * Handles a click on one content item by switching on the item's action type. Most branches build
 * a PageBean holding a single ViewBean and show it through
 * MainActivity.sMainActivity.setCurrentPageView. Other branches pass a ViewBean to the
 * RootViewInterface callback, open a dialog, start a phone call or fetch data over HTTP before
 * navigating. The DataBean, Context and callback are stored once at construction and read at click
 * time, including inside asynchronous callbacks, so MainActivity.sMainActivity must be set before
 * any navigating branch runs.
 */
package com.prinozo.universal.ui.view.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserLoginView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.ue.UserData;
import com.prinozo.universal.ui.ue.UserDataEditDialog;
import com.prinozo.universal.ui.ue.UserDataEditView;
import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal.util.HttpUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one DataBean, and every click on its view acts on that same bean.
 */
public class MyOnClickListener implements View.OnClickListener {
	private DataBean mDataBean;
	private Context mContext;
	/**
	 * Called only for action type 17 and for catalog items under action type -1, where the host
	 * loads the data itself instead of this listener building a page.
	 */
	private RootViewInterface mCallBack;

	public MyOnClickListener(DataBean dataBean, Context context,
			RootViewInterface callBack) {
		mDataBean = dataBean;
		mContext = context;
		mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so the event named by the item title is reported for every
		// click, including action types the switch ignores.
		MobileProbe.onEvent(mContext, mDataBean.getTitle(), 1L);
		switch (mDataBean.getActionType()) {
		// The progress dialog is dismissed inside rc2000, and the page is shown only after the
		// response arrives; this method returns at once after starting the request.
		case -10008:
			final ProgressDialog pd = new ProgressDialog(mContext);
			pd.setTitle("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u8be6\u60c5...");
			pd.show();
			// The product request path is built from the item's msg value.
			String requestPath = RequestParams.getEcProductParams(mDataBean.getMsg());
			Requestor requestor = new Requestor(requestPath, null, Requestor.Type.GET,
					false, mContext);
			requestor.setResultCallback(new ResultCallbackAction() {

				@Override
				public void rc2000(RequestResult result) {
					super.rc2000(result);
					pd.dismiss();
					String data = result.getResponse();
					// parseArray can yield null or an empty list; both cases take the toast branch
					// instead of the page.
					List<EcommerceDataBean> edList = JSON.parseArray(data, EcommerceDataBean.class);
					if(edList != null && edList.size() > 0) {
						PageBean ecPageBean = new PageBean();
						ecPageBean.setRefreshVisibility(View.GONE);
						ecPageBean.setTitleVisibility(View.VISIBLE);
						ecPageBean.setShareVisibility(View.VISIBLE);
						ecPageBean.setCartVisibility(View.VISIBLE);
						ecPageBean.setFlag(8);
						ecPageBean.setPageTitle("\u5546\u54c1\u8be6\u60c5");
						ViewBean ecViewBean = new ViewBean();
						// Only the first parsed product is shown; any further entries are ignored.
						ecViewBean.setParam(edList.get(0));
						ecViewBean.setViewId(-1021);
						ecViewBean.setViewStyle(-1021);
						ecPageBean.getListChild().add(ecViewBean);
						MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
					} else {
						Toast.makeText(mContext, "\u6570\u636e\u83b7\u53d6\u6709\u8bef...", Toast.LENGTH_SHORT).show();
					}
				}
			});
			requestor.request();
			break;
		// Opens the pushed-message page first, then, for an unread item, sends the read mark on a
		// background thread so the network call does not run on the UI thread.
		case -3:
			PageBean pullPageBean = new PageBean();
			pullPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean pullViewBean = new ViewBean();
			pullViewBean.setViewStyle(-1015);
			pullViewBean.setDataBean(mDataBean);
			pullPageBean.getListChild().add(pullViewBean);
			MainActivity.sMainActivity.setCurrentPageView(pullPageBean);
			if (!mDataBean.isRead()) {
				// Mark the pushed message as read on the server
				new Thread(new Runnable() {
					@Override
					public void run() {
						String msgId = mDataBean.getUserMessageId();
						String token = UserBean.getInstance().getMyToken();
						// The PUT is sent only when both the message id and the login token are
						// non-empty; otherwise nothing is sent or logged.
						if (!TextUtils.isEmpty(msgId)
								&& !TextUtils.isEmpty(token)) {
							AppConfiger mConfig = AppConfiger.getAppConfiger();
							String url = mConfig.getAPI() + PullService.READ_API;
							Bundle data = new Bundle();
							data.putString("accessToken", token);
							data.putString("userMessageId", msgId);
							// The server reply is only logged; this method does not change the
							// bean's read flag, so each later click on the same unread item sends
							// the PUT again.
							String result = HttpUtils.response2String(HttpUtils
									.getInstance().exect(url, data, "PUT"));
							Log.i("test", "Set read: " + result);
						}
					}
				}).start();
			}
			break;
		// Shows a web view page whose single parameter is the item's describe text, with the title
		// bar hidden.
		case -2:
			PageBean webPageBean = new PageBean();
			webPageBean.setFlag(8);
			webPageBean.setTitleVisibility(View.GONE);
			ViewBean webViewBean = new ViewBean();
			webViewBean.setParams(new Object[] { mDataBean.getDescribe() });
			webViewBean.setViewStyle(-1014);
			webPageBean.getListChild().add(webViewBean);
			MainActivity.sMainActivity.setCurrentPageView(webPageBean);
			break;
		case -1:
			// Items whose myType is neither the catalog command nor the content command do nothing
			// under this action type.
			if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) {
				ViewBean mViewBean = new ViewBean();
				mViewBean.setNextPage(mDataBean.getNextPageId());
				mViewBean.setNextPageType(mDataBean.getNextPageType());
				// Next page type 0 asks for catalog data; otherwise category type 8 opens a page
				// with view style 101 directly, and any other category type asks for the content
				// of this catalog id.
				if (mViewBean.getNextPageType() == 0) {
					mViewBean
							.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
				} else if(mDataBean.getIntCateType() == 8){
					PageBean pageBean = new PageBean();
					pageBean.setRefreshVisibility(View.GONE);
					pageBean.setTitleVisibility(View.VISIBLE);
					pageBean.setShareVisibility(View.GONE);
					pageBean.setCartVisibility(View.GONE);
					pageBean.setPageTitle(mDataBean.getTitle());					
					mViewBean.setViewId(101);
					mViewBean.setViewStyle(101);
					mViewBean.setParam(mDataBean.getId());
					pageBean.getListChild().add(mViewBean);	
					MainActivity.sMainActivity.setCurrentPageView(pageBean);
				}else{
					mViewBean
							.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());
					mViewBean.setCatelogID(mDataBean.getId());
				}
				// This is true in every case except the direct category-8 page, e.g. next type 0
				// with category 8 still goes to the callback, while next type 2 with category 8
				// does not.
				if(mViewBean.getNextPageType() == 0 || mDataBean.getIntCateType() != 8){
					// Parameters are built from the fully configured ViewBean, so this must follow
					// setRequestDataStyle and setCatelogID.
					mViewBean.setRequestParameters(ParametersFactroy.factroy(
							mContext, mViewBean, null));
					mCallBack.callBack(mViewBean);
				}
				
			} else if (mDataBean.getMyType() == PbUniversal.PBCMD.PbAppPageContentCMD
					.getNumber()) {
				PageBean mPageBean = new PageBean();
				mPageBean.setPageTitle(mDataBean.getTitle());
				ViewBean mViewBean = new ViewBean();
				mViewBean.setDataBean(mDataBean);
				// The detail page type selects the view id and style; every case except 3 and 8
				// also hides the guider and makes the page shareable, and unknown types fall back
				// to the same values as case 2.
				switch (mDataBean.getDetailPageType()) {
				case 0:
					mViewBean.setViewId(-10001);
					mViewBean.setViewStyle(-1011);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 1:
					mViewBean.setViewId(-10002);
					mViewBean.setViewStyle(-1012);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 2:
					mViewBean.setViewId(-10000);
					mViewBean.setViewStyle(-1010);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 3:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(-1013);
					break;
				case 4:
					// Same configuration as the action type 81 branch.
					mViewBean.setDataBean(mDataBean);
					mViewBean.setViewStyle(61444);
					mViewBean.setViewId(mDataBean.getId());
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					mPageBean.setPageTitle(mDataBean.getTitle());
					break;
				case 5:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(61443);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 6:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(61442);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 7:
					mViewBean.setViewId(mDataBean.getId());
					mViewBean.setViewStyle(61441);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				case 8:
					// Same product fetch as action type -10008, keyed by the item's msg value.
					final ProgressDialog pbDialog = new ProgressDialog(mContext);
					pbDialog.setTitle("\u6b63\u5728\u52a0\u8f7d\u5546\u54c1\u8be6\u60c5...");
					pbDialog.show();
					String url = RequestParams.getEcProductParams(mDataBean.getMsg());
					Requestor requestor1 = new Requestor(url, null, Requestor.Type.GET,
							false, mContext);
					requestor1.setResultCallback(new ResultCallbackAction() {

						@Override
						public void rc2000(RequestResult result) {
							super.rc2000(result);
							pbDialog.dismiss();
							String data = result.getResponse();
							List<EcommerceDataBean> edList = JSON.parseArray(data, EcommerceDataBean.class);
							if(edList != null && edList.size() > 0) {
								PageBean ecPageBean = new PageBean();
								ecPageBean.setRefreshVisibility(View.GONE);
								ecPageBean.setTitleVisibility(View.VISIBLE);
								ecPageBean.setShareVisibility(View.VISIBLE);
								ecPageBean.setCartVisibility(View.VISIBLE);
								ecPageBean.setFlag(8);
								ecPageBean.setPageTitle("\u5546\u54c1\u8be6\u60c5");
								ViewBean ecViewBean = new ViewBean();
								ecViewBean.setParam(edList.get(0));
								ecViewBean.setViewId(-1021);
								ecViewBean.setViewStyle(-1021);
								ecPageBean.getListChild().add(ecViewBean);
								MainActivity.sMainActivity.setCurrentPageView(ecPageBean);
							} else {
								Toast.makeText(mContext, "\u6570\u636e\u83b7\u53d6\u6709\u8bef...", Toast.LENGTH_SHORT).show();
							}
						}
					});
					requestor1.request();
					// Returns instead of breaking so the shared code after the switch does not
					// show the unfinished mPageBean; the product page is shown later from the
					// callback.
					return ;
				default:
					mViewBean.setViewId(-10000);
					mViewBean.setViewStyle(-1010);
					mPageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
					mPageBean.setShareAble(true);
					break;
				}
				// Shared tail for every detail type except 8.
				mPageBean.getListChild().add(mViewBean);
				MainActivity.sMainActivity.setCurrentPageView(mPageBean);
			}
			break;
		case 1:
			// The button that only dismisses is registered as positive and the one that dials as
			// negative.
			new AlertDialog.Builder(mContext).setMessage(mDataBean.getDescribe())
					.setPositiveButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setNegativeButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL dials at once without a dialer confirmation screen and
							// needs the CALL_PHONE permission; the number is the item's describe
							// text.
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ mDataBean.getDescribe()));
							mContext.startActivity(intent);
						}
					}).create().show();
			break;
		// Shows a page whose single parameter is the item's detail page URL.
		case 2:
			PageBean pageBean = new PageBean();
			pageBean.setPageTitle(mDataBean.getTitle());		
			ViewBean viewBean = new ViewBean();
			viewBean.setParams(new Object[] { mDataBean.getDetailPageUrl() });
			viewBean.setViewStyle(-1002);
			pageBean.getListChild().add(viewBean);
			MainActivity.sMainActivity.setCurrentPageView(pageBean);			
			break;
		case 3:
			PageBean orderPageBean = new PageBean();
			orderPageBean.setRefreshVisibility(View.GONE);
			orderPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean orderViewBean = new ViewBean();
			orderViewBean.setViewId(-10005);
			orderViewBean.setViewStyle(2001);
			// The order list is read from the local content provider on the UI thread at click
			// time.
			List<DataBean> orderList = DBContentProvider.getProvider(mContext).getOrderList();
			orderViewBean.setListDataBean(orderList);			
			orderViewBean.setAlwaysRefresh(true);
			orderPageBean.getListChild().add(orderViewBean);
			MainActivity.sMainActivity.setCurrentPageView(orderPageBean);
			break;
		case 4:
			PageBean storePageBean = new PageBean();
			storePageBean.setRefreshVisibility(View.GONE);
			storePageBean.setPageTitle(mDataBean.getTitle());
			ViewBean storeViewBean = new ViewBean();
			storeViewBean.setViewId(-10008);
			storeViewBean.setViewStyle(61445);
			storeViewBean.setAlwaysRefresh(true);
			storePageBean.getListChild().add(storeViewBean);
			MainActivity.sMainActivity.setCurrentPageView(storePageBean);
			break;
		case 5:
			// The share URL is appended to the describe text with no separator, e.g. describe
			// "abc" and URL "xyz" give the message "abcxyz".
			String url = ((UniversalApplication)mContext.getApplicationContext()).getShareUrl();
			String msg = mDataBean.getDescribe() + url;
			DialogUtils.showShareMediaDialog(mContext, mDataBean.getTitle(), msg,
					"", null, url);
			break;
		// Same shape as action type 3, but with the join list and view id -10006.
		case 6:
			PageBean joinPageBean = new PageBean();
			joinPageBean.setRefreshVisibility(View.GONE);
			joinPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean joinViewBean = new ViewBean();
			joinViewBean.setViewId(-10006);
			joinViewBean.setViewStyle(2001);
			List<DataBean> joinList = DBContentProvider.getProvider(mContext).getJoinList();
			joinViewBean.setListDataBean(joinList);		
			joinViewBean.setAlwaysRefresh(true);
			joinPageBean.getListChild().add(joinViewBean);
			MainActivity.sMainActivity.setCurrentPageView(joinPageBean);
			break;
		case 7:
			PageBean locationPageBean = new PageBean();
			locationPageBean.setPageTitle(mDataBean.getTitle());
			// The page type copies myType, except that the more-content-list command is replaced
			// by -1.
			locationPageBean.setPageType(mDataBean.getMyType());
			if (mDataBean.getMyType() == PbUniversal.PBCMD.PbMoreContentListCMD.getNumber()) {
				locationPageBean.setPageType(-1);
			}
			ViewBean locationViewBean = new ViewBean();
			locationViewBean.setViewStyle(8003);
			locationPageBean.getListChild().add(locationViewBean);
			MainActivity.sMainActivity.setCurrentPageView(locationPageBean);
			break;
		case 8:
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.user_log_out_title)
					.setMessage(R.string.user_log_out_message)
					.setPositiveButton(R.string.user_log_out_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On confirm, the registration is undone first and then the
									// user bean is logged out, followed by a toast.
									UserRegister.getInstance(mContext)
											.unRegister();
									UserBean.getInstance().loginOutUser();
									Toast.makeText(mContext,
											R.string.user_log_out_sucess,
											Toast.LENGTH_SHORT).show();
								}
							})
					.setNegativeButton(R.string.user_log_out_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Do nothing
								}
							}).create().show();
			break;
		case 9:
			// A logged-out user is only sent to the login screen; unlike action type 151, the
			// feedback page is not opened after login succeeds.
			if (UserBean.getInstance().getLoginState()) {
				PageBean mLeaveMessagePageBean = new PageBean();
				mLeaveMessagePageBean.setPageTitle(mDataBean.getTitle());
				// The page type and the paging type both use the feedback list command number.
				mLeaveMessagePageBean.setPageType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
				ViewBean mLeaveMessageViewBean = new ViewBean();
				mLeaveMessageViewBean
						.setViewStyle(-1001);
				mLeaveMessageViewBean.setPagingType(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
				mLeaveMessagePageBean.getListChild().add(mLeaveMessageViewBean);
				MainActivity.sMainActivity
						.setCurrentPageView(mLeaveMessagePageBean);
			} else {
				UserActionUtils.actLogin(mContext);
			}
			break;

		case 10:
			PageBean mPullListPageBean = new PageBean();
			mPullListPageBean.setRefreshVisibility(View.GONE);
			mPullListPageBean.setSettingVisibility(View.VISIBLE);
			mPullListPageBean.setPageTitle(mDataBean.getTitle());
			ViewBean pullListViewBean = new ViewBean();
			pullListViewBean.setViewId(-10007);
			pullListViewBean.setViewStyle(-1016);
			// The view starts with an empty list, so its entries come from whatever the view with
			// style -1016 loads.
			List<DataBean> mListBean = new ArrayList<DataBean>();
			pullListViewBean.setListDataBean(mListBean);
			mPullListPageBean.getListChild().add(pullListViewBean);
			MainActivity.sMainActivity.setCurrentPageView(mPullListPageBean);
			break;
		case 14:
			PageBean userCirclePageBean = new PageBean();
			userCirclePageBean.setPageTitle(mDataBean.getTitle());
			ViewBean userCircleViewBean = new ViewBean();
			// The item is given both as the first list entry and as the view's param.
			userCircleViewBean.getListDataBean().add(mDataBean);
			if(14 == mDataBean.getActionType()){
				// The id is offset by the long literal 400000000000L and turned into a decimal
				// string, e.g. id 25 gives "400000000025".
				String tagetid = ""+(mDataBean.getId() + 400000000000L);
				userCircleViewBean.setArg1(tagetid);
			}
			userCircleViewBean.setParam(mDataBean);
			userCircleViewBean.setViewStyle(-1023);
			userCirclePageBean.getListChild().add(userCircleViewBean);
			MainActivity.sMainActivity.setCurrentPageView(userCirclePageBean);
			break;
		case 15:
			PageBean gateshopPageBean = new PageBean();
			gateshopPageBean.setTitleVisibility(View.GONE);
			gateshopPageBean.setFlag(0);
			ViewBean gateshopViewBean = new ViewBean();
			// The item title is the only data handed to the view with style 15.
			gateshopViewBean.setParam(mDataBean.getTitle());
			gateshopViewBean.setViewStyle(15);
			gateshopPageBean.getListChild().add(gateshopViewBean);
			MainActivity.sMainActivity.setCurrentPageView(gateshopPageBean);
			break;
		case 16:
			// Fetches the user's editable profile fields, then shows them in an edit dialog.
			final ProgressDialog dialog = new ProgressDialog(mContext);
			dialog.setTitle("\u8bf7\u7a0d\u540e,\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
			dialog.show();
			String url1 = RequestParams.getUserInfoEditParams();
			Requestor requestor1 = new Requestor(url1, null, Requestor.Type.GET,
					false, mContext);
			requestor1.setResultCallback(new ResultCallbackAction() {

				@Override
				public void rc2000(RequestResult result) {
					super.rc2000(result);
					dialog.dismiss();
					String response = result.getResponse();
					if (null != response) {
						List<UserData> userDataList = null;
						// The try covers both parsing and building the dialog, so a failure in
						// either shows the same toast as a null response.
						try {
							userDataList = JSON.parseArray(response, UserData.class);
							UserDataEditView udev = new UserDataEditView(mContext, userDataList);
							UserDataEditDialog uded = new UserDataEditDialog(udev);
							uded.show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mContext, "\u52a0\u8f7d\u6570\u636e\u51fa\u9519", Toast.LENGTH_SHORT).show();
						}
					} else Toast.makeText(mContext, "\u52a0\u8f7d\u6570\u636e\u51fa\u9519", Toast.LENGTH_SHORT).show();
				}
			});
			requestor1.request();
			break;
		case 17:
			// Always requests catalog data, whatever the next page type, and hands the ViewBean to
			// the host callback.
			ViewBean viewbean = new ViewBean();
			viewbean.setRequestDataStyle(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());
			viewbean.setNextPage(mDataBean.getNextPageId());
			viewbean.setNextPageType(mDataBean.getNextPageType());
			viewbean.setRequestParameters(ParametersFactroy.factroy(mContext, viewbean,
					null));
			mCallBack.callBack(viewbean);
			break;
		// Opens the same detail page as detail page type 4 under action type -1.
		case 81:
			PageBean dPpageBean = new PageBean();
			ViewBean dViewBean = new ViewBean();
			dViewBean.setDataBean(mDataBean);
			dViewBean.setViewStyle(61444);
			dViewBean.setViewId(mDataBean.getId());
			dPpageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
			dPpageBean.setShareAble(true);
			dPpageBean.setPageTitle(mDataBean.getTitle());
			dPpageBean.getListChild().add(dViewBean);
			MainActivity.sMainActivity.setCurrentPageView(dPpageBean);
			break;
		case 151:
			// Logged-in users get the order list at once; others see a full-screen login dialog
			// that builds the same page from its login callback.
			boolean islogin = UserBean.getInstance().getLoginState();
			if(islogin){
				PageBean orderlistPageBean = new PageBean();
				orderlistPageBean.setPageTitle("\u6211\u7684\u8ba2\u5355");
					ViewBean oderlistViewBean = new ViewBean();
					oderlistViewBean
					.setViewStyle(151);
					oderlistViewBean.setDataBean(mDataBean);
					orderlistPageBean.getListChild().add(oderlistViewBean);
				MainActivity.sMainActivity.setCurrentPageView(orderlistPageBean);
			}else{
				// Ask the user to log in first, then open the order list
				Dialog mDialog = new Dialog(mContext, android.R.style.Theme);
				// requestWindowFeature must run before setContentView, or Android throws at this
				// call.
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				UserLoginView mUserLoginView = new UserLoginView(mContext,new LoginCallBack() {
					@Override
					public void loginCallBack() {
						PageBean orderlistPageBean = new PageBean();
						orderlistPageBean.setPageTitle("\u6211\u7684\u8ba2\u5355");						
							ViewBean oderlistViewBean = new ViewBean();
							oderlistViewBean
							.setViewStyle(151);
							oderlistViewBean.setDataBean(mDataBean);
							orderlistPageBean.getListChild().add(oderlistViewBean);
						MainActivity.sMainActivity.setCurrentPageView(orderlistPageBean);
					}
				});
				// The dialog is handed to the login view; this method itself never dismisses it.
				mUserLoginView.setDialog(mDialog);
				mDialog.setContentView(mUserLoginView);
				mDialog.show();
			}
			break;
		default:
			// Unlisted action types do nothing beyond the event already reported.
			break;
		}
	}

}
