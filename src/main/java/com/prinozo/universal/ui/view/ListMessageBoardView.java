/*
 * Shows a message board: a login button for signed-out users, and once they are signed in, a
 * container with the user's feedback list plus a button that opens the leave-message page. The
 * constructor runs initParams before initView so the adapter exists when the list is wired up.
 * When the user is logged in, each onResume reloads the list through callBack, except the first
 * resume after leaving for the message page, which the isLeaveMessageing flag skips. A finished
 * login reports back through loginCallBack, which runs that reload again.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.login.LoginCallBack;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.view.adapter.ListMessageBoardAdapter;
import com.prinozo.universal.ui.view.user.UserActionUtils;
import com.prinozo.universal1512.R;

public class ListMessageBoardView extends RootView implements View.OnClickListener,
        LoginCallBack {

    private Button mLoginButton = null;
    private FrameLayout mContainer = null;
    private ListView mListView = null;
    private Button mLeaveMessageButton = null;
    private ListMessageBoardAdapter mAdapter = null;
    /**
     * Set when the leave-message page opens and cleared at the end of every onResume, so it
     * suppresses exactly one reload.
     */
    private boolean isLeaveMessageing = false;//是否正在跳转去留言

    public ListMessageBoardView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        initParams();
        initView();
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_message_board_view);
        mLoginButton = (Button) findViewById(R.id.list_message_board_view_login_button);
        mLoginButton.setOnClickListener(this);

        mContainer = (FrameLayout) findViewById(R.id.list_message_board_view_container);

        mLeaveMessageButton = (Button) findViewById(R.id.list_message_board_view_leave_message_button);
        mLeaveMessageButton.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_message_board_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListMessageBoardAdapter(getContext(), getViewBean().getListDataBean(),
                this);
        setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        if (!isLeaveMessageing) {
            if (UserBean.getInstance().getLoginState()) {//当前用户已登录，获取当前用户的留言列表
                // Builds a fresh request for page 1 of the feedback list command, with parameters
                // from ParametersFactroy, and leaves this view's own bean untouched.
                ViewBean mViewBean = new ViewBean();
                mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbFeedbackListCMD.getNumber());
                mViewBean.setPageNum(1);
                mViewBean
                        .setRequestParameters(ParametersFactroy.factroy(getContext(), mViewBean, null));
                // Clears the old entries first so the results are not added to a stale list, then
                // switches the UI from the login button to the list container.
                getListDataBean().clear();
                mLoginButton.setVisibility(GONE);
                mContainer.setVisibility(VISIBLE);
                callBack(mViewBean, null);
            }
        }
        isLeaveMessageing = false;
    }

    @Override
    public void autoRefresh(Object[] params) {//自动刷新列表
        // Appends one entry whose description is params[0] as text, then redraws; params must hold
        // at least one element.
        DataBean mDataBean = new DataBean();
        mDataBean.setDescribe(params[0].toString());
        getViewBean().getListDataBean().add(mDataBean);
        notifyDataSetChanged();
    }

    /**
     * 跳转到登录界面
     */
    private void jumpToLoginView(Context context) {
        // Passes this view as the LoginCallBack, so a finished login calls back into
        // loginCallBack.
        UserActionUtils.actLogin(getContext(), this);
    }

    /**
     * 跳转到留言页面
     */
    private void jumpToCommentView(Context context) {
        // Raised before navigating, so the resume that follows the return from the message page
        // does not reload the list.
        isLeaveMessageing = true;

        PageBean pageBean = new PageBean();
        ViewBean viewBean = new ViewBean();
        // The new page holds one child view bean with style -1003, hides the page guider, and is
        // shown through the static MainActivity instance.
        viewBean.setViewStyle(-1003);
        pageBean.getListChild().add(viewBean);
        pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
        pageBean.setPageTitle(getContext().getString(R.string.message_board_title));
        MainActivity.sMainActivity.setCurrentPageView(pageBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_message_board_view_login_button://登录
                jumpToLoginView(getContext());
                break;
            case R.id.list_message_board_view_leave_message_button://留言
                jumpToCommentView(getContext());
                break;
        }
    }

    @Override
    public void loginCallBack() {
        onResume();
    }
}
