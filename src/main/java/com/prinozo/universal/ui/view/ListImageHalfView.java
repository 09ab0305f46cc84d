/*
 * Shows the view bean's list data in a ListView from the list_half_view layout, filled by a
 * ListImageAdapter. initParams creates the adapter over the bean's list and registers it with the
 * base view. initView then attaches it, so initParams has to run first or the list gets a null
 * adapter. The view takes the list's scroll events, fills its parent's width but only wraps its
 * content's height, and shows a hint toast when more than one page exists.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.ListImageAdapter;
import com.prinozo.universal1512.R;

/**
 * 图文列表式布局展示的View
 */
public class ListImageHalfView extends RootView {

    private ListView mListView = null;
    private ListImageAdapter mAdapter = null;

    public ListImageHalfView(Context context) {
        super(context);
    }

    public ListImageHalfView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.list_half_view);
        mListView = (ListView) findViewById(R.id.list_style_half);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new ListImageAdapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    private void toastMorePage() {
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }
}
