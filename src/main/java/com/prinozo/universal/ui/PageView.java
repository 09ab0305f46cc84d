/*
 * PageView is a FrameLayout that inflates a vertical layout with a title bar, a content area and a
 * notice strip, and holds its content views in mViewContainer. Lifecycle and title-bar button
 * events are passed on, in child order, to each child of mViewContainer that implements
 * RootViewInterface or extends RootView. A refresh runs in two steps that share the isRefresh
 * flag: onRefresh sets it and queues a request through UniversalClient, and the next
 * handlerMessage decodes the reply by command number and rebuilds the children through
 * PageFactroy. While isRefresh is false, handlerMessage instead hands each message to the child
 * whose view id equals msg.what.
 */
package com.prinozo.universal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrezo.mobile.android.sdk.MobileProbe;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.factroy.DataBeanFactroy;
import com.prinozo.universal.factroy.PageFactroy;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.task.common.UniversalClient;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.AutoScrollView;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.support.PullToRefresh;
import com.prinozo.universal1512.R;

public class PageView extends FrameLayout implements RootViewInterface {

    private Context context;

    public int mPageId;
    public int mPageName;
    /**
     * Starts from the PageBean visible constant; this class only stores and returns it through the
     * guider visibility accessors.
     */
    public int mGuiderVisibility = PageBean.PAGE_GUIDER_VISIBLE;

    public LinearLayout mLinearLayout = null;
    public LinearLayout mTitleLayout = null;

    public LinearLayout mViewContainerParent = null;
    public LinearLayout mViewContainer = null;

    public AutoScrollView mAutoScrollView = null;
    public PullToRefresh mPullToRefresh = null;

    private LinearLayout mNoticeLayout = null;
    private TextView mNoticeText = null;
    private ProgressBar mNoticeBar = null;

    /**
     * When non-null, MobileProbe events are named by the title text; when null, onStop and
     * onResume use guiderName instead.
     */
    public PageView mPrePageView = null;

    private View defaultTitleView = null;

    private TextView defaultTitleText = null;

    private ImageView defaultImageView = null;

    private ImageView defaultRefreshView = null;

    private ProgressBar progressBar = null;

    private PageBean pageBean = null;

    /**
     * True from onRefresh until the next handlerMessage finishes or returns early, and chooses
     * which of the two handlerMessage paths runs.
     */
    private boolean isRefresh = false;

    private ImageView pullSettingsView = null;

    private ImageView commentView = null;

    // 电子商务标题图标
    private ImageView ecommerce_share;// 分享
    private ImageView ecommerce_buy;// 购买
    private ImageView ecommerce_commit;// 提交订单
    private ImageView pay_order;// 支付订单

    /**
     * Name for MobileProbe events when there is no previous page; while it stays empty, onResume
     * opens no event for it.
     */
    private String guiderName = "";

    /**
     * Both flags are recorded by setIsContainerScrollView, which also chooses from them how
     * mViewContainer is wrapped.
     */
    private boolean isContainerScrollView = false;
    private boolean isContainerPullRefresh = false;

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PageView(Context context) {
        this(context, null);
    }

    /**
     * Builds the fixed frame only; mViewContainer is created here but is not placed in the layout
     * until setIsContainerScrollView runs.
     */
    private void initialize(Context context) {

        this.context = context;

        // Inflated with a null root, so layout parameters on the root element of the XML are
        // dropped; addView below then gives it FrameLayout defaults, which match the parent in
        // both directions.
        mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.container_linear_vertical, null);

        mTitleLayout = (LinearLayout) mLinearLayout.findViewById(R.id.container_linear_vertical_title);

        mViewContainerParent = (LinearLayout) mLinearLayout.findViewById(R.id.container_linear_vertical_container);

        mNoticeLayout = (LinearLayout) mLinearLayout.findViewById(R.id.container_linear_vertical_notice);
        mNoticeText = (TextView) mLinearLayout.findViewById(R.id.container_linear_vertical_notice_text);
        mNoticeBar = (ProgressBar) mLinearLayout.findViewById(R.id.container_linear_vertical_notice_progress);

        // Holds all content views; children are added through addChildView and removed on every
        // successful refresh rebuild.
        mViewContainer = new LinearLayout(context);
        mViewContainer.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        mViewContainer.setOrientation(LinearLayout.VERTICAL);

