/*
 * Builds the page view for a ViewBean by mapping its integer style code to one RootView subclass,
 * passing the same context, bean and first-selected flag to each. Several codes share a class:
 * 2001 and 3001 both give ListStyleView, and 4002 and 5001 both give Grid2StyleView. Code 10001 is
 * resolved in a second step, from the action type of the bean's first data item. LocationView and
 * GateShopHomeView come from their getInstance methods rather than constructors. Any code or
 * action type not listed leaves the result null, so callers must handle a null view.
 */
package com.prinozo.universal.factroy;

import android.content.Context;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pull.PullListView;
import com.prinozo.universal.pull.PullSettingsView;
import com.prinozo.universal.pull.PullView;
import com.prinozo.universal.ui.view.CommentMessageBoardView;
import com.prinozo.universal.ui.view.CommentView;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.Detail2c;
import com.prinozo.universal.ui.view.Detail3c;
import com.prinozo.universal.ui.view.Detail4c;
import com.prinozo.universal.ui.view.Detail5c;
import com.prinozo.universal.ui.view.Detail6c;
import com.prinozo.universal.ui.view.Detail7c;
import com.prinozo.universal.ui.view.Detail8cforEC;
import com.prinozo.universal.ui.view.EcommerceCommitOrderSuccessView;
import com.prinozo.universal.ui.view.EcommerceFillInOrderView;
import com.prinozo.universal.ui.view.EcommerceGoodsDescView;
import com.prinozo.universal.ui.view.EcommerceGoodsPriceDetailView;
import com.prinozo.universal.ui.view.EcommerceHomeView;
import com.prinozo.universal.ui.view.EcommerceMyOrderView;
import com.prinozo.universal.ui.view.EcommercePayStatusView;
import com.prinozo.universal.ui.view.EcommerceShoppingCarView;
import com.prinozo.universal.ui.view.Gallery1StyleView;
import com.prinozo.universal.ui.view.Gallery2StyleView;
import com.prinozo.universal.ui.view.Gallery3StyleHalfView;
import com.prinozo.universal.ui.view.Gallery3StyleView;
import com.prinozo.universal.ui.view.GateShopDetailView;
import com.prinozo.universal.ui.view.GateShopHomeView;
import com.prinozo.universal.ui.view.Grid1StyleView;
import com.prinozo.universal.ui.view.Grid2StyleView;
import com.prinozo.universal.ui.view.Grid3StyleView;
import com.prinozo.universal.ui.view.Grid7StyleView;
import com.prinozo.universal.ui.view.ListImageView;
import com.prinozo.universal.ui.view.ListMessageBoardView;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal.ui.view.ListTitleView;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.Login1View;
import com.prinozo.universal.ui.view.LoginView;
import com.prinozo.universal.ui.view.MyWebView;
import com.prinozo.universal.ui.view.OrderDetailView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.SearchView;
import com.prinozo.universal.ui.view.SearchViewNew;
import com.prinozo.universal.ui.view.SearchViewNewResult;
import com.prinozo.universal.ui.view.VideoPlayView;
import com.prinozo.universal.ui.view.ZoomView;
import com.prinozo.universal.ui.view.noscroll.Grid4StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid5StyleView;
import com.prinozo.universal.ui.view.noscroll.Grid6StyleView;
import com.prinozo.universal.ui.view.noscroll.ListImage1View;
import com.prinozo.universal.ui.view.noscroll.ListStyle1View;
import com.prinozo.universal.ui.view.noscroll.ListTile1View;
import com.prinozo.universal.ui.view.noscroll.ListTitle2View;
import com.prinozo.universal.ui.view.user.PictureCommentView;
import com.prinozo.universal.ui.view.user.UserActionRecordView;
import com.prinozo.universal.ui.view.user.UserActivitiesListView;
import com.prinozo.universal.ui.view.user.UserActivityDetailView;
import com.prinozo.universal.ui.view.user.UserCircleView;
import com.prinozo.universal.ui.view.user.UserHeadView;

import java.util.List;

/**
 * 页面工厂
 */
