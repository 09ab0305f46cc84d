/*
 * Full-size counterpart of the half CoverFlow gallery: it fills its parent and advances the
 * selection every 4000 ms. initParams must run before initView so that getBaseAdapter has the
 * adapter to give the CoverFlow. A Handler runnable reposts itself on each tick; attach restarts
 * it and detach cancels it.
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

public class Gallery3StyleView extends RootView {

	private Gallery3PagerAdapter mAdapter = null;
	private int mPosition = 0; // 当前的位置索引

	private CoverFlow mCoverFlow;

	public Gallery3StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		// Placed after super, because the runnable and Handler fields only exist once the
		// superclass constructor returns.
		startScroller();
	}

	public Gallery3StyleView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.gallery3_view);

		mCoverFlow = (CoverFlow) findViewById(R.id.gallery3_view_coverflow);
		mCoverFlow.setAdapter(getBaseAdapter());
		mCoverFlow.setOnItemSelectedListener(this);
		mCoverFlow.setOnItemClickListener(new MyOnItemClickListener(getListDataBean(), getContext(), this));

		// 实际大小
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void initParams() {
		super.initParams();
		mAdapter = new Gallery3PagerAdapter(getContext(), getViewBean().getListDataBean(), this);
		setAdapter(mAdapter);
	}

	private int count = 0;
	private Handler mHandler = null;

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count++;
			if (getBaseAdapter().getCount() == 0) {
				mPosition = 0;
			}
			else {
				// Wraps at the item count: with 3 items, ticks 1, 2, 3 select items 1, 2, 0. An
				// empty adapter ends the loop.
				mPosition = count % getBaseAdapter().getCount();
				((CoverFlow) findViewById(R.id.gallery3_view_coverflow)).setSelection(mPosition, true);
				
				beginScrollPager();
			}
		}
	};

	private void beginScrollPager() {
		mHandler.postDelayed(runnable, 4000);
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

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHandler != null) {
			// Clearing before posting keeps one pending tick even if attach happens more than
			// once.
			mHandler.removeCallbacks(runnable);
			beginScrollPager();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mHandler != null) {
			mHandler.removeCallbacks(runnable);
		}
		super.onDetachedFromWindow();
	}
}
