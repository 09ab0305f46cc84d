/*
 * Shows the list data in a GridView at wrap-content height, using a Grid1Adapter that initParams
 * creates before initView binds it. This view also receives the grid's scroll events and shows a
 * toast when there are more pages.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid1Adapter;
import com.prinozo.universal1512.R;

public class Grid1StyleHalfView extends RootView {

	private GridView mGridView = null;
	private Grid1Adapter mAdapter = null;

	public Grid1StyleHalfView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
	}

	public Grid1StyleHalfView(Context context) {
		super(context);
	}

	@Override
	public void initView()
	{
		setDisplayView(R.layout.grid1_half_view);
		mGridView = (GridView) findViewById(R.id.grid1_style_half);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(this);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Runs on every initView call, so the hint can appear again whenever the view is rebuilt.
		toastMorePage();
	}

	@Override
	public void initParams()
	{
		super.initParams();
		mAdapter = new Grid1Adapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}

	/**
	 * @MethodName: toastMorePage
	 * @Description: 有多页时提示翻页
	 */
	private void toastMorePage()
	{
		// Shows the hint only when the bean reports more than one page: a total of 1 shows
		// nothing, and 2 or more shows a long toast.
		if(getViewBean().getTotlaPageNum() > 1)
			Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
	}
}
