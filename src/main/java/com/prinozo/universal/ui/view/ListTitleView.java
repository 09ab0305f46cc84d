/*
 * Shows the view bean's list data in a ListView from the list_view layout, filled by a
 * ListTitleAdapter. initParams creates the adapter over the bean's list and registers it with the
 * base view. initView then attaches it, so initParams has to run first or the list gets a null
 * adapter. The view takes the list's scroll events, fills its parent in both directions, and shows
 * a hint toast when more than one page exists.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.ListTitleAdapter;
import com.prinozo.universal1512.R;

/**
 * 分栏列表式界面显示的布局
 *
 */
public class ListTitleView extends RootView {

    private ListView mListView = null;
    private ListTitleAdapter mAdapter = null;

    public ListTitleView(Context context) {
        super(context);
    }

    public ListTitleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_view);
        mListView = (ListView) findViewById(R.id.list_style);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListTitleAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    private void toastMorePage() {
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }
}