public class ViewFactroy {
	/**
	 * 通过ViewBean中的viewStyle属性来生成视图
	 */
	public static RootView factroy(Context context,ViewBean view ,boolean isFirstSelected){
		// Stays null unless a case below assigns it, and it is returned as is, so an unknown style
		// code yields null.
		RootView mRootView = null;
		switch (view.getViewStyle()) {
		case 2001:
		case 3001:
			//列表风格1
			mRootView = new ListStyleView(context , view , isFirstSelected);
			break;
		case 2002:
		case 3002:
			//列表风格2
			mRootView = new ListTitleView(context, view, isFirstSelected);
			break;
		// Case 2003 has no statements and no break, so it falls through to 3003 and also builds
		// ListImageView.
		case 2003:
			
		case 3003:
			//列表风格3
			mRootView = new ListImageView(context , view , isFirstSelected);
			break;
		case 4001:
		case 5002:
			//宫格风格1
			mRootView = new Grid1StyleView(context, view, isFirstSelected);
			break;
		case 4002:
			//宫格风格2
			mRootView = new Grid2StyleView(context, view, isFirstSelected);
			break;
		case 4003:
		case 5003:
			//宫格风格3
			mRootView = new Grid3StyleView(context, view, isFirstSelected);
			break;
		case 6051:
		case 6052:
		case 7001:
			//画廊风格1
			mRootView = new Gallery1StyleView(context, view, isFirstSelected);
			break;
		case 6001:
			//画廊风格2
			mRootView = new Gallery2StyleView(context, view, isFirstSelected);
			break;
		case 6002:
			//画廊风格3
			mRootView = new Gallery3StyleView(context, view, isFirstSelected);
			break;
		case 7002:
			//画廊风格3.5
			mRootView = new Gallery3StyleHalfView(context, view, isFirstSelected);
			break;
		case 8001:
			//登陆风格1
			mRootView = new Login1View(context, view, isFirstSelected);
			break;
			
		case 8002:
			// 搜索 8002
			mRootView = new SearchView(context, view, isFirstSelected);
			break;
			
		case 8003:   //定位
			// Obtained through getInstance instead of new, with null as the third argument.
			// Navigation action type 7 below makes the same call.
			mRootView = LocationView.getInstance(context, view, null, isFirstSelected);
			break;
			
		case 9001:
			// 搜索结果
			mRootView = new SearchViewNewResult(context, view, isFirstSelected);
			break;
		// Case 11001 falls through to 2051 with no statements of its own, so both codes give
		// ListStyle1View.
		case 11001:
			
		case 2051:
			//列表风格1带图标1
			mRootView = new ListStyle1View(context, view, isFirstSelected);
			break;
		case 4051:
		case 12002:
			// 宫格风格4
			mRootView = new Grid4StyleView(context, view, isFirstSelected);
			break;
		// Two codes share Grid7StyleView, in the same way that 4051/12002 share Grid4StyleView and
		// 4052/12001 share Grid5StyleView.
		case 4056:   
		case 12006:
			// 宫格风格7
			mRootView = new Grid7StyleView(context, view, isFirstSelected);
			break;
			
		case 12001:
		case 4052:
			// 宫格风格5
			mRootView = new Grid5StyleView(context, view, isFirstSelected);
			break;
		// Case 11002 falls through to 2052, so both codes give ListTile1View.
		case 11002:
			
		case 2052:
			// 列表风格2带图标1
			mRootView = new ListTile1View(context, view, isFirstSelected);
			break;
		case 11003:
		case 2053:
			// 列表风格3带图标1
			mRootView = new ListImage1View(context, view, isFirstSelected);
			break;
		case 12003:
		case 4053:// 宫格风格6
			mRootView = new Grid6StyleView(context, view, isFirstSelected);
			break;
			
		// Navigation code: the view is chosen by the actionType of the first element of the bean's
		// data list, which is cast to DataBean. For example, a first item with actionType 152
		// gives EcommerceShoppingCarView, the same class that top-level code -1022 gives.
		case 10001: {
			// 导航页：按第一条数据的动作类型生成视图
			List<?> dataList = view.getListDataBean();
			// An empty data list skips the inner switch, so the result stays null.
			if (dataList.size() > 0) {
				DataBean dataBean = (DataBean) dataList.get(0);
				int actionType = dataBean.getActionType();
				// An action type that is not listed here reaches default, leaving the result null
				// even though the outer style code was recognised.
				switch (actionType) {
				case 2:
					mRootView = new MyWebView(context, view, isFirstSelected);
					break;
				case 7:
					mRootView = LocationView.getInstance(context, view, null, isFirstSelected );
					break;
				case 9:
					mRootView = new ListMessageBoardView(context, view, isFirstSelected);
					break;
				case 18:
					mRootView = new SearchViewNew(context, view, isFirstSelected);
					break;
				case 51:
					mRootView = new UserHeadView(context, view, isFirstSelected);
					break;
				case 152:
					mRootView = new EcommerceShoppingCarView(context, view, isFirstSelected);
					break;
				case 101: 
					// Action type 101 gives the same class as top-level style code 101 further
					// down.
					mRootView = new EcommerceHomeView(context, view, isFirstSelected);
					break;
				case 14:
					mRootView = new UserCircleView(context, view, isFirstSelected);
					break;
				case 15:
					// Passes true as the last argument, while top-level code 15 passes false, so
					// the same class is requested in two modes.
					mRootView = GateShopHomeView.getInstance(context, view, isFirstSelected, true);
					break;
				default:
					break;
				}
			}
		}
		// This break ends case 10001 after its block. Without it, control would fall into case
		// -1003 and replace the chosen view with CommentMessageBoardView.
		break;
		case -1003:
			mRootView = new CommentMessageBoardView(context, view, isFirstSelected);
			break;
		case -1002:
			// Top-level -1002 and navigation action type 2 both build MyWebView, and -1001 and
			// action type 9 both build ListMessageBoardView.
			mRootView = new MyWebView(context, view, isFirstSelected);
			break;
		case -1001:
			mRootView = new ListMessageBoardView(context, view, isFirstSelected);
			break;
		case -1007:
			mRootView = new VideoPlayView(context, view, isFirstSelected);
			break;
		case -1006:
			mRootView = new LoginView(context, view, isFirstSelected);
			break;
		case -1005:
			mRootView = new CommentView(context, view, isFirstSelected);
			break;
	
		// Detail1c to Detail4c map from -1010 to -1013 in order, while Detail5c to Detail7c use
		// 61441 to 61443.
		case -1010:
			mRootView = new Detail1c(context, view, isFirstSelected);
			break;
		case -1011:
			mRootView = new Detail2c(context, view, isFirstSelected);
			break;
		case -1012:
			mRootView = new Detail3c(context, view, isFirstSelected);
			break;
		case -1013:
			mRootView = new Detail4c(context, view, isFirstSelected);
			break;
		case 61441:
			mRootView = new Detail5c(context, view, isFirstSelected);
			break;
		case 61442:
			mRootView = new Detail6c(context, view, isFirstSelected);
			break;
		case 61443:
			mRootView = new Detail7c(context, view, isFirstSelected);
			break;
		case -1014:
			mRootView = new ZoomView(context, view, isFirstSelected);
			break;
		case -1015:
			mRootView = new PullView(context, view, isFirstSelected);
			break;
		case -1016:
			mRootView = new PullListView(context, view, isFirstSelected);
			break;
		case -1017:
			mRootView = new PullSettingsView(context, view, isFirstSelected);
			break;
		/**电商类型*/
		case 101:
			// The same class is built for navigation action type 101, so both routes reach
			// EcommerceHomeView.
			mRootView = new EcommerceHomeView(context, view, isFirstSelected);
			break;
		case -1025:
			mRootView = new EcommerceGoodsDescView(context, view, isFirstSelected);
			break;
		case -1021:
			mRootView = new EcommerceGoodsPriceDetailView(context, view, isFirstSelected);
			break;
		case -1022:
			mRootView = new EcommerceShoppingCarView(context, view, isFirstSelected);
			break;
		case -1023:
			mRootView = new UserCircleView(context, view, isFirstSelected);
			break;
		case -1024:
			mRootView = new UserHeadView(context, view, isFirstSelected);
			break;
		case -1019:
			mRootView = new PictureCommentView(context, view, isFirstSelected);
			break;
		case -1026:
			mRootView = new EcommerceFillInOrderView(context, view, isFirstSelected);
			break;
		case -1027:
			mRootView = new EcommerceCommitOrderSuccessView(context, view, isFirstSelected);
			break;
		case -1028:
			mRootView = new EcommercePayStatusView(context, view, isFirstSelected);
			break;
		case 151:
			mRootView = new EcommerceMyOrderView(context, view, isFirstSelected);
			break;
		case -1030:
			mRootView = new OrderDetailView(context, view, isFirstSelected);
			break;

		case -1031:
			mRootView = new Detail8cforEC (context, view, isFirstSelected);
			break;
		
		case 15:
			// Passes false as the last argument, unlike the navigation route for action type 15,
			// which passes true.
			mRootView = GateShopHomeView.getInstance(context, view, isFirstSelected, false);
			break;
		case -1032:
			mRootView = new GateShopDetailView(context, view, isFirstSelected);
			break;
		case 2085:
			mRootView = new UserActivitiesListView(context, view, isFirstSelected);
			break;
		case 61444:
			mRootView = new UserActivityDetailView(context, view, isFirstSelected);
			break;
		case 61445:
			mRootView = new UserActionRecordView(context, view, isFirstSelected);
			break;
		case 11004:
			mRootView = new ListTitle2View(context, view, isFirstSelected);
			break;
		case 5001://5001 最新推荐
			// Reuses Grid2StyleView, which code 4002 also builds.
			mRootView = new Grid2StyleView(context, view, isFirstSelected);
			break;
			
		default:
			// Leaves mRootView null for any code not matched above.
			break;
		}
		
		return mRootView;
	}
}
