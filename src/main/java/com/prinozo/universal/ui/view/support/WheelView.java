package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.prinozo.universal.ui.view.support.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件
 * <p>Every adapter item is a child, stacked one item height apart; the view scrolls so that the
 * current item sits in the middle row. Drag and fling settle on the nearest item, a tap on
 * another row scrolls to it. Changing listeners hear of each new current item.
 */
public class WheelView extends ViewGroup {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int MIN_ITEM_HEIGHT_DP = 40;
	private static final int SCROLL_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int itemHeight = 0;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private boolean isDragging;
	private boolean isFling;
	private float lastY;
	private float downY;
	private int touchSlop;
	private int minFling;

	private Paint linePaint = new Paint();
	private Paint bandPaint = new Paint();
	private Paint shadePaint = new Paint();

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFF8A8A8A);
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
		bandPaint.setColor(0x220000F0);
		if (getBackground() == null) {
			setBackgroundColor(0xFFF4F4F4);
		}
		setWillNotDraw(false);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 设置适配器；当前条目保留，超出新条目数时取最后一项
	 */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void rebuildItems() {
		scroller.forceFinished(true);
		removeAllViews();
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			View item = viewAdapter.getItem(i, null, this);
			if (item == null) {
				item = viewAdapter.getEmptyItem(null, this);
			}
			if (item != null) {
				addView(item);
			}
		}
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * 设置当前条目，animated为true时滚动过去，停下后才通知监听器
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (animated && itemHeight > 0) {
			scroller.forceFinished(true);
			isFling = false;
			scroller.startScroll(0, getScrollY(), 0, index * itemHeight - getScrollY(), SCROLL_DURATION);
			invalidate();
		} else {
			scroller.forceFinished(true);
			setCurrent(index);
		}
	}

	private void setCurrent(int index) {
		int old = currentItem;
		currentItem = index;
		scrollTo(0, index * itemHeight);
		invalidate();
		if (old != index) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthSpec = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY) : unspecified;
		int maxHeight = dp(MIN_ITEM_HEIGHT_DP);
		int maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, unspecified);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
		}
		itemHeight = maxHeight;

		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth + getPaddingLeft() + getPaddingRight();
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height = heightMode == MeasureSpec.EXACTLY ? heightSize : itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}

		int itemWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Top of the middle row, in the view's own (unscrolled) coordinates.
	 */
	private int getCenterTop() {
		return (getHeight() - itemHeight) / 2;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = getCenterTop();
		int left = getPaddingLeft();
		int right = r - l - getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(left, top + i * itemHeight, right, top + (i + 1) * itemHeight);
		}
		if (scroller.isFinished() && !isDragging) {
			scrollTo(0, currentItem * itemHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight == 0) {
			return;
		}
		// 蒙层与选中条固定在可见区域，故按滚动位置平移
		canvas.save();
		canvas.translate(0, getScrollY());
		int w = getWidth();
		int h = getHeight();
		int top = getCenterTop();
		shadePaint.setShader(new LinearGradient(0, 0, 0, top, 0xEEF4F4F4, 0x00F4F4F4, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, w, top, shadePaint);
		shadePaint.setShader(new LinearGradient(0, top + itemHeight, 0, h, 0x00F4F4F4, 0xEEF4F4F4, Shader.TileMode.CLAMP));
		canvas.drawRect(0, top + itemHeight, w, h, shadePaint);
		canvas.drawRect(0, top, w, top + itemHeight, bandPaint);
		canvas.drawLine(0, top, w, top, linePaint);
		canvas.drawLine(0, top + itemHeight, w, top + itemHeight, linePaint);
		canvas.restore();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Items only display; every touch works the wheel.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downY = y;
			lastY = y;
			isDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.abs(y - downY) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				int maxScroll = (getItemsCount() - 1) * itemHeight;
				int next = (int) (getScrollY() + lastY - y);
				scrollTo(0, Math.max(0, Math.min(maxScroll, next)));
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				isDragging = false;
				if (Math.abs(velocity) > minFling) {
					isFling = true;
					scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, (getItemsCount() - 1) * itemHeight);
					invalidate();
				} else {
					justify();
				}
			} else {
				// 点击其它行：滚动到该行
				int row = (int) Math.floor((y - getCenterTop()) / itemHeight);
				if (row != 0) {
					setCurrentItem(currentItem + row, true);
				} else {
					justify();
				}
			}
			recycleTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			justify();
			recycleTracker();
			break;
		}
		return true;
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * 滚动到最近的条目
	 */
	private void justify() {
		isFling = false;
		int target = Math.round((float) getScrollY() / itemHeight);
		target = Math.max(0, Math.min(getItemsCount() - 1, target));
		if (target * itemHeight == getScrollY()) {
			setCurrent(target);
		} else {
			scroller.startScroll(0, getScrollY(), 0, target * itemHeight - getScrollY(), SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			if (scroller.isFinished()) {
				if (isFling) {
					justify();
				} else if (itemHeight > 0) {
					setCurrent(Math.round((float) getScrollY() / itemHeight));
				}
			} else {
				invalidate();
			}
		}
	}
}
