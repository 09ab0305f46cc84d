/*
 * Shows the view's list data as pages in a ViewPager with a circle indicator, and moves forward
 * one page every 4000 ms while the view is attached. initParams builds the pager adapter and
 * initView inflates the layout and binds that adapter, so initParams has to run first or the pager
 * gets a null adapter. A Handler posts a runnable that picks the next page and posts itself again.
 * Attaching to the window restarts that loop and detaching cancels it.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.bean.ViewStyleBean;
import com.prinozo.universal.ui.view.adapter.Gallery1PagerAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1512.R;

/**
 * 
 * @ClassName: Gallery1StyleView
 * @Description: 可滚动图片相框
 */
public class Gallery1StyleView extends RootView {

	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PagerAdapter mAdapter = null;
	private int mPosition = 0; // 当前的位置索引

	/**
	 * Builds a view that auto-scrolls; startScroller runs after super returns because the Handler
	 * and runnable fields are only assigned once the superclass constructor has finished.
	 */
	public Gallery1StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		startScroller();
	}

	/**
	 * This constructor never calls startScroller, so mHandler stays null and neither the attach
	 * hook nor anything else starts scrolling.
	 */
	public Gallery1StyleView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.gallery1_view);
		mViewPager = (ViewPager) findViewById(R.id.gallery1_view_viewpager);
		// Sizing is applied only when a style config string is present and non-empty; otherwise
		// the pager keeps the size given by the layout.
		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
			ViewStyleBean vsb = getViewBean().getViewStyleBean();
			FrameLayout.LayoutParams layoutParams = null;
			if (vsb.getShowAllInView() == 1) {
				// 高度
					int exlude = (int) (135* Utils.DevUtil.getScreenDensity());// 减去135dp作为修正
					layoutParams = new FrameLayout.LayoutParams(Utils.DevUtil.getScreenWidth(), Utils.DevUtil.getScreenHeight() - exlude);
			} else {
				// 根据配置文件显示大小
				layoutParams = new FrameLayout.LayoutParams(vsb.getListWidth(), vsb.getListHeight());
			}
			mViewPager.setLayoutParams(layoutParams);
		}
		mIndicator = (CirclePageIndicator) findViewById(R.id.gallery1_view_indicator);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// This view is registered for page changes on the indicator, after the pager has been
		// bound to it.
		mIndicator.setOnPageChangeListener(this);

		// 实际大小
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
	}

	private int count = 0;
	private Handler mHandler = null;

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count++;
			if (getPagerAdapter().getCount() == 0) {
				mPosition = 0;
			}
			else {
				// count only grows, so the modulo wraps around: with 3 pages, ticks 1, 2, 3, 4
				// select pages 1, 2, 0, 1. With no pages nothing is reposted, and the loop stays
				// stopped until the view is attached again.
				mPosition = count % getPagerAdapter().getCount();
				((ViewPager) findViewById(R.id.gallery1_view_viewpager)).setCurrentItem(mPosition);
				beginScrollPager();
			}
		}
	};

	private void beginScrollPager() {
		mHandler.postDelayed(runnable, 4000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHandler != null) {
			// Removing first leaves at most one pending tick, so a re-attach does not double the
			// scroll rate.
			mHandler.removeCallbacks(runnable);
			beginScrollPager();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mHandler != null) {
			// Cancels the pending tick so no page change runs while the view is off screen.
			mHandler.removeCallbacks(runnable);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void initParams() {
		super.initParams();
		mAdapter = new Gallery1PagerAdapter(getContext(), getViewBean().getListDataBean(), this, getViewBean());
		setAdapter(mAdapter);
	}

	/**
	 * 
	 * @MethodName: startScroller
	 * @Description: 开始滚动
	 */
	private void startScroller() {
		mHandler = new Handler();
		beginScrollPager();
	}
}
