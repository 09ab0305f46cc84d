/*
 * Runs the same auto-scrolling pager with a circle indicator, but always fills its parent and
 * takes no size from the view style. initParams creates the adapter that initView then gives to
 * the pager. A Handler loop moves one page every 4000 ms while the view is attached.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Gallery2PagerAdapter;
import com.prinozo.universal.ui.view.support.CirclePageIndicator;
import com.prinozo.universal1512.R;

public class Gallery2StyleView extends RootView {

	private ViewPager mViewPager = null;
	private CirclePageIndicator mIndicator = null;
	private PagerAdapter mAdapter = null;
	private int mPosition = 0; // 当前的位置索引

	public Gallery2StyleView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
		// Called after super returns, since mHandler and runnable are only assigned once the
		// superclass constructor is done; the one-argument constructor skips it and never scrolls.
		startScroller();
	}

	public Gallery2StyleView(Context context) {
		super(context);
	}

	@Override
	public void initView()
	{
		setDisplayView(R.layout.gallery2_view);
		mViewPager = (ViewPager) findViewById(R.id.gallery2_view_viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.gallery2_view_indicator);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnPageChangeListener(this);
		//实际大小
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	private int count = 0;
	private Handler mHandler = null;

	private Runnable runnable = new Runnable()
	{

		@Override
		public void run() {
			count++;
			if (getPagerAdapter().getCount() == 0)
			{
				mPosition = 0;
			} else
			{
				// Wraps at the page count: with 4 pages, ticks 1 to 5 give pages 1, 2, 3, 0, 1. An
				// empty adapter stops the loop.
				mPosition = count % getPagerAdapter().getCount();
				((ViewPager) findViewById(R.id.gallery2_view_viewpager)).setCurrentItem(mPosition);
				beginScrollPager();
			}
		}
	};

	private void beginScrollPager()
	{
		mHandler.postDelayed(runnable, 4000);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (mHandler != null)
		{
			// Clearing first keeps a single pending tick across repeated attaches.
			mHandler.removeCallbacks(runnable);
			beginScrollPager();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (mHandler != null)
		{
			mHandler.removeCallbacks(runnable);
		}
	}

	@Override
	public void initParams()
	{
		super.initParams();
		mAdapter = new Gallery2PagerAdapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}

	/**
	 * @MethodName: startScroller
	 * @Description: 开始滚动
	 */
	private void startScroller()
	{
		mHandler = new Handler();
		beginScrollPager();
	}
}
