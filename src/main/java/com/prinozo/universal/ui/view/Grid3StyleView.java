/*
 * Shows the view bean's list data in a GridView from the grid3_view layout, filled by a
 * Grid3Adapter. initParams builds the adapter over the bean's list and registers it with the base
 * view. initView then attaches it, so initParams must run first or the grid gets a null adapter.
 * The view receives the grid's scroll events and fills its parent.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid3Adapter;
import com.prinozo.universal1512.R;

/**
 * 图文列表式布局展示的View
 *
 */
public class Grid3StyleView extends RootView {

    private GridView mGridView = null;
    private Grid3Adapter mAdapter = null;

    public Grid3StyleView(Context context) {
        super(context);
    }

    public Grid3StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.grid3_view);
        mGridView = (GridView) findViewById(R.id.grid3_style);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(this);

        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        toastMorePage();
    }

    @Override
    public void initParams() {
        super.initParams();
        mAdapter = new Grid3Adapter(getContext(), getViewBean().getListDataBean(), this);
        setAdapter(mAdapter);
    }

    private void toastMorePage(){
        // A long hint toast appears only when the page count is above 1; a single page or zero
        // pages shows nothing.
        if(getViewBean().getTotlaPageNum() > 1){
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
        }
    }
}
