/*
 * One tab of the channel bar, which fetches its page description and turns it into a PageView.
 * doTask shows a placeholder page with a wait notice, then reads the response on a worker thread,
 * from cache or by POST. It posts the bytes to the handler, which parses them as a more-content
 * list or as a page catalog, depending on isMore. The handler builds PageBean and ViewBean objects
 * and hands the built page to MainActivity when this tab is current. A result code of 6 opens
 * login and reruns doTask(true) once login calls back.
 */
package com.prinozo.universal.ui.view.support;

import static com.prinozo.universal.pb.PbUniversal.PBCMD.PbAppPageCatelogCMD;
import static com.prinozo.universal.pb.PbUniversal.PBCMD.PbAppPageContentCMD;
import static com.prinozo.universal.pb.PbUniversal.PBCMD.PbMoreContentListCMD;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.PageFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogSC;
import com.prinozo.universal.pb.PbUniversal.PbMoreContentListSC;
import com.prinozo.universal.pb.PbUniversalBasic.PbAppPage;
import com.prinozo.universal.pb.PbUniversalBasic.PbMoreContentList;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageView;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageViewList;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.login.UserManager;
import com.prinozo.universal.ui.view.LocationView;
import com.prinozo.universal1512.R;

/**
 * Guider
 * 
 *
 */
public class Guider extends LinearLayout{
	private ImageView imgView = null;
	private TextView textView = null;
	private Drawable selectedDrawable = null;
	private boolean state;
	private PageView pageView = null;
	private Handler handler = null;
	private boolean isMore;
	private int pageId;
	private boolean isContainMapView = false;

	public Guider(Context context) {
		this(context, null);
	}

