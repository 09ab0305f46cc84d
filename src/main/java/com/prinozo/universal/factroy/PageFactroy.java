/*
 * Turns a PageBean description into a PageView by copying the bean's title, background, share and
 * button settings onto a new view and then building each child bean into a view, added in list
 * order. ViewBean children are built by ViewFactroy, and nested PageBean children are built by a
 * recursive call to the first overload, so each nested page becomes a full PageView of its own.
 * While adding children, the first overload works out three things: whether the page keeps its
 * refresh button, whether its content sits in a scroll container, and whether pull-to-refresh is
 * on. It applies the last two once, after the loop. The second overload only builds children into
 * an existing PageView and leaves its title, buttons and container flags as they were.
 */
package com.prinozo.universal.factroy;

import android.content.Context;
import android.view.View;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.pull.PullListView;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserExpandView;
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
import com.prinozo.universal.ui.view.Grid1StyleHalfView;
import com.prinozo.universal.ui.view.Grid1StyleView;
import com.prinozo.universal.ui.view.Grid2StyleHalfView;
import com.prinozo.universal.ui.view.Grid2StyleView;
import com.prinozo.universal.ui.view.Grid3StyleView;
import com.prinozo.universal.ui.view.Grid7StyleView;
import com.prinozo.universal.ui.view.ListImageHalfView;
import com.prinozo.universal.ui.view.ListImageView;
import com.prinozo.universal.ui.view.ListMessageBoardView;
import com.prinozo.universal.ui.view.ListStyleHalfView;
import com.prinozo.universal.ui.view.ListStyleView;
import com.prinozo.universal.ui.view.ListTitleHalfView;
import com.prinozo.universal.ui.view.ListTitleView;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal.ui.view.MyWebView;
import com.prinozo.universal.ui.view.OrderDetailView;
import com.prinozo.universal.ui.view.SearchView;
import com.prinozo.universal.ui.view.SearchViewNewResult;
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

