package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示条：每页一个空心圆点，实心圆点标出当前页并随滑动移动
 */
public class CirclePageIndicator extends View implements PageIndicator {

	protected final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float mRadius;
	/** true时实心圆点只在页面选定后跳转，不随滑动移动 */
	protected boolean mSnap = false;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;
	private int mScrollState;
	private int mMeasuredCount = -1;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(0x55FFFFFF);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFDDDDDD);
		mPaintStroke.setStrokeWidth(density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	private int getCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count != mMeasuredCount) {
			// The pager's page count changed since the last measure.
			mMeasuredCount = count;
			requestLayout();
		}
		if (count == 0) {
			return;
		}
		float stroke = mPaintStroke.getStrokeWidth();
		float step = mRadius * 3;
		float totalWidth = (count - 1) * step + 2 * mRadius + stroke;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2 + mRadius + stroke / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		float pageRadius = stroke > 0 ? mRadius - stroke / 2 : mRadius;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageRadius, mPaintPageFill);
			}
			if (pageRadius != mRadius) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}
		float fillOffset = Math.min(count - 1, mSnap ? mSnapPage : mCurrentPage) * step;
		if (!mSnap && mCurrentPage < count - 1) {
			fillOffset += mPageOffset * step;
		}
		canvas.drawCircle(left + fillOffset, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		mMeasuredCount = count;
		float stroke = mPaintStroke.getStrokeWidth();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + stroke + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + stroke + 1);
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		mSnapPage = mCurrentPage;
		mPageOffset = 0;
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		mSnapPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			mSnapPage = position;
			mPageOffset = 0;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
