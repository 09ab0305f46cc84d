package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinozo.universal.ui.myinterface.RootViewInterface;

/**
 * 下拉刷新容器：包住一个ScrollView，在其滚到顶部时下拉出现刷新条，拉够高度松手后调用
 * handle.onUpdate()，直到endUpdate()才收起刷新条
 */
public class PullToRefresh extends FrameLayout {

	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_UPDATING = 2;
	private static final int ANIMATION_DURATION = 200;

	private ScrollView mScrollView;
	private RootViewInterface mUpdateHandle;

	private LinearLayout mHeader;
	private ArrowView mArrow;
	private ProgressBar mProgress;
	private TextView mTitle;
	private TextView mLastUpdated;
	private int mHeaderHeight;

	private int mState = STATE_PULL;
	private boolean mIsPulling;
	private float mDownX;
	private float mDownY;
	private int mTouchSlop;

	public PullToRefresh(Context context) {
		this(context, null);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.HORIZONTAL);
		mHeader.setGravity(Gravity.CENTER);
		int iconSize = (int) (28 * density);
		mArrow = new ArrowView(context);
		mHeader.addView(mArrow, new LinearLayout.LayoutParams(iconSize, iconSize));
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		mHeader.addView(mProgress, new LinearLayout.LayoutParams(iconSize, iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding((int) (12 * density), 0, 0, 0);
		mTitle = new TextView(context);
		mTitle.setTextColor(0xFF333333);
		mTitle.setTextSize(15);
		mLastUpdated = new TextView(context);
		mLastUpdated.setTextColor(0xFF777777);
		mLastUpdated.setTextSize(12);
		mLastUpdated.setVisibility(View.GONE);
		texts.addView(mTitle);
		texts.addView(mLastUpdated);
		mHeader.addView(texts);

		addView(mHeader, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
		setState(STATE_PULL);
		applyOffset(0);
	}

	public void setScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	public void setUpdateHandle(RootViewInterface handle) {
		mUpdateHandle = handle;
	}

	/**
	 * 刷新结束，收起刷新条
	 * @param lastUpdated 显示在刷新条上的最后更新时间，空串则不显示
	 */
	public void endUpdate(String lastUpdated) {
		if (!TextUtils.isEmpty(lastUpdated)) {
			mLastUpdated.setText(lastUpdated);
			mLastUpdated.setVisibility(View.VISIBLE);
		} else {
			mLastUpdated.setVisibility(View.GONE);
		}
		setState(STATE_PULL);
		animateOffset(0);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_PULL:
			mTitle.setText("下拉可以刷新");
			mArrow.setVisibility(View.VISIBLE);
			mArrow.setRotation(0);
			mProgress.setVisibility(View.GONE);
			break;
		case STATE_RELEASE:
			mTitle.setText("松开即可刷新");
			mArrow.setRotation(180);
			break;
		case STATE_UPDATING:
			mTitle.setText("正在刷新...");
			mArrow.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 内容下移offset像素，刷新条跟在内容上方
	 */
	private void applyOffset(float offset) {
		mHeader.animate().cancel();
		mHeader.setTranslationY(offset - mHeaderHeight);
		if (mScrollView != null) {
			mScrollView.animate().cancel();
			mScrollView.setTranslationY(offset);
		}
	}

	private void animateOffset(float offset) {
		mHeader.animate().translationY(offset - mHeaderHeight).setDuration(ANIMATION_DURATION);
		if (mScrollView != null) {
			mScrollView.animate().translationY(offset).setDuration(ANIMATION_DURATION);
		}
	}

	private boolean canPull() {
		return mState != STATE_UPDATING && mScrollView != null && mScrollView.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mIsPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (canPull() && dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX)) {
				mIsPulling = true;
				mDownY = ev.getY();
			}
			break;
		}
		return mIsPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mIsPulling) {
			return event.getAction() == MotionEvent.ACTION_DOWN && canPull();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger distance, so the bar resists the pull.
			float offset = Math.max(0, (event.getY() - mDownY) / 2);
			applyOffset(offset);
			setState(offset >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsPulling = false;
			if (mState == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
				setState(STATE_UPDATING);
				animateOffset(mHeaderHeight);
				if (mUpdateHandle != null) {
					mUpdateHandle.onUpdate();
				}
			} else {
				setState(STATE_PULL);
				animateOffset(0);
			}
			break;
		}
		return true;
	}

	/**
	 * 下拉箭头
	 */
	private static class ArrowView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();

		ArrowView(Context context) {
			super(context);
			paint.setColor(0xFF555555);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float w = getWidth();
			float h = getHeight();
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(w * 0.42f, h * 0.1f, w * 0.58f, h * 0.6f, paint);
			path.reset();
			path.moveTo(w * 0.2f, h * 0.55f);
			path.lineTo(w * 0.8f, h * 0.55f);
			path.lineTo(w * 0.5f, h * 0.92f);
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
