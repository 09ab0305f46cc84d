/*
 * Shows the list data in a full-size Grid2Adapter grid that initParams creates before initView
 * binds it. This view also receives the grid's scroll events and hints with a toast when there are
 * more pages.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Grid2Adapter;
import com.prinozo.universal1512.R;

public class Grid2StyleView extends RootView {

	private GridView mGridView = null;
	private Grid2Adapter mAdapter = null;

	public Grid2StyleView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
	}

	public Grid2StyleView(Context context) {
		super(context);
	}

	@Override
	public void initView()
	{
		setDisplayView(R.layout.grid2_view);
		mGridView = (GridView) findViewById(R.id.grid2_style);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(this);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Called at the end of every initView, so the hint reappears whenever the view is rebuilt.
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
		// Shows the toast only for a page total above 1: 1 page gives none, 4 pages give one long
		// toast.
		if(getViewBean().getTotlaPageNum() > 1)
			Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG).show();
	}
}
