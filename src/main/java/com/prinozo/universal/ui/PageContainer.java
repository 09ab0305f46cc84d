/*
 * Hosts app pages in a full-screen layout with a bottom navigation bar and a content area above
 * it, showing one PageView at a time in the content area. Pages come from PageFactroy for a
 * PageBean or are passed in directly. Each switch stops the outgoing page, applies the new page's
 * bar visibility, attaches it, hands it to the bar's current guider and resumes it.
 * setCurrentPageView links each new page to the one it replaced, and back() walks that chain in
 * reverse. setGuiderBar must first be given a view implementing GuiderBarInterface, since every
 * switch and back step reports the page to it.
 */
package com.prinozo.universal.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.PageFactroy;
import com.prinozo.universal.ui.myinterface.GuiderBarInterface;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

public class PageContainer extends RelativeLayout implements RootViewInterface {

    // 底部导航栏布局
    private LinearLayout guiderBarLayout = null;

    // 内容布局
    private FrameLayout containerLayout = null;

    /**
     * The single page attached to the content area; null until the first switch.
     */
    private PageView mCurrentPageView = null;

    /**
     * Set only by setGuiderBar and read on every page switch.
     */
    private GuiderBarInterface mGuiderBar = null;

    public PageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public PageContainer(Context context) {
        this(context, null);
    }

    public PageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context) {
        setBackgroundResource(R.drawable.background);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        // 建立底部布局
        RelativeLayout.LayoutParams guiderBarLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.guider_container_hight));

        //底部在父布局的底部
        guiderBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        guiderBarLayout = new LinearLayout(context);
        // The fixed id 1 lets the content layout be anchored above the bar through the ABOVE rule
        // below.
        guiderBarLayout.setId(1);

        addView(guiderBarLayout, guiderBarLayoutParams);

        //内容布局在底部上面
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // With MATCH_PARENT height and this rule, the content fills only the space left above the
        // bar; for example, a 1920 px screen with a 150 px bar leaves 1770 px of content.
        containerLayoutParams.addRule(RelativeLayout.ABOVE, 1);
        containerLayout = new FrameLayout(context);
        addView(containerLayout, containerLayoutParams);
    }

    public void setGuiderBar(View bar) {
        // The bar is added to the bottom layout even if it does not implement GuiderBarInterface,
        // but only then is it kept for page notifications.
        guiderBarLayout.addView(bar);
        if (bar instanceof GuiderBarInterface) {
            mGuiderBar = (GuiderBarInterface) bar;
        }
    }

    public void setGuiderBarVisibility(int visibility) {
        guiderBarLayout.setVisibility(visibility);
    }

    //设置页面
    public PageView setCurrentPageView(PageBean mPageBean) {
        PageView mPageView = PageFactroy.factroy(getContext(), mPageBean);
        return setCurrentPageView(mPageView);
    }

    public PageView setCurrentPageViewForGuider(PageBean mPageBean) {
        PageView mPageView = PageFactroy.factroy(getContext(), mPageBean);

        return setCurrentPageViewForGuider(mPageView);
    }

    /**
     * Switches pages without linking the new page to the old one, so back() from a page shown here
     * follows whatever mPrePageView it already had; the page is always resumed.
     */
    public PageView setCurrentPageViewForGuider(PageView page) {

        // Reselecting the page already shown does nothing: it is neither stopped nor resumed
        // again, and it is returned unchanged.
        if (mCurrentPageView == page) {// 处理同一个页面

        } else {// 处理被覆盖
            // The outgoing view is detached before onStop; the new page is resumed last, after the
            // bar visibility and guider are updated.
            containerLayout.removeAllViews();
            if (mCurrentPageView != null) {
                mCurrentPageView.onStop();
            }
            mCurrentPageView = page;
            setGuiderBarVisibility(page.getGuiderVisibility());
            containerLayout.addView(mCurrentPageView);
            setGuiderPageView(mCurrentPageView);

            mCurrentPageView.onResume();
        }
        return mCurrentPageView;
    }


    //设置页面
    public PageView setCurrentPageView(PageView page) {
        if (mCurrentPageView == page) {// 处理同一个页面

        } else {// 处理被覆盖
            containerLayout.removeAllViews();
            // Records the replaced page so back() can return to it; for the first page shown this
            // is null, so back() returns null from that page.
            page.mPrePageView = mCurrentPageView;//设置这个page的前一个显示的page
            if (mCurrentPageView != null) {
                mCurrentPageView.onStop();
            }
            mCurrentPageView = page;
            setGuiderBarVisibility(page.getGuiderVisibility());

            containerLayout.addView(mCurrentPageView);
            setGuiderPageView(mCurrentPageView);
            // A page without a PageBean is attached but not resumed.
            if (mCurrentPageView.getPageBean() != null) {
                mCurrentPageView.onResume();
            }
        }
        return mCurrentPageView;
    }

    //获取当前页面
    public PageView getCurrentPageView() {
        return mCurrentPageView;
    }

    /**
     * Returns the restored page, or null with nothing changed when there is no current page or it
     * has no previous page.
     */
    public PageView back() {
        PageView reVal = null;
        if (mCurrentPageView != null && mCurrentPageView.mPrePageView != null) {
            // When the shared success flag is set, the chain is followed three steps: with pages
            // A, B, C, D shown in order and D current, the target is A instead of C. The flag is
            // then cleared, so the next back() steps only once.
            if (SaveEcommerceHomeView.inStance().isSuccess()) {// 成功时跳回往前第三个页面
                containerLayout.removeAllViews();
                mCurrentPageView.onStop();
                mCurrentPageView = mCurrentPageView.mPrePageView.mPrePageView.mPrePageView;
                // Unlike a forward switch, the page is resumed before it is attached and before
                // the bar is updated.
                mCurrentPageView.isBack();
                mCurrentPageView.onResume();
                setGuiderBarVisibility(mCurrentPageView.getGuiderVisibility());
                containerLayout.addView(mCurrentPageView);
                setGuiderPageView(mCurrentPageView);
                SaveEcommerceHomeView.inStance().setSuccess(false);
                reVal = mCurrentPageView;
            } else {
                containerLayout.removeAllViews();
                mCurrentPageView.onStop();
                mCurrentPageView = mCurrentPageView.mPrePageView;
                mCurrentPageView.isBack();
                mCurrentPageView.onResume();
                setGuiderBarVisibility(mCurrentPageView.getGuiderVisibility());
                containerLayout.addView(mCurrentPageView);
                setGuiderPageView(mCurrentPageView);
                reVal = mCurrentPageView;
            }

        }
        return reVal;
    }

    private void formmitBack() {
        SaveEcommerceHomeView sehv = SaveEcommerceHomeView.inStance();
        PageView homePageView = sehv.getE_homeview();
        MainActivity.sMainActivity.setCurrentPageView(SaveEcommerceHomeView.inStance().getE_homeview());
        homePageView.mPrePageView = sehv.getmPrePageView();
    }

    private void setGuiderPageView(PageView pageView) {
        mGuiderBar.getCurrentGuider().setPageView(pageView);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are passed straight to the current page.
        mCurrentPageView.handlerMessage(msg);
    }

    /**
     * This and the remaining RootViewInterface callbacks have empty bodies, so the container
     * itself does not react to them.
     */
    @Override
    public void callBack(ViewBean viewBean, String... params) {

    }

    @Override
    public void onComment() {
    }

    @Override
    public void autoRefresh(Object[] params) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onCart() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSetting() {

    }

    @Override
    public void isBack() {

    }

    @Override
    public void onCommitOrder() {

    }

    @Override
    public void onPayOrder() {

    }

}
