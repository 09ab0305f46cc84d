/*
 * Shows the list data in a Grid2Adapter grid at wrap-content height; initParams must create the
 * adapter before initView binds it. This view takes the grid's scroll events and shows a toast
 * when more pages exist.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid2Adapter;
import com.prinozo.universal1512.R;

public class Grid2StyleHalfView extends RootView {

	private GridView mGridView = null;
	private Grid2Adapter mAdapter = null;

	public Grid2StyleHalfView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
	}

	public Grid2StyleHalfView(Context context) {
		super(context);
	}

	@Override
	public void initView()
	{
		setDisplayView(R.layout.grid2_half_view);
		mGridView = (GridView) findViewById(R.id.grid2_style_half);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(this);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Runs on every initView call, so each rebuild can show the hint again.
		toastMorePage();
	}

	@Override
	public void initParams()
	{
		super.initParams();
		mAdapter = new Grid2Adapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}

	/**
	 * @MethodName: toastMorePage
	 * @Description: 有多页时提示翻页
	 */
	private void toastMorePage()
	{
		// Shows the hint only when the page total is above 1: a single page shows nothing, two or
		// more show a long toast.
		if(getViewBean().getTotlaPageNum() > 1)
			Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
	}
}
