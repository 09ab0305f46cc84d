/*
 * RootView is an abstract FrameLayout base for server-configured content views. It holds a
 * ViewBean with its style and request settings, plus the list of DataBean rows shown through a
 * PagerAdapter or a BaseAdapter. Data comes either from the DataLoader cache, posted as a Message
 * to the main activity's handler, or from a queued UniversalClient task. handlerMessage decodes
 * the protobuf reply by command number and either builds a new PageBean for MainActivity or
 * appends a page to mListBean and notifies the adapters. List scrolling, AutoScrollView bottom
 * events, item selection and ViewPager callbacks drive paging through the shared pageNum,
 * isLastRow and isRefresh fields; subclasses supply initView.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogSC;
import com.prinozo.universal.pb.PbUniversal.PbAppPageContentSC;
import com.prinozo.universal.pb.PbUniversal.PbFeedbackListSC;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageSC;
import com.prinozo.universal.pb.PbUniversal.PbViewCatelogPageSC;
import com.prinozo.universal.pb.PbUniversal.PbViewContentPageSC;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppContentPage;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPage;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPageContentView;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageView;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageViewList;
import com.prinozo.universal.task.common.UniversalClient;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.support.PullToRefresh;
import com.prinozo.universal.weibo.ShareHandler;
import com.prinozo.universal1512.R;

import java.util.List;

public abstract class RootView extends FrameLayout implements RootViewInterface,AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener,AutoScrollView.OnScrollListener {
	
	/**
	 * Kept for the cache loader, client tasks and DataBeanFactroy calls, which all take the
	 * context passed at construction.
	 */
	private Context context=null;
	/**
	 * Cache that sendHttpRequest reads before going to the network; it is read only when the bean
	 * has request parameters.
	 */
	private DataLoader loader = null;
	private LayoutInflater mInflater = null;
	/**
	 * Starts as the ViewBean's own list (see initParams) and is reassigned to the result of
	 * DataBeanFactroy.addDataBean each time a page reply is appended.
	 */
	private List<DataBean> mListBean = null ;//视图数据
	/**
	 * Either adapter may be null; notifyDataSetChanged skips whichever is unset, and
	 * onPageScrollStateChanged needs the pager adapter set.
	 */
	private PagerAdapter mPagerAdapter = null;
	private BaseAdapter mBaseAdapter = null;
	/**
	 * Number of the next page to request. Page 1 is taken to be the data already in the ViewBean.
	 * handlerMessage increments it after each reply, so with a total of 3 the paging handlers
	 * request pages 2 and 3.
	 */
	private int pageNum = 2;//默认请求第二页的数据
	/**
	 * Set by onScroll when the last list row is visible and pages remain. onScrollStateChanged
	 * consumes it and clears it, so each arrival at the bottom sends at most one request.
	 */
	public boolean isLastRow = false;//是否是底部
	private ViewBean viewBean = null;//视图数据“样式”配置
	private PageView pageView = null;//视图所在的页
	/**
	 * Passed to sendHttpRequest(ViewBean, boolean), where true skips the cache. The paging
	 * handlers clear it once pageNum reaches the total page count, so later requests use the
	 * cache-aware path.
	 */
	private boolean isRefresh = false;//是否需要刷新，是否要获得后面几页的数据
	/**
	 * Stays -1 until the first onPageSelected call. It matches getCount() - 1 only for an empty
	 * adapter until then.
	 */
	private int viewPagerCurrentItem = -1;//当前ViewPager的位置
	/**
	 * Set through setAutoScrollView, which also registers this view as its listener so onBottom
	 * and the other scroll callbacks arrive here.
	 */
	private AutoScrollView mAutoScrollView = null;//自定义滑动到底部
	private PullToRefresh mPullToRefresh = null;

	
	/**
	 * Skips initialize, initParams and initView, so the inflater, loader, context and viewBean
	 * stay null until set some other way.
	 */
	public RootView(Context context) {
		super(context);
	}
	
	/**
	 * The order matters: initialize stores viewBean before initParams reads it, and initView runs
	 * last so a subclass sees mListBean already filled.
	 */
	public RootView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context);
		initialize(context,viewBean,isRefresh);
		initParams();
		initView();
	}
	
	/**
	 * Copies the ViewBean's list reference rather than its contents, and a subclass may override
	 * it to prepare other state before initView.
	 */
	public void initParams(){
		mListBean = getViewBean().getListDataBean();
	};
	
	/**
	 * Fills the parent in both directions, so a view added to a FrameLayout parent takes the whole
	 * area.
	 */
	private void initialize(Context context,ViewBean viewBean,boolean isRefresh){
		mInflater = LayoutInflater.from(context);
		this.viewBean = viewBean;
		this.context=context;
		this.isRefresh = isRefresh;
		loader = DataLoader.getInstance(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		setLayoutParams(params);
	}
	
	public ViewBean getViewBean() {
		return viewBean;
	}

	public void setViewBean(ViewBean viewBean) {
		this.viewBean = viewBean;
	}
	
	/**
	 * Inflates with no parent, so the layout_ attributes of the resource's root are not applied
	 * and addView gives the child default layout params.
	 */
	public void setDisplayView(int resId) {
		View view = mInflater.inflate(resId, null);
		setDisplayView(view);
	}
	
	/**
	 * Removes all current children first, so this view shows only the last view set here.
	 */
	public void setDisplayView(View view) {
		removeAllViews();
		addView(view);
	}
	
	public void sendHttpRequest(){
		this.sendHttpRequest(viewBean);
	}
	
	public void setPageViewGroup(PageView pageView) {
		this.pageView = pageView;
	}
	
	public PageView getPageViewGroup(){
		return pageView;
	}
	
	/**
	 * True only for a non-empty byte array; a null obj fails the instanceof test, so the null
	 * check adds nothing to the result.
	 */
	public boolean checkMessage(android.os.Message msg) {
		return msg.obj != null && msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0;
	    
	}
	
	/**
	 * Cache-aware fetch. With no request parameters the cache is never read and the request always
	 * goes to the network. On a miss it shows the wait notice and queues a task keyed by the
	 * request method. On a hit it posts the cached bytes to the main handler with what as the view
	 * id, arg1 as the request data style, which is the command number handlerMessage switches on,
	 * and arg2 as the filter.
	 */
	public void sendHttpRequest(ViewBean viewBean) {
		if (viewBean == null)
			return;
		byte[] data = null;
		if(viewBean.getRequestParameters() !=null && viewBean.getRequestParameters().length > 0){
			data = loader.getCacheObject(viewBean.getCacheName());
		}
		if (data == null || data.length==0) {
			if (getPageViewGroup() != null) {
				getPageViewGroup().displayNoticer(getContext().getString(R.string.request_wait),
						Toast.LENGTH_SHORT);
			}
			UniversalClient.addTask(viewBean.getRequestMethod(),viewBean, context,false);
		}else {
			Message msg = MainActivity.sMainActivity.mHandler.obtainMessage();
			msg.what = viewBean.getViewId();
			msg.obj = data;
			msg.arg1 = viewBean.getRequestDataStyle();
			msg.arg2 = viewBean.getFilter();
			msg.sendToTarget();
		}
	}
	
	/**
	 * With isRefresh true the cache is skipped entirely and a network task is always queued. With
	 * false it behaves like the one-argument version, apart from the debug log of the view id.
	 */
	public void sendHttpRequest(ViewBean viewBean,boolean isRefresh) {
		if (viewBean == null)
			return;
		if(!isRefresh){
			byte[] data = null;
			if(viewBean.getRequestParameters() !=null && viewBean.getRequestParameters().length > 0){
				data = loader.getCacheObject(viewBean.getCacheName());
			}
			if (data == null || data.length==0) {
				if (getPageViewGroup() != null) {
					getPageViewGroup().displayNoticer(getContext().getString(R.string.request_wait),
							Toast.LENGTH_SHORT);
				}
				UniversalClient.addTask(viewBean.getRequestMethod(),viewBean, context,false);
			}else {
				Message msg = MainActivity.sMainActivity.mHandler.obtainMessage();
				msg.what = viewBean.getViewId();
				Log.d("--->", "msg.what == " + msg.what);
				msg.obj = data;
				msg.arg1 = viewBean.getRequestDataStyle();
				msg.arg2 = viewBean.getFilter();
				msg.sendToTarget();
			}
		}else{
			if (getPageViewGroup() != null) {
				getPageViewGroup().displayNoticer(getContext().getString(R.string.request_wait),
						Toast.LENGTH_SHORT);
			}
			UniversalClient.addTask(viewBean.getRequestMethod(),viewBean, context,false);
		}
		
	}
	
	/**
	 * Dismisses the wait notice first, so the page view group must be set before a reply arrives.
	 * Each branch runs checkResultError and returns early on failure, which also skips the pageNum
	 * increment at the end.
	 */
	@Override
	public void handlerMessage(android.os.Message msg) {
		getPageViewGroup().dismissNoticer();
		if (msg.obj instanceof byte[] && ((byte[]) msg.obj).length > 0) {
			// A catalog page reply replaces the screen: it builds a fresh PageBean with one
			// ViewBean per server view and hands it to MainActivity, instead of appending to this
			// view's list.
			if(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber() == msg.arg1){ // PbAppPageCatelogCMD 列表页请求
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbAppPageCatelogSC mPbAppPageCatelogSC = (PbAppPageCatelogSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				if(mPbAppPageCatelogSC != null){
					PageBean mPageBean = new PageBean();
					PbAppPage mPbAppPage = mPbAppPageCatelogSC.getPbAppPage();
					mPageBean.setPageId(mPbAppPage.getIntPageId());
					mPageBean.setPageName(mPbAppPage.getVarPageName());
					String titleImgUrl = mPbAppPage.getVarTitleIconImg();
					// The title background is set only for a non-empty icon URL, so an empty one
					// leaves the PageBean's own default.
					if(!TextUtils.isEmpty(titleImgUrl)){
						mPageBean.setTitleBg(titleImgUrl);
					}
					mPageBean.setPageTitle(mPbAppPage.getVarTitleName());
					mPageBean.setCatelogID(getViewBean().getCatelogID());//模块
					mPageBean.setPageType(PBCMD.PbAppPageCatelogCMD.getNumber());
					PbPageViewList mPbPageViewList = mPbAppPage.getPbPageViewList();
					int size = mPbPageViewList.getPbPageViewCount();
					for (int i = 0; i < size; i++) {
						ViewBean mViewBean = new ViewBean();
						PbPageView mPbPageView = mPbPageViewList.getPbPageView(i);
						mViewBean.setViewId(mPbPageView.getIntViewId());
						mViewBean.setViewName(mPbPageView.getVarViewName());
						mViewBean.setViewStyle(mPbPageView.getIntModuleStyleId());//样式ID
						mViewBean.setViewStyleConfig(mPbPageView.getVarViewConfig());//样式配置
						mViewBean.setCatelogID(getViewBean().getCatelogID());
						mViewBean.setPagingType(PBCMD.PbAppPageCatelogCMD.getNumber());
						// The data type chooses which list in the reply fills the child view: 2
						// uses the more-content list, 1 the page-content list, and any other value
						// the catalog list.
						int dataType = mPbPageView.getIntDataType();
						mViewBean.setTotlaPageNum(mPbPageView.getIntPageNum());
						if(dataType == 2){
							mViewBean.setListDataBean(DataBeanFactroy.factroy(context,
									null, null, mPbPageView.getPbMoreContentList(),null));
						}else if(dataType == 1){
							mViewBean.setListDataBean(DataBeanFactroy.factroy(context,
									null, mPbPageView.getPbAppPageContentList(), null,null));
						}else{
							mViewBean.setListDataBean(DataBeanFactroy.factroy(context,
									mPbPageView.getPbPageViewCatelogList(), null, null,null));		
						}
						mPageBean.getListChild().add(mViewBean);
					}
					MainActivity.sMainActivity.setCurrentPageView(mPageBean);
				}
			}else if(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber() == msg.arg1){ // PbAppPageContentCMD 商品详情页请求 
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbAppPageContentSC mPbAppPageContentSC = (PbAppPageContentSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				if(mPbAppPageContentSC != null){
					PageBean mPageBean = new PageBean();
					PbAppContentPage mPbAppContentPage = mPbAppPageContentSC.getPbAppContentPage();
					mPageBean.setPageTitle(mPbAppContentPage.getVarTitleName());
					PbAppPageContentView mPbAppPageContentView = mPbAppContentPage.getPbAppPageContentView();
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(mPbAppPageContentView.getIntViewId());
					mViewBean.setViewName(mPbAppPageContentView.getVarViewName());
					mViewBean.setViewStyle(mPbAppPageContentView.getIntModuleStyleId());//样式ID
					mViewBean.setViewStyleConfig(mPbAppPageContentView.getVarViewConfig());//样式配置
					mViewBean.setCatelogID(getViewBean().getCatelogID());
					mViewBean.setPagingType(PBCMD.PbAppPageContentCMD.getNumber());
					mViewBean.setTotlaPageNum(mPbAppPageContentView.getIntPageCount());
					mViewBean.setListDataBean(DataBeanFactroy.factroy(context,
							null, mPbAppPageContentView.getPbAppPageContentList(), null,null));
					mPageBean.getListChild().add(mViewBean);
					// The page id comes from the next-page value that callBack stored on this
					// view's bean, not from the reply.
					mPageBean.setPageId(getViewBean().getNextPage());
					mPageBean.setCatelogID(mViewBean.getCatelogID());
					mPageBean.setPageType(mViewBean.getPagingType());
					MainActivity.sMainActivity.setCurrentPageView(mPageBean);
				}
			}else if(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber() == msg.arg1){ // PbFeedbackListCMD 留言板请求
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbFeedbackListSC mPbFeedbackListSC = (PbFeedbackListSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				// The total page count is taken from the reply only while it is still 0. A first
				// reply with 5 pages sets it to 5, and later replies leave it unchanged.
				if(mPbFeedbackListSC != null && getViewBean().getTotlaPageNum() == 0){
					getViewBean().setTotlaPageNum(mPbFeedbackListSC.getIntPageCount());
				}
				if(mPbFeedbackListSC != null){
					mListBean = DataBeanFactroy.addDataBean(mListBean, null, null, mPbFeedbackListSC.getPbFeedbackList());
					notifyDataSetChanged();
				}
			}else if (PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber() == msg.arg1) { // PbViewCatelogPageCMD 列表页分页
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbViewCatelogPageSC mPbViewCatelogPageSC = (PbViewCatelogPageSC) UnZipDataFactroy
						.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				mListBean = DataBeanFactroy.addDataBean(mListBean,
						mPbViewCatelogPageSC.getPbPageViewCatelogList(), null,	null);
				Log.d("--->", "获得新数据后   mListBean.size == " + mListBean.size());
				notifyDataSetChanged();
			}	else if (PbUniversal.PBCMD.PbViewContentPageCMD.getNumber() == msg.arg1) { // PbViewContentPageCMD 商品详情页局部分页
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbViewContentPageSC mPbViewContentPageSC = (PbViewContentPageSC) UnZipDataFactroy
						.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				mListBean = DataBeanFactroy.addDataBean(mListBean,
						null, mPbViewContentPageSC.getPbAppPageContentList(),
						null);
				notifyDataSetChanged();
			}else if (PbUniversal.PBCMD.PbPageContentPageCMD.getNumber() == msg.arg1) { // PbPageContentPageCMD 商品详情页全局分页
				if(!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)){
					return;
				}
				PbPageContentPageSC mPbPageContentPageSC = (PbPageContentPageSC) UnZipDataFactroy
						.factroy(getContext(), msg.arg1, (byte[]) msg.obj);
				mListBean = DataBeanFactroy.addDataBean(
						mListBean, null, mPbPageContentPageSC.getPbAppPageContentList(),
						null);
				notifyDataSetChanged();
			}
		}
		// Runs for every reply that passes the checks, and also for a non-byte or empty payload or
		// an unmatched command. For example, pageNum goes from 2 to 3 after the first page
		// arrives.
		pageNum++;
	}
	
	
	public abstract void initView();
	
	/**
	 * Both adapters are notified when both are set, since a subclass may register one of each.
	 */
	public void notifyDataSetChanged(){
		if(mPagerAdapter!=null){
			mPagerAdapter.notifyDataSetChanged();
		}
		if(mBaseAdapter!=null){
			mBaseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void callBack(ViewBean viewBean,String... params) {
		viewBean.setViewId(getViewBean().getViewId());
		getViewBean().setCatelogID(viewBean.getCatelogID());
		getViewBean().setNextPage(viewBean.getNextPage());
		sendHttpRequest(viewBean);
	}
	
	
	
	/**
	 * Empty here, like onResume, onStop, isBack and onRefresh; a subclass that needs them must
	 * override them.
	 */
	@Override
	public void autoRefresh(Object[] params) {
		
	}

	@Override
	public void onResume() {
		
		
	}
	
	@Override
	public void onStop() {
		
		
	}

	@Override
	public void isBack() {
	
		
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(getPageViewGroup()!=null){
			// With no previous page view, content-type views request local content paging. Other
			// branches instead request page-wide paging with the catalog id attached.
			if (null==getPageViewGroup().mPrePageView){
				// pageNum is not compared with the total here, because onScroll sets isLastRow
				// only while pageNum is at most the total.
				if (isLastRow) {
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(getViewBean().getViewId());
					mViewBean.setPageNum(pageNum);
					if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页局部分页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
					} else { // 商品详情页全局分页 PbPageContentPageCMD
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					}
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
					Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
					sendHttpRequest(mViewBean,isRefresh);
					// pageNum still holds the page just requested, since it advances only when the
					// reply arrives. With a total of 3, requesting page 3 clears isRefresh.
					if(pageNum >= getViewBean().getTotlaPageNum()){
						isLastRow = false;
						isRefresh = false;
					}
					isLastRow = false;
				}
			}else{
				if (isLastRow) {
					// This branch sends nothing once pageNum passes the total. With 3 pages, pages
					// 2 and 3 are requested here, as in the other paging handlers.
					if(pageNum > getViewBean().getTotlaPageNum()){
						isLastRow = false;
						isRefresh = false;
					}else{
						ViewBean mViewBean = new ViewBean();
						mViewBean.setViewId(getViewBean().getViewId());
						mViewBean.setPageNum(pageNum);
						if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页分页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
							mViewBean.setCatelogID(getViewBean().getCatelogID());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
						} else { // 商品详情页全局分页 PbPageContentPageCMD
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
							mViewBean.setCatelogID(getViewBean().getCatelogID());
						}
						mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
						Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
						sendHttpRequest(mViewBean,isRefresh);
						isLastRow = false;
					}
				}
			}
		}
	}
	
	@Override
	public void onScroll() {
		
	}
	
	@Override
	public void onAutoScroll(int l, int t, int oldl, int oldt) {
		
	}

	@Override
	public void onTop() {
		
	}

	@Override
	public void onBottom() {
		if (getPageViewGroup() != null) {
			if (getPageViewGroup().mPrePageView == null) {
				if (pageNum <= getViewBean().getTotlaPageNum()) {
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(getViewBean().getViewId());
					mViewBean.setPageNum(pageNum);
					if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页局部分页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
					} else { // 商品详情页全局分页 PbPageContentPageCMD
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					}
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
					Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
					sendHttpRequest(mViewBean,isRefresh);
				}
				// Checked even when no request was sent. With a total of 3 and pageNum 3, page 3
				// is requested and isRefresh is cleared in the same call.
				if(pageNum >= getViewBean().getTotlaPageNum()){
					isRefresh = false;
				}
			}else{
				// Same selection as onScrollStateChanged's second branch: content-type views
				// request page-wide paging and carry this view's catalog id.
				if (pageNum <= getViewBean().getTotlaPageNum()) {
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(getViewBean().getViewId());
					mViewBean.setPageNum(pageNum);
					if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页分页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
						mViewBean.setCatelogID(getViewBean().getCatelogID());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
					} else { // 商品详情页全局分页 PbPageContentPageCMD
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
						mViewBean.setCatelogID(getViewBean().getCatelogID());
					}
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
					Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
					sendHttpRequest(mViewBean,isRefresh);
				}
				if(pageNum >= getViewBean().getTotlaPageNum()){
					isRefresh = false;
				}
			}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount	&& totalItemCount > 0) {
			if (pageNum <= getViewBean().getTotlaPageNum()) {
				isLastRow = true;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		if(getPageViewGroup()!=null){
			if (null==getPageViewGroup().mPrePageView){
				// Every selection sends a request while pages remain. There is no last-row gate
				// and no notice, and the cache-aware path is used. Feedback views request the
				// feedback command.
				if (pageNum <= getViewBean().getTotlaPageNum()) {
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(getViewBean().getViewId());
					mViewBean.setPageNum(pageNum);
					if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页局部分页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
					} else { // 商品详情页全局分页 PbPageContentPageCMD
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
					}
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
					sendHttpRequest(mViewBean);
				}
			}else{
				if (pageNum <= getViewBean().getTotlaPageNum()) {
					ViewBean mViewBean = new ViewBean();
					mViewBean.setViewId(getViewBean().getViewId());
					mViewBean.setPageNum(pageNum);
					if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页分页
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
						mViewBean.setCatelogID(getViewBean().getCatelogID());
					} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
					} else { // 商品详情页全局分页 PbPageContentPageCMD
						mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
						mViewBean.setCatelogID(getViewBean().getCatelogID());
					}
					mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
					sendHttpRequest(mViewBean);
				}
			}
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	public void setAdapter(PagerAdapter mAdapter){
		this.mPagerAdapter=mAdapter;
	}
	
	public void setAdapter(BaseAdapter mAdapter){
		this.mBaseAdapter=mAdapter;
	}
	
	public PagerAdapter getPagerAdapter(){
		return mPagerAdapter;
	}
	
	public BaseAdapter getBaseAdapter(){
		return mBaseAdapter;
	}

	@Override
	public void onPageSelected(int arg0) {
		viewPagerCurrentItem = arg0;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		if(getPageViewGroup()!=null){
			if (null==getPageViewGroup().mPrePageView){
				if( viewPagerCurrentItem == mPagerAdapter.getCount() - 1 ){
					if(pageNum <= getViewBean().getTotlaPageNum()){
						ViewBean mViewBean = new ViewBean();
						mViewBean.setViewId(getViewBean().getViewId());
						mViewBean.setPageNum(pageNum);
						if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页局部分页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
						} else { // 商品详情页全局分页 PbPageContentPageCMD
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewContentPageCMD.getNumber());
						}
						mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
						Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
						sendHttpRequest(mViewBean,isRefresh);
					}
				}
				// As in onBottom, isRefresh is cleared once pageNum reaches the total, whether or
				// not a request went out in this call.
				if(pageNum >= getViewBean().getTotlaPageNum()){
					isRefresh = false;
				}
			}else{
				if( viewPagerCurrentItem == mPagerAdapter.getCount() - 1 ){
					if(pageNum <= getViewBean().getTotlaPageNum()){
						ViewBean mViewBean = new ViewBean();
						mViewBean.setViewId(getViewBean().getViewId());
						mViewBean.setPageNum(pageNum);
						if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber()) { // 列表页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbViewCatelogPageCMD.getNumber());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbAppPageContentCMD.getNumber()) { // 商品详情页分页
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
							mViewBean.setCatelogID(getViewBean().getCatelogID());
						} else if (getViewBean().getPagingType() == PbUniversal.PBCMD.PbFeedbackListCMD.getNumber()) { // 留言板
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
						} else { // 商品详情页全局分页 PbPageContentPageCMD
							mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbPageContentPageCMD.getNumber());
							mViewBean.setCatelogID(getViewBean().getCatelogID());
						}
						mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
						Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
						sendHttpRequest(mViewBean,isRefresh);
					}
				}
				if(pageNum >= getViewBean().getTotlaPageNum()){
					isRefresh = false;
				}
			}
		}
	}

	/**
	 * 返回 mListBean 数据
	 * @return
	 */
	public List<DataBean> getListDataBean(){
		// Returns the current list, which handlerMessage reassigns after each appended page, so a
		// reference taken earlier may not be the one in use later.
		return this.mListBean;
	}
	
	/**
	 * 转发
	 */
	public void forwardMessage(){
		// Shares the DataBean held by this view's ViewBean through the handler ShareHandler picks
		// for the context.
		ShareHandler.getHandler(context, getViewBean().getDataBean()).handle();
	}

	/**
	 * The order, cart, setting and comment hooks are empty in this class; subclasses override
	 * them.
	 */
	@Override
	public void onUpdate() {
		
		
	}

	@Override
	public void onSetting() {
		
		
	}

	@Override
	public void onCart() {
		
		
	}

	@Override
	public void onCommitOrder() {
		
		
	}

	@Override
	public void onPayOrder() {
		
		
	}

	public void setAutoScrollView(AutoScrollView autoScrollView) {
		// The argument must not be null, since it is used at once to register this view as its
		// scroll listener.
		this.mAutoScrollView = autoScrollView;
		mAutoScrollView.setOnScrollListener(this);
	}
	
	public AutoScrollView getAutoScrollView() {
		return this.mAutoScrollView;
	}

	@Override
	public void onComment() {
		
		
	}

	/**
	 * Only stored and returned here; nothing else in this class reads the pull-to-refresh view.
	 */
	public PullToRefresh getmPullToRefresh() {
		return mPullToRefresh;
	}

	public void setmPullToRefresh(PullToRefresh mPullToRefresh) {
		this.mPullToRefresh = mPullToRefresh;
	}


}