public class PageFactroy {
	/**
	 * Expects a non-null bean whose getListChild() is non-null. An empty child list gives a page
	 * with only the bean's settings, both container flags false, and the refresh button as the
	 * bean set it.
	 */
	public static PageView factroy(Context mContext, PageBean mPageBean) {
		PageView mPageView = new PageView(mContext);
		mPageView.setGuiderVisibility(mPageBean.getFlag());
		mPageView.setRefreshButtonVisible(mPageBean.getRefreshVisibility());
		
		mPageView.setTitleText(mPageBean.getPageTitle());
		mPageView.setTitleBg(mPageBean.getTitleBg());
		mPageView.setShareAble(mPageBean.isShareAble());
		mPageView.setTitleVisible(mPageBean.getTitleVisibility());
		
		mPageView.setSettingButtonVisible(mPageBean.getSettingVisibility());
		mPageView.setOrderPayBtnVisible(mPageBean.getPayOderVisibility());
		mPageView.setShareBtnVisible(mPageBean.getShareVisibility());
		mPageView.setBuyBtnVisible(mPageBean.getCartVisibility());
		mPageView.setCommitOrderVisible(mPageBean.getCommitOrderVisibility());		
		// Reassigned for every non-null child, so only the last added child decides the value
		// passed to setIsContainerScrollView. For example, children [Grid1StyleView, a view named
		// in neither chain] end with true, and the reverse order ends with false.
		boolean isContainerScrollView = false;
		// Unlike the scroll flag, this is only ever set to true, so a single UserCircleView
		// anywhere in the list turns it on for the whole page.
		boolean isContainerPullRefresh = false;
		for (int i = 0; i < mPageBean.getListChild().size(); i++) {
			Object obj = mPageBean.getListChild().get(i);
			View child;
			// Entries that are neither ViewBean nor PageBean fall to the continue below and are
			// skipped without error.
			if (obj instanceof ViewBean) {
				ViewBean vb=(ViewBean)obj;
				// The first build passes false for isRefresh; the refresh overload forwards its
				// own flag instead.
				child = ViewFactroy.factroy(mContext, vb, false);
				// The size check runs first, so get(0) never runs on an empty list, and the cast
				// throws if that item is not a DataBean. This runs after the bean's title
				// visibility was applied, so it overrides it, and nothing later in the method
				// shows the title again.
				if(vb.getViewStyle()==10001&&vb.getListDataBean().size()>0&&((DataBean)vb.getListDataBean().get(0)).getActionType()==15){
					mPageView.setTitleVisible(View.GONE);
				}
			} else if (obj instanceof PageBean) {
				// The nested page gets its own title, buttons and container flags from its own
				// bean; none of this page's flags are passed down.
				child = PageFactroy.factroy(mContext, (PageBean) obj);
			} else {
				continue;
			}
			
			// A null child is skipped entirely: it does not hide the refresh button, does not
			// change either flag, and does not trigger setPageBean.
			if (child != null) {
				// The refresh button keeps the bean's visibility only while every added child is
				// one of the types in this chain; matching types take the empty branch and change
				// nothing.
				if (child instanceof Gallery1StyleView // Gallery组件默认支持刷新
				|| child instanceof Gallery2StyleView
				|| child instanceof Gallery3StyleHalfView
				|| child instanceof Gallery3StyleView

				// Grid
				|| child instanceof Grid1StyleHalfView
				|| child instanceof Grid1StyleView
				|| child instanceof Grid2StyleHalfView
				|| child instanceof Grid2StyleView
				|| child instanceof Grid3StyleView
				|| child instanceof Grid4StyleView
				|| child instanceof Grid5StyleView
				|| child instanceof Grid6StyleView
				|| child instanceof Grid7StyleView

				// List
				|| child instanceof ListImageHalfView
				|| child instanceof ListImageView
				|| child instanceof ListStyleHalfView
				|| child instanceof ListStyleView
				|| child instanceof ListTitleHalfView
				|| child instanceof ListTitleView
				|| child instanceof ListStyle1View
				|| child instanceof ListTile1View
				|| child instanceof ListTitle2View
				|| child instanceof ListImage1View 

				|| child instanceof LocationView //定位UI支持刷新
				|| child instanceof SearchView //搜索UI支持刷新
				|| child instanceof Detail4c // 支持刷新
				|| child instanceof UserActivitiesListView//UC Tab支持刷新
				|| child instanceof UserHeadView  //UC顶部支持刷新
				|| child instanceof MyWebView // 支持刷新
						) {
				} else {
					// One child outside the chain is enough, and the button stays hidden whatever
					// children follow, so child order does not matter for this setting.
					mPageView.setRefreshButtonVisible(View.GONE);
				}
				
				
				
				// Every branch from here down to the final else assigns false; only types named
				// nowhere in this chain reach the else. Gallery2StyleView is the only gallery type
				// listed, so a Gallery1StyleView child passes the refresh check above but still
				// sets the flag to true below.
				if (child instanceof Grid1StyleHalfView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if(child instanceof Gallery2StyleView){
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof Grid1StyleView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof Grid2StyleHalfView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof Grid2StyleView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof Grid3StyleView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof ListImageHalfView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof ListImageView) {
					isContainerScrollView = false; // 不加滚动
				}else if (child instanceof ListStyleHalfView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if(child instanceof ListStyleView){
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof ListTitleHalfView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if(child instanceof ListTitleView){
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail1c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail2c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail3c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail4c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof ListMessageBoardView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  UserExpandView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  MyWebView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  LocationView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  SearchView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommerceHomeView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommerceGoodsPriceDetailView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommerceShoppingCarView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  PictureCommentView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommerceFillInOrderView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommerceCommitOrderSuccessView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof  EcommercePayStatusView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof EcommerceMyOrderView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof PictureCommentView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof OrderDetailView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof UserActivitiesListView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail5c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail6c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail7c) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof Detail8cforEC) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof UserActivityDetailView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if (child instanceof PullListView) {
					isContainerScrollView = false; // 不加滚动
				
				}else if(child instanceof GateShopHomeView){
					isContainerScrollView = false; // 不加滚动
				}else if(child instanceof GateShopDetailView){
					isContainerScrollView = false; // 不加滚动
				}
				else if(child instanceof SearchViewNewResult){
					isContainerScrollView = false; // 不加滚动
				}
				else if(child instanceof UserActionRecordView){
					isContainerScrollView = false; // 不加滚动
				}
				else {
					// Reached, for example, by Gallery1StyleView, Gallery3StyleView or any type
					// not named in the chain, making this child's decision true unless a later
					// child overwrites it.
					isContainerScrollView = true; //其他组件默认在ScrollView 中
				}
				
				if(child instanceof UserCircleView){
					// 0 equals View.VISIBLE, so a UserCircleView child shows the comment button.
					mPageView.setCommentButtonVisible(0);
					isContainerPullRefresh=true;
				}
				
				// Children are appended in the same order as the bean's list.
				mPageView.addChildView(child);
				// Called once per added child with the same bean, so the page receives its bean
				// only when at least one child was non-null.
				mPageView.setPageBean(mPageBean);
			}
		}
		
		// Applied once after the loop, combining the last child's scroll decision with the
		// accumulated pull-refresh flag.
		mPageView.setIsContainerScrollView(isContainerScrollView,isContainerPullRefresh);
		return mPageView;
	}

	/*
	 * 供刷新使用的方法
	 */
	public static PageView factroy(Context mContext, PageView mPageView,
			PageBean mPageBean, boolean isRefresh) {
		// Reuses the given PageView, appends one child per buildable entry, and returns that same
		// object. The title, buttons, refresh visibility and both container flags are left
		// untouched, and setPageBean is not called.
		for (int i = 0; i < mPageBean.getListChild().size(); i++) {
			Object obj = mPageBean.getListChild().get(i);
			View child;
			// isRefresh reaches ViewFactroy only for direct ViewBean children; a nested PageBean
			// is built through the first overload, which always passes false to its own ViewBean
			// children.
			if (obj instanceof ViewBean)
				child = ViewFactroy.factroy(mContext, (ViewBean) obj, isRefresh);
			else if (obj instanceof PageBean)
				child = PageFactroy.factroy(mContext, (PageBean) obj);
			else
				continue;
			// As in the first overload, entries that cannot be built and null children are
			// skipped, so the number of children added can be smaller than the list size.
			if (child != null)
				mPageView.addChildView(child);
		}
		// The same instance that was passed in is returned, so callers may ignore the result and
		// keep their own reference.
		return mPageView;
	}

}
