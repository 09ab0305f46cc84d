/*
 * Shows the list data in a CoverFlow at wrap-content height and moves its selection forward every
 * 4000 ms. initParams creates the adapter and passes it to the base class, and initView gives the
 * CoverFlow the adapter read back through getBaseAdapter. Item selection goes to this view and
 * item clicks go to a MyOnItemClickListener over the same list data. The scroll loop is a
 * self-posting runnable on a Handler, restarted on attach and cancelled on detach.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.adapter.Gallery3PagerAdapter;
import com.prinozo.universal.ui.view.listener.MyOnItemClickListener;
import com.prinozo.universal.ui.view.support.CoverFlow;
import com.prinozo.universal1512.R;

public class Gallery3StyleHalfView extends RootView {

	private Gallery3PagerAdapter mAdapter = null;
	private int mPosition = 0; // 当前的位置索引

	private CoverFlow mCoverFlow;
	
	public Gallery3StyleHalfView(Context context, ViewBean viewBean, boolean isRefresh)
	{
		super(context, viewBean, isRefresh);
		// Must follow super, because the Handler and runnable fields are assigned only after the
		// superclass constructor returns.
		startScroller();
	}

	public Gallery3StyleHalfView(Context context) {
		super(context);
	}
	
	@Override
	public void initView()
	{
		setDisplayView(R.layout.gallery3_half_view);
		
		mCoverFlow = (CoverFlow) findViewById(R.id.gallery3_view_coverflow_half);
		mCoverFlow.setAdapter(getBaseAdapter());
		mCoverFlow.setOnItemSelectedListener(this);
		mCoverFlow.setOnItemClickListener(new MyOnItemClickListener(getListDataBean(), getContext(), this));
		
		//实际大小
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	public void initParams()
	{
		super.initParams();
		mAdapter = new Gallery3PagerAdapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}
	
	private int count = 0;
	private Handler mHandler = null;

	private Runnable runnable = new Runnable()
	{

		@Override
		public void run() {
			count++;
			if (getBaseAdapter().getCount() == 0)
			{
				mPosition = 0;
			} else
			{
				// Selects the next item and wraps at the adapter count: with 5 items the ticks go
				// 1, 2, 3, 4, 0. If the adapter is empty, no further tick is posted.
				mPosition = count % getBaseAdapter().getCount();
				((CoverFlow) findViewById(R.id.gallery3_view_coverflow_half)).setSelection(mPosition, true);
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
			// Removing first means at most one tick is ever queued.
			mHandler.removeCallbacks(runnable);
			beginScrollPager();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (mHandler != null)
		{
			mHandler.removeCallbacks(runnable);
		}
		super.onDetachedFromWindow();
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
