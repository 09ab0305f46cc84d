/*
 * Shows the ViewBean's activity list and opens an activity's detail page when a row is tapped.
 * initParams builds mAdapter from the ViewBean's data list. initView reads mAdapter, so initParams
 * must run first or the list gets no adapter. initView also registers the scroll and click
 * listeners and shows the next-page hint. A tap reads the row's DataBean from the list's adapter
 * and passes a detail page to MainActivity.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1512.R;

public class UserActivitiesListView extends RootView {

    private ListView mListView = null;
    private BaseAdapter mAdapter = null;

    /**
     * The one-argument constructor sets no ViewBean, but initParams and toastMorePage both read
     * one.
     */
    public UserActivitiesListView(Context context) {
        super(context);
    }

    public UserActivitiesListView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void forwardMessage() {
        super.forwardMessage();
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.user_activities_list_view);
        mListView = (ListView) findViewById(R.id.user_activities_list);
        // mAdapter is still null here unless initParams has already run.
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        toastMorePage();
        setOnItemClickListener();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new UserActivitiesListViewAdapter(getContext(), getViewBean().getListDataBean());
        setAdapter(mAdapter);
    }

    private void toastMorePage() {
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void setOnItemClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter from the list itself rather than from mAdapter, so clicks work
                // with whatever adapter the list holds.
                BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
                DataBean dataBean = (DataBean) adapter.getItem(position);
                jumpToActivityDetailView(dataBean);
            }
        });
    }

    /**
     * 跳到活动详情页
     *
     * @param db 活动数据单元
     */
    private void jumpToActivityDetailView(DataBean db) {
        // The detail page uses view style 61444, carries the whole DataBean, and hides the guide.
        // It is shareable and titled with the activity's title.
        PageBean pageBean = new PageBean();
        ViewBean viewBean = new ViewBean();
        viewBean.setDataBean(db);
        viewBean.setViewStyle(61444);
        // The DataBean's integer id becomes the view id. It stays at the DataBean's default if the
        // id string never parsed.
        viewBean.setViewId(db.getId());
        pageBean.setFlag(PageBean.PAGE_GUIDER_GONE);
        pageBean.setShareAble(true);
        pageBean.setPageTitle(db.getTitle());
        pageBean.getListChild().add(viewBean);
        MainActivity.sMainActivity.setCurrentPageView(pageBean);
    }
}