        addView(mLinearLayout);

        // Has to come after mTitleLayout is looked up, since the default title bar is added into
        // it.
        setTitleView();
    }

    /**
     * Two paths: a normal message is routed to the matching child, while the reply to a page-level
     * refresh is decoded and used to rebuild every child of the page.
     */
    @Override
    public void handlerMessage(Message msg) {

        // Undoes the swap made in onRefresh, showing the refresh button again and hiding the
        // spinner, whatever the reply turns out to be.
        if (isRefresh) {
            defaultRefreshView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        if (!isRefresh) {

            for (int i = 0; i < mViewContainer.getChildCount(); i++) {

                // A child is chosen when its view id equals msg.what, so every child sharing that
                // id receives the message and a message with no matching id is dropped.
                if (mViewContainer.getChildAt(i) instanceof RootViewInterface && msg.what == ((RootView) mViewContainer.getChildAt(i)).getViewBean().getViewId()) {

                    ((RootViewInterface) mViewContainer.getChildAt(i)).handlerMessage(msg);

                }
            }

        } else {

            // A payload that is not a byte array, or one with no bytes, builds nothing, but still
            // falls through to clear isRefresh at the end.
            if (msg.obj instanceof byte[]) {

                if (((byte[]) msg.obj).length > 0) {

                    // msg.arg1 carries the command number; it decides which reply type the bytes
                    // are decoded into and how the views are built.
                    if (PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber() == msg.arg1) {

                        // On an error result a toast is shown and isRefresh is cleared before
                        // returning, so the next message goes to the children again.
                        if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)) {
                            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
                            isRefresh = false;
                            return;
                        }

                        // The cast depends on UnZipDataFactroy returning the reply type that
                        // matches the command number given to it.
                        PbUniversal.PbAppPageCatelogSC mPbAppPageCatelogSC = (PbUniversal.PbAppPageCatelogSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);

                        if (null != mPbAppPageCatelogSC) {

                            PbUniversalBasic.PbAppPage mPbAppPage = mPbAppPageCatelogSC.getPbAppPage();

                            PbUniversalBasic.PbPageViewList mPbPageViewList = mPbAppPage.getPbPageViewList();

                            PageBean mPageBean = new PageBean();

                            // Each PbPageView becomes one ViewBean; the data type picks which
                            // argument slot of DataBeanFactroy gets its list and which command
                            // number becomes the paging type, and any other data type leaves both
                            // unset.
                            for (int i = 0; i < mPbPageViewList.getPbPageViewCount(); i++) {

                                ViewBean mViewBean = new ViewBean();

                                PbUniversalBasic.PbPageView mPbPageView = mPbPageViewList.getPbPageView(i);

                                mViewBean.setViewId(mPbPageView.getIntViewId());

                                mViewBean.setViewName(mPbPageView.getVarViewName());

                                mViewBean.setViewStyle(mPbPageView.getIntModuleStyleId());

                                mViewBean.setViewStyleConfig(mPbPageView.getVarViewConfig());

                                if (mPbPageView.getIntDataType() == 0) {

                                    mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), mPbPageView.getPbPageViewCatelogList(), null, null, null));
                                    mViewBean.setPagingType(PbUniversal.PBCMD.PbAppPageCatelogCMD.getNumber());

                                } else if (mPbPageView.getIntDataType() == 1) {

                                    mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null, mPbPageView.getPbAppPageContentList(), null, null));
                                    mViewBean.setPagingType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());

                                } else if (mPbPageView.getIntDataType() == 2) {

                                    mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null, null, mPbPageView.getPbMoreContentList(), null));

                                    // For list data the first item's detail page URL becomes the
                                    // single parameter; with an empty list it is the empty string,
                                    // so the array always has one element.
                                    Object[] mParams = new Object[1];

                                    if (mViewBean.getListDataBean().size() > 0) {
                                        mParams[0] = ((DataBean) mViewBean.getListDataBean().get(0)).getDetailPageUrl();
                                    } else {
                                        mParams[0] = "";
                                    }

                                    mViewBean.setParams(mParams);

                                    mViewBean.setPagingType(PbUniversal.PBCMD.PbMoreContentListCMD.getNumber());

                                }

                                // The page total comes from the reply, while the catalog id is
                                // copied from the current page bean, which onRefresh checked was
                                // non-null before setting isRefresh.
                                mViewBean.setTotlaPageNum(mPbPageView.getIntPageNum());

                                mViewBean.setCatelogID(getPageBean().getCatelogID());

                                mPageBean.getListChild().add(mViewBean);
                            }

                            // Clears the current children before PageFactroy is handed this page
                            // and the new bean, so no old view stays in the container beside the
                            // rebuilt ones.
                            mViewContainer.removeAllViews();

                            PageFactroy.factroy(getContext(), this, mPageBean, isRefresh);

                            mViewContainer.invalidate();
                        }
                    } else if (PbUniversal.PBCMD.PbAppPageContentCMD.getNumber() == msg.arg1) {

                        if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)) {
                            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
                            isRefresh = false;
                            return;
                        }

                        // A content reply describes a single view, so the rebuilt page holds
                        // exactly one ViewBean.
                        PbUniversal.PbAppPageContentSC mPbAppPageContentSC = (PbUniversal.PbAppPageContentSC) UnZipDataFactroy.factroy(getContext(), msg.arg1, (byte[]) msg.obj);

                        if (null != mPbAppPageContentSC) {

                            PageBean mPageBean = new PageBean();

                            PbUniversalBasic.PbAppContentPage mPbAppContentPage = mPbAppPageContentSC.getPbAppContentPage();

                            PbUniversalBasic.PbAppPageContentView mPbAppPageContentView = mPbAppContentPage.getPbAppPageContentView();

                            ViewBean mViewBean = new ViewBean();

                            mViewBean.setViewId(mPbAppPageContentView.getIntViewId());

                            mViewBean.setViewName(mPbAppPageContentView.getVarViewName());

                            mViewBean.setViewStyle(mPbAppPageContentView.getIntModuleStyleId());

                            mViewBean.setViewStyleConfig(mPbAppPageContentView.getVarViewConfig());

                            mViewBean.setPagingType(PbUniversal.PBCMD.PbAppPageContentCMD.getNumber());

                            // The page total here is read from the page count field of the content
                            // view.
                            mViewBean.setTotlaPageNum(mPbAppPageContentView.getIntPageCount());

                            mViewBean.setListDataBean(DataBeanFactroy.factroy(context, null, mPbAppPageContentView.getPbAppPageContentList(), null, null));

                            mViewBean.setCatelogID(getPageBean().getCatelogID());

                            mPageBean.getListChild().add(mViewBean);

                            mViewContainer.removeAllViews();

                            PageFactroy.factroy(getContext(), this, mPageBean, isRefresh);

                            mViewContainer.invalidate();
                        }

                    } else if (PbUniversal.PBCMD.PbMoreContentListCMD.getNumber() == msg.arg1) {

                        if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, (byte[]) msg.obj)) {
                            Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_LONG).show();
                            isRefresh = false;
                            return;
                        }

                        // The command number is passed as the constant rather than msg.arg1; the
                        // two are equal here because of the check on the branch.
                        PbUniversal.PbMoreContentListSC sc = (PbUniversal.PbMoreContentListSC) UnZipDataFactroy.factroy(getContext(), PbUniversal.PBCMD.PbMoreContentListCMD.getNumber(), (byte[]) msg.obj);

                        if (null != sc) {

                            PageBean mPageBean = new PageBean();

                            PbUniversalBasic.PbMoreContentList mPbMoreContentList = sc.getPbMoreContentList();

                            ViewBean mViewBean = new ViewBean();

                            // Both the view id and the style come from the module style id, the
                            // page total is fixed at 1, and no catalog id is set on this view.
                            mViewBean.setViewId(sc.getIntModuleStyleId());

                            mViewBean.setViewStyle(sc.getIntModuleStyleId());

                            mViewBean.setListDataBean(DataBeanFactroy.factroy(getContext(), null, null, mPbMoreContentList, null));

                            mViewBean.setPagingType(PbUniversal.PBCMD.PbMoreContentListCMD.getNumber());

                            mViewBean.setTotlaPageNum(1);

                            mPageBean.getListChild().add(mViewBean);

                            mViewContainer.removeAllViews();

                            PageFactroy.factroy(getContext(), this, mPageBean, isRefresh);

                            mViewContainer.invalidate();

                        }

                    }

                }
            }

            // Reached for every refresh reply apart from the early error returns, which clear the
            // flag themselves.
            isRefresh = false;
        }
    }

    /**
     * Chooses the wrapper for mViewContainer: an AutoScrollView when scrolling is on, a
     * PullToRefresh around that scroll view when pulling is also on, or none at all. Adding
     * mViewContainer a second time would give it two parents, so this is called once.
     */
    public void setIsContainerScrollView(boolean isContainerScrollView, boolean isContainerPullRefresh) {

        this.isContainerScrollView = isContainerScrollView;

        this.isContainerPullRefresh = isContainerPullRefresh;

        if (this.isContainerScrollView) {

            mAutoScrollView = new AutoScrollView(getContext());

            mAutoScrollView.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            // mViewContainer becomes the only child of the scroll view, so scrolling covers every
            // content view together.
            mAutoScrollView.addView(mViewContainer);

            if (this.isContainerPullRefresh) {

                mPullToRefresh = new PullToRefresh(getContext());

                mPullToRefresh.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                mPullToRefresh.addView(mAutoScrollView);
                mPullToRefresh.setScrollView(mAutoScrollView);
                // Registers this page as the PullToRefresh update handle, so the pull control gets
                // a reference to the page.
                mPullToRefresh.setUpdateHandle(this);

                mViewContainerParent.addView(mPullToRefresh);


                // Only the children present at this moment get the pull control; children added
                // later through addChildView are not given it.
                for (int i = 0; i < mViewContainer.getChildCount(); i++) {

                    View mChild = mViewContainer.getChildAt(i);

                    if (mChild instanceof RootView) {

                        ((RootView) mChild).setmPullToRefresh(mPullToRefresh);

                    }
                }

            } else {
                mViewContainerParent.addView(mAutoScrollView);
            }

            // As with the pull control, only children already in the container receive the scroll
            // view reference.
            for (int i = 0; i < mViewContainer.getChildCount(); i++) {

                View mChild = mViewContainer.getChildAt(i);

                if (mChild instanceof RootView) {
                    ((RootView) mChild).setAutoScrollView(mAutoScrollView);
                }
            }

        } else {

            // Without scrolling the container goes straight into the content area, and the two
            // wrapper fields stay null.
            mViewContainerParent.addView(mViewContainer);
        }

    }


    /**
     * RootView children are given a reference back to this page before being added; other views
     * are added unchanged.
     */
    public void addChildView(View child) {

        if (child instanceof RootView) {
            ((RootView) child).setPageViewGroup(this);
        }
        mViewContainer.addView(child);
    }

    public void setGuiderVisibility(int visibility) {
        mGuiderVisibility = visibility;
    }

    public int getGuiderVisibility() {
        return mGuiderVisibility;
    }

    /**
     * A null or empty URL is ignored; otherwise the loader's callback sets the first bitmap it
     * receives as the title background, with the URL also passed through as the last argument.
     */
    public void setTitleBg(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance(context).loadBitmap(url, defaultTitleView, new Processor<Bitmap, Void>() {
                @Override
                public Void execute(Bitmap... params) {
                    if (params != null) {
                        BitmapDrawable bm = new BitmapDrawable(params[0]);
                        defaultTitleView.setBackgroundDrawable(bm);
                    }
                    return null;
                }
            }, url);

        }
    }

    /**
     * Inflates the default title bar and wires each button to the handler of the same role, most
     * of which pass the event on to the children. Calling it again adds a second title bar and
     * repoints every title field to the new one.
     */
    public void setTitleView() {
        defaultTitleView = LayoutInflater.from(context).inflate(R.layout.title_default, null);
        defaultTitleText = (TextView) defaultTitleView.findViewById(R.id.title_default_text);
        defaultImageView = (ImageView) defaultTitleView.findViewById(R.id.title_default_img);
        defaultRefreshView = (ImageView) defaultTitleView.findViewById(R.id.title_refresh_img);
        progressBar = (ProgressBar) defaultTitleView.findViewById(R.id.title_refresh_progressbar);
        // The refresh button runs the same onRefresh used elsewhere, so it refreshes the children
        // and may also send the page-level request.
        defaultRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        pullSettingsView = (ImageView) defaultTitleView.findViewById(R.id.title_pull_setting_img);
        pullSettingsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSetting();
            }
        });

        commentView = (ImageView) defaultTitleView.findViewById(R.id.title_user_comment_img);
        commentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onComment();
            }
        });

        // The share button calls forwardMessage, the same action setShareAble attaches to the
        // default image.
        ecommerce_share = (ImageView) defaultTitleView.findViewById(R.id.ecommerce_cart_share_btn);
        ecommerce_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                forwardMessage();
            }
        });

        ecommerce_buy = (ImageView) defaultTitleView.findViewById(R.id.ecommerce_cart_buy_btn);
        ecommerce_buy.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCart();
            }
        });

        ecommerce_commit = (ImageView) defaultTitleView.findViewById(R.id.ecommerce_commit_order_btn);

        ecommerce_commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCommitOrder();
            }
        });

        pay_order = (ImageView) defaultTitleView.findViewById(R.id.pay_order_btn);

        pay_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPayOrder();
            }
        });

        // The new bar is added to mTitleLayout after any title views that are already there.
        setTitleView(defaultTitleView);
    }

    /**
     * Adds the view at full width and its own height; earlier title views are kept, so callers
     * that want to replace the title clear mTitleLayout first.
     */
    public void setTitleView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleLayout.addView(view, params);
    }

    public void setTitleBackgroundResource(int resid) {
        defaultTitleView.setBackgroundResource(resid);
    }

    /**
     * Opens a MobileProbe event under the new title only for pages that have a previous page,
     * matching how onResume and onStop pick the event name.
     */
    public void setTitleText(String name) {
        if (defaultTitleText != null) {
            defaultTitleText.setText(name);
            if (mPrePageView != null) {
                MobileProbe.onEventBegin(getContext(), name);
            }
        }
    }

    /**
     * Each of these setters takes a View visibility constant and applies it to one part of the
     * title bar.
     */
    public void setTitleVisible(int visible) {
        mTitleLayout.setVisibility(visible);
    }

    public void setRefreshButtonVisible(int visible) {
        defaultRefreshView.setVisibility(visible);
    }

    public void setSettingButtonVisible(int visible) {
        pullSettingsView.setVisibility(visible);
    }

    public void setCommentButtonVisible(int visible) {
        commentView.setVisibility(visible);
    }

    public void setShareBtnVisible(int visible) {
        ecommerce_share.setVisibility(visible);
    }

    public void setOrderPayBtnVisible(int visible) {
        pay_order.setVisibility(visible);
    }

    public void setBuyBtnVisible(int visible) {
        ecommerce_buy.setVisibility(visible);
    }

    public void setCommitOrderVisible(int visible) {
        ecommerce_commit.setVisibility(visible);

    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public String getGuiderName() {
        return guiderName;
    }

    public void setGuiderName(String guiderName) {
        this.guiderName = guiderName;
    }

    public LinearLayout getViewContainer() {
        return mViewContainer;
    }

    /**
     * Swaps the refresh button for the default image and makes that image the share button; a null
     * listener or a missing image changes nothing.
     */
    public void setShareOnClickListener(OnClickListener listener) {
        if (defaultImageView != null && listener != null) {
            defaultImageView.setVisibility(View.VISIBLE);
            defaultRefreshView.setVisibility(View.GONE);
            defaultImageView.setOnClickListener(listener);
        }
    }

    /**
     * Passing false does nothing, so it never removes a share action set earlier.
     */
    public void setShareAble(boolean flag) {
        if (flag) {
            setShareOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardMessage();
                }
            });
        }
    }

    /**
     * proVisibility is a View visibility constant for the spinner, letting the notice show with or
     * without progress.
     */
    public void displayNoticer(String content, int proVisibility) {
        mNoticeLayout.setVisibility(View.VISIBLE);
        mNoticeBar.setVisibility(proVisibility);
        mNoticeText.setText(content);
    }

    public void dismissNoticer() {
        mNoticeLayout.setVisibility(View.GONE);
    }

    /**
     * Always refreshes the children first; the page-level request follows only when a page bean is
     * set and its page type is not -1.
     */
    @Override
    public void onRefresh() {

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            View mChild = mViewContainer.getChildAt(i);

            if (mChild instanceof RootView) {
                ((RootView) mChild).onRefresh();
            }
        }

        if (null != getPageBean() && getPageBean().getPageType() != -1) {

            // Set before the request goes out so that the reply handled by handlerMessage takes
            // the rebuild path, and the title shows the spinner in place of the refresh button
            // until then.
            isRefresh = true;

            defaultRefreshView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            ViewBean mViewBean = new ViewBean();

            // The page id is sent as the next page and the page type as the request style.
            mViewBean.setNextPage(getPageBean().getPageId());
            mViewBean.setRequestDataStyle(getPageBean().getPageType());
            mViewBean.setCatelogID(getPageBean().getCatelogID());
            // The parameters are built from mViewBean itself, so they are made after the id, style
            // and catalog fields are set.
            mViewBean.setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));

            sendHttpRequest(mViewBean, isRefresh);
        }
    }

    /**
     * A null bean sends nothing; otherwise the bean's own request method and the refresh flag go
     * to UniversalClient.
     */
    public void sendHttpRequest(ViewBean viewBean, boolean isRefresh) {

        if (viewBean != null) {
            UniversalClient.addTask(viewBean.getRequestMethod(), viewBean, context, isRefresh);
        }
    }

    /**
     * Reached from both share buttons, and forwards to each RootView child in order.
     */
    private void forwardMessage() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            View mChild = mViewContainer.getChildAt(i);

            if (mChild instanceof RootView) {
                ((RootView) mChild).forwardMessage();
            }
        }

    }

    /**
     * The same params array is handed to every RootView child.
     */
    @Override
    public void autoRefresh(Object[] params) {

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            View mChild = mViewContainer.getChildAt(i);

            if (mChild instanceof RootView) {
                ((RootView) mChild).autoRefresh(params);
            }
        }
    }

    /**
     * The back event goes to each child implementing RootViewInterface, in child order.
     */
    @Override
    public void isBack() {

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {

                ((RootViewInterface) mViewContainer.getChildAt(i)).isBack();

            }
        }
    }

    /**
     * Closes the MobileProbe event named by the title text, or by guiderName when there is no
     * previous page, before stopping the children.
     */
    @Override
    public void onStop() {

        if (defaultTitleText != null) {
            if (mPrePageView != null) {
                MobileProbe.onEventEnd(getContext(), defaultTitleText.getText().toString());
            } else {
                MobileProbe.onEventEnd(getContext(), guiderName);
            }
        }

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {

                ((RootViewInterface) mViewContainer.getChildAt(i)).onStop();

            }
        }

    }


    /**
     * Reopens the event that onStop closes, but opens nothing for an empty or null guiderName when
     * there is no previous page.
     */
    @Override
    public void onResume() {

        if (defaultTitleText != null) {
            if (mPrePageView != null) {
                MobileProbe.onEventBegin(getContext(), defaultTitleText.getText().toString());
            } else if (guiderName != null && !guiderName.equals("")) {
                MobileProbe.onEventBegin(getContext(), guiderName);
            }
        }

        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onResume();
            }
        }
    }

    /**
     * Called from the settings button in the title bar; each matching child gets it in order.
     */
    @Override
    public void onSetting() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onSetting();
            }
        }
    }

    /**
     * Passed on to every child implementing RootViewInterface.
     */
    @Override
    public void onUpdate() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onUpdate();
            }
        }
    }

    /**
     * Called from the comment button in the title bar.
     */
    @Override
    public void onComment() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onComment();
            }
        }

    }

    /**
     * Called from the buy button in the title bar.
     */
    @Override
    public void onCart() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onCart();
            }
        }

    }

    /**
     * Has no page-level action; it does nothing and passes nothing on to the children.
     */
    @Override
    public void callBack(ViewBean viewBean, String... params) {
    }

    /**
     * Called from the commit order button in the title bar.
     */
    @Override
    public void onCommitOrder() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onCommitOrder();
            }
        }

    }

    /**
     * Called from the pay order button in the title bar.
     */
    @Override
    public void onPayOrder() {
        for (int i = 0; i < mViewContainer.getChildCount(); i++) {

            if (mViewContainer.getChildAt(i) instanceof RootViewInterface) {
                ((RootViewInterface) mViewContainer.getChildAt(i)).onPayOrder();
            }
        }

    }
}
