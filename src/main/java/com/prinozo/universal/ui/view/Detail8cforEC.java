/*
 * Shows a list of resources, passed in through the view bean, as a swipeable picture pager with a
 * dot indicator, reusing the detail7c layout and ids. The constructor reads the list, inflates the
 * views and then hands the list to initData, so the views exist before the adapter is attached.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.ui.view.user.PictureBrowsePageAdapter;
import com.prinozo.universal1512.R;

import java.util.List;

public class Detail8cforEC extends RootView {
	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PictureBrowsePageAdapter pca;
	
	private List<Resource> picDetail;
	public Detail8cforEC(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		// The param must be a List; the cast does not check its element type.
		picDetail=(List<Resource>)viewBean.getParam();
		initView();
		initData(picDetail);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.detail7c);
		mViewPager = (ViewPager) findViewById(R.id.detail7c_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.detail7c_indicator);

		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private void initData(List<Resource> _picDetail){
		// A null or empty list leaves the pager without an adapter and the indicator unbound.
		if(_picDetail==null || _picDetail.size()==0) return;
		pca=new PictureBrowsePageAdapter(getContext(), _picDetail);

		
		mViewPager.setAdapter(pca);
		
		// Bound only after the pager has its adapter.
		mIndicator.setViewPager(mViewPager);
	}

}
