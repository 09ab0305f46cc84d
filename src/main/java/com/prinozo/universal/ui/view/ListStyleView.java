/*
 * Shows the view bean's list data in a ListView from the list_view layout, filled by a ListAdapter
 * that initParams creates and registers, so initParams must run before initView attaches it.
 * initView gives the list a fixed height worked out from the row count instead of letting it wrap
 * its content. When the bean asks to always refresh, onResume empties the list, refills it from
 * DBContentProvider according to the view id, and redraws.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.db.DBContentProvider;
import com.prinozo.universal.ui.view.adapter.ListAdapter;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

/**
 * 列表式界面显示的布局
 *
 */
public class ListStyleView extends RootView {

    private ListView mListView = null;
    private ListAdapter mAdapter = null;

    public ListStyleView(Context context) {
        super(context);
    }

    public ListStyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_view);
        mListView = (ListView) findViewById(R.id.list_style);
        mListView.setAdapter(mAdapter);
        getViewBean().getViewStyleBean().getListHeight();
        int top = getViewBean().getViewStyleBean().getMarginArray()[0];    //上外边距
        int bottom = getViewBean().getViewStyleBean().getMarginArray()[2];    //下外边距
        int rows = getViewBean().getListDataBean().size();    //行数
        //获取屏幕密度值
        float scale = Utils.DevUtil.getScreenDensity();
        //指定好高度
        final int listHeight1 = ((int) ((rows * 73 + 4) * scale + 0.5f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight1);
        mListView.setLayoutParams(lp);
        mListView.setOnScrollListener(this);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        // Runs only when the bean is set to always refresh and has a list; otherwise the data
        // stays as it is.
        if (getViewBean().getAlwaysRefresh() && getViewBean().getListDataBean() != null) {
            int i;
            // Removes entries from the last index down, so each remove(i) hits a valid index while
            // the list shrinks.
            for (i = getViewBean().getListDataBean().size() - 1; i >= 0; i--) {
                getViewBean().getListDataBean().remove(i);
            }

            //收藏列表
            if (getViewBean().getViewId() == -10004) {
                for (i = 0; i < DBContentProvider.getProvider(getContext()).getFavoriteList().size(); i++) {
                    getViewBean().getListDataBean().add(DBContentProvider.getProvider(getContext()).getFavoriteList().get(i));
                }
            }
            //参加列表
            else if (getViewBean().getViewId() == -10006) {
                for (i = 0; i < DBContentProvider.getProvider(getContext()).getJoinList().size(); i++) {
                    getViewBean().getListDataBean().add(DBContentProvider.getProvider(getContext()).getJoinList().get(i));
                }
            }
            //下单列表
            else if (getViewBean().getViewId() == -10005) {
                for (i = 0; i < DBContentProvider.getProvider(getContext()).getOrderList().size(); i++) {
                    getViewBean().getListDataBean().add(DBContentProvider.getProvider(getContext()).getOrderList().get(i));
                }
            }
            // Notifies once after the refill so the list redraws with the new rows.
            notifyDataSetChanged();
        }
    }

    private void toastMorePage() {
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }
}