	public Guider(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize(context);
		
		// The handler is created on the thread that builds the view, so handleMessage runs there
		// and may touch views. doTask's worker thread only sends it the bytes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null payload means cache and network both returned nothing. The failure notice
				// goes on the placeholder page that doTask stored in pageView.
				if(msg.obj!=null){
					byte[] data = (byte[])msg.obj;
					if(isMore){
						PbMoreContentListSC sc = (PbMoreContentListSC) UnZipDataFactroy.factroy(getContext(), PbMoreContentListCMD.getNumber(), data);
						if(sc != null) {
							// Result code 6 stops the build: the wait notice is removed and login
							// opens. The login callback refetches with doTask(true), which skips
							// the first cache read.
							if(sc.getExeResult().getNumber() == 6){
								pageView.dismissNoticer();
								UserManager.Login(getContext(), new LoginCallBack() {
											@Override
											public void loginCallBack() {
												doTask(true);
											}
										});
								return;
							}
							// A more-content response becomes a page with exactly one view. Both
							// its id and its style come from the module style id, its data comes
							// from the single content list, and its total page count is 1.
							PageBean mPageBean = new PageBean();
							mPageBean.setPageId(getPageId());
							mPageBean.setPageType(PbMoreContentListCMD
									.getNumber());
		
							PbMoreContentList mPbMoreContentList = sc
									.getPbMoreContentList();
		
							ViewBean mViewBean = new ViewBean();
							mViewBean.setViewId(sc.getIntModuleStyleId());
							mViewBean.setViewStyle(sc.getIntModuleStyleId());
		
							mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(),null,null,mPbMoreContentList, null));
		
							mViewBean.setPagingType(PbMoreContentListCMD.getNumber());
							mViewBean.setTotlaPageNum(1);
							mPageBean.getListChild().add(mViewBean);
							PageView mPageView = PageFactroy.factroy(
									getContext(), mPageBean);
							
							mPageView.setTitleBackgroundResource(R.drawable.bg_titlebar);
							mPageView.mPrePageView = null;
		
							// The built page is titled with this tab's current label text.
							mPageView.setGuiderName(textView.getText().toString());
							
							setPageView(mPageView);
		
							// Only the current tab switches the screen to the built page. A tab
							// that lost selection while loading leaves the screen unchanged.
							if(state){
								MainActivity.sMainActivity.setCurrentPageViewForGuider(mPageView);
							}
							
							mPageView.dismissNoticer();
							// Both the new page and the placeholder from doTask drop their
							// notices, because the wait notice was shown on the placeholder.
							pageView.dismissNoticer();
						}else{
							pageView.displayNoticer(getContext().getString(R.string.request_fail), 8);
						}
					}else{
						// A catalog response carries the page id, name and title plus a list of
						// views, and the loop below turns each view into a ViewBean.
						PbAppPageCatelogSC sc = (PbAppPageCatelogSC) UnZipDataFactroy.factroy(getContext(), PbAppPageCatelogCMD.getNumber(), data);
						if(sc != null) {
							if(sc.getExeResult().getNumber() == 6){
								pageView.dismissNoticer();
								UserManager.Login(getContext(), new LoginCallBack() {
											@Override
											public void loginCallBack() {
												doTask(true);
											}
										});
								return;
							}
							PageBean mPageBean = new PageBean();
		
							PbAppPage mPbAppPage = sc.getPbAppPage();
		
							mPageBean.setPageId(mPbAppPage.getIntPageId());
							mPageBean.setPageName(mPbAppPage.getVarPageName());
							mPageBean.setPageTitle(mPbAppPage.getVarTitleName());
							mPageBean.setPageType(PbAppPageCatelogCMD.getNumber());
		
							PbPageViewList mPbPageViewList = mPbAppPage
									.getPbPageViewList();
		
							for (int i = 0; i < mPbPageViewList.getPbPageViewCount(); i++) {
		
								ViewBean mViewBean = new ViewBean();
		
								PbPageView mPbPageView = mPbPageViewList.getPbPageView(i);
		
								mViewBean.setViewId(mPbPageView.getIntViewId());
								mViewBean.setViewName(mPbPageView.getVarViewName());
								mViewBean.setViewStyle(mPbPageView.getIntModuleStyleId());
								mViewBean.setViewStyleConfig(mPbPageView
										.getVarViewConfig());
								
								// 8003: map/location view style
								if(mPbPageView.getIntModuleStyleId() == 8003){
									isContainMapView = true;
								}
		
								// The data type picks which list feeds DataBeanFactroy and which
								// command later pages are requested with. Type 0 uses the catalog
								// list, 1 page content and 2 more content. Type 3 stores only a
								// product category id and no list.
								if (mPbPageView.getIntDataType() == 0) {
									mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(),mPbPageView.getPbPageViewCatelogList(), null, null, null));
									mViewBean.setPagingType(PbAppPageCatelogCMD.getNumber());
		
								} else if (mPbPageView.getIntDataType() == 1) {
									mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(),null, mPbPageView.getPbAppPageContentList(), null, null));
									mViewBean.setPagingType(PbAppPageContentCMD.getNumber());
		
								} else if (mPbPageView.getIntDataType() == 2) {
									mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(),null, null, mPbPageView.getPbMoreContentList(), null));
									Object[] mParams = new Object[1];
									// For a more-content view, the first item's detail page URL
									// becomes the view's only parameter. An empty string is used
									// when the list is empty.
									if (mViewBean.getListDataBean().size() > 0)
										mParams[0] = ((DataBean) mViewBean.getListDataBean().get(0)).getDetailPageUrl();
									else
										mParams[0] = "";
									mViewBean.setParams(mParams);
									mViewBean.setPagingType(PbMoreContentListCMD.getNumber());
								} else if (mPbPageView.getIntDataType() == 3) {
									mViewBean.setParam(mPbPageView.getIntProductCateId());
								} 
								// Style 10001 whose first item has action type 14 gets arg1 set to
								// 400000000000 plus the first more-content id, as a string. For
								// example, id 25 gives "400000000025".
								if(mViewBean.getViewStyle() == 10001 && mViewBean.getListDataBean() != null && mViewBean.getListDataBean().size() > 0 && ((DataBean)mViewBean.getListDataBean().get(0)).getActionType()==14){
									Long temp = 400000000000l ;
									mViewBean.setArg1(String.valueOf(temp + mPbPageView.getPbMoreContentList().getPbMoreContentList(0).getIntMoreContentId()));
								}
								// The same style with first-item action type 152 asks for login
								// when the user is logged out. It passes no callback, so the page
								// is built either way.
								if(mViewBean.getViewStyle() == 10001 && mViewBean.getListDataBean() != null && mViewBean.getListDataBean().size() > 0 && ((DataBean)mViewBean.getListDataBean().get(0)).getActionType()==152 && !UserBean.getInstance().getLoginState()){
									UserManager.Login(getContext(), null);
								}
		
								mViewBean.setTotlaPageNum(mPbPageView.getIntPageNum());
		
								mPageBean.getListChild().add(mViewBean);
							}
		
							// The page is built only after every view is collected, so PageFactroy
							// receives the full list in server order.
							PageView mPageView = PageFactroy.factroy(getContext(), mPageBean);
							mPageView.setTitleBackgroundResource(R.drawable.bg_titlebar);
							mPageView.mPrePageView = null;
		
							mPageView.setGuiderName(textView.getText().toString());
							
							setPageView(mPageView);
		
							if(state){
								MainActivity.sMainActivity.setCurrentPageViewForGuider(mPageView);
							}
							
							mPageView.dismissNoticer();
							pageView.dismissNoticer();
						}else{
							pageView.displayNoticer(getContext().getString(R.string.request_fail), 8);
						}
					}
				}else{
					pageView.displayNoticer(getContext().getString(R.string.request_fail), 8);
				}
			}
		};
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void initialize(Context context) {
		// The guider fills its parent with weight 1, so sibling guiders in a horizontal GuiderBar
		// share its width. These params are set before GuiderBar adds the view, so addView keeps
		// them.
		LinearLayout.LayoutParams guiderLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		guiderLayoutParams.weight = 1;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		// 此处可根据需要设置layout参数 guiderLayoutParams;
		this.setLayoutParams(guiderLayoutParams);

		// The inflated frame holds the icon and label that setGuiderIcon and setGuiderName write
		// to.
		FrameLayout mGuider = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.guider, null);

		imgView = (ImageView)mGuider.findViewById(R.id.guider1_image);
		textView = (TextView)mGuider.findViewById(R.id.guider1_text);

		this.addView(mGuider);
	}
	
	/**
	 * 设置频道条图标
	 * @param resId
	 */
	public void setGuiderIcon(int resId){
		imgView.setBackgroundResource(resId);
	}

	/**
	 * 设置频道条名称
	 * @param name
	 */
	public void setGuiderName(String name){
		textView.setText(name);
	}

	/**
	 * 设置选中后的背景
	 * @param resId
	 */
	public void setSelectedBackgroundDrawable(int resId){
		Drawable drawable = getContext().getResources().getDrawable(resId);
		setSelectedBackgroundDrawable(drawable);
	}
	
	public void setSelectedBackgroundDrawable(Drawable drawable){
		selectedDrawable = drawable;
	}
	
	/**
	 * 设置频道条是否为current状态
	 * @param isCurrent
	 */
	public void setState(boolean isCurrent) {
		state = isCurrent;
		update();
	}
	
	public boolean getState(){
		return state;
	}
	
	/**
	 * 内部刷新UI，设置其为当前或非当前频道条的状态
	 */
	private void update() {
		// Without a selected drawable, selection changes leave the background as it is.
		if (selectedDrawable != null) {
			if (state) {
				this.setBackgroundDrawable(selectedDrawable);
			} else{
				// A fully transparent colour, so a deselected tab shows whatever is behind it.
				this.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}
		}
	}
	
	/**
	 * 获得pageView
	 * @return
	 */
	public PageView getPageView(){
		// When the catalog contained a style 8003 view, the LocationView from getInstance is
		// attached to the page here. It is attached only if it has no parent yet, so repeated
		// calls do not add it twice.
		if(isContainMapView){
			LocationView locationView = LocationView.getInstance(getContext(), new ViewBean(), null, false);
			if(locationView.getParent() == null){
				pageView.addChildView(LocationView.getInstance(getContext(), new ViewBean(), null, false));
			}
		}
		return pageView;
	}
	
	public void setPageView(PageView pageView) {
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public boolean getIsMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	public TextView getTextView(){
		return textView;
	}
	
	public void setTextView(TextView textView){
		this.textView = textView;
	}
	
	public void doTask(boolean isRefresh){
		PageBean pageBean = new PageBean();
		// Shows an empty placeholder page at once. It is kept in pageView so the handler can put
		// notices on it.
		pageView = MainActivity.sMainActivity.setCurrentPageViewForGuider(pageBean);
		pageView.displayNoticer(getContext().getString(R.string.request_wait), 0);
		final ViewBean mViewBean = new ViewBean();
		if(this.isMore){
			mViewBean.setRequestDataStyle(PbMoreContentListCMD.getNumber());
		}else{
			mViewBean.setRequestDataStyle(PbAppPageCatelogCMD.getNumber());
		}
		// The request targets this tab's page id. ParametersFactroy reads the style, page and page
		// type set above, so those setters must run before it.
		mViewBean.setNextPage(getPageId());
		mViewBean.setNextPageType(1);
		
		mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
		
		new Thread(new Runnable() {
			byte[] byteArrayResponse = null;

			@Override
			public void run() {

				// The cache is read first only when not refreshing and there are request
				// parameters. A cached copy that fails checkResultError is dropped, so the network
				// is tried.
				if (!isRefresh && mViewBean.getRequestParameters() != null
						&& mViewBean.getRequestParameters().length > 0) {
					byteArrayResponse = DataLoader.getInstance(getContext()).getCacheObject(mViewBean.getCacheName());
					if (byteArrayResponse != null) {
						byteArrayResponse = UnZipDataFactroy.checkResultError(getContext(), mViewBean.getRequestDataStyle(), byteArrayResponse) ==  true ? byteArrayResponse : null;
					}
				}

				if (byteArrayResponse == null) {
					// A non-null network result replaces the cache entry when the view has a cache
					// name. A null result keeps the old entry.
					byteArrayResponse = HttpClientExecutor.getInstance().executePost(mViewBean.getRequestDataStyle(), mViewBean.getRequestParameters());
					if (byteArrayResponse != null
							&& !"".equals(mViewBean.getCacheName())) {
						DataLoader.getInstance(getContext()).removeCacheObject(mViewBean.getCacheName());
						DataLoader.getInstance(getContext()).add(mViewBean.getCacheName(), byteArrayResponse);
					}
				}

				// If the network also failed, the cache is read again, even on refresh. A stale
				// but valid copy is then shown instead of a failure notice.
				if (byteArrayResponse == null
						&& mViewBean.getRequestParameters() != null
						&& mViewBean.getRequestParameters().length > 0) {
					byteArrayResponse = DataLoader.getInstance(getContext()).getCacheObject(mViewBean.getCacheName());
					if (byteArrayResponse != null) {
						byteArrayResponse = UnZipDataFactroy.checkResultError(getContext(), mViewBean.getRequestDataStyle(), byteArrayResponse) ==  true ? byteArrayResponse : null;
					}
				}

				// The message is sent even when the bytes are null, and the handler shows the
				// failure notice in that case.
				Message msg = new Message();
				msg.obj = byteArrayResponse;
				handler.sendMessage(msg);
			}
		}).start(); // 开启线程
		
	}
}
