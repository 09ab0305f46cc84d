package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.prinozo.universal.ui.view.adapter.Gallery3PagerAdapter;

/**
 * 3D封面流画廊：居中的图片正对用户，两侧的图片绕竖轴转开并向后退
 */
public class CoverFlow extends Gallery {

	/** 两侧图片的最大转角 */
	private static final int MAX_ROTATION_ANGLE = 55;
	/** 两侧图片最远后退的距离 */
	private static final int MAX_ZOOM = 180;

	private final Camera mCamera = new Camera();
	private int mItemWidth;
	private int mItemHeight;

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		setUnselectedAlpha(1.0f);
		setSpacing(-(int) (20 * getResources().getDisplayMetrics().density));
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		mItemWidth = 0;
		mItemHeight = 0;
	}

	/**
	 * Gallery3PagerAdapter sizes its items from its width and height, which nothing else sets: the
	 * cover flow gives them half its width, and its height (or 3/4 of that width when the height
	 * is not fixed).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getAdapter() instanceof Gallery3PagerAdapter) {
			int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
					? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
			int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / 2;
			int itemHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
					? MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom() : itemWidth * 3 / 4;
			if (itemWidth > 0 && itemHeight > 0 && (itemWidth != mItemWidth || itemHeight != mItemHeight)) {
				mItemWidth = itemWidth;
				mItemHeight = itemHeight;
				Gallery3PagerAdapter adapter = (Gallery3PagerAdapter) getAdapter();
				adapter.setWidth(itemWidth);
				adapter.setHeight(itemHeight);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Items made before the size was known keep their old size; they get the current one when the
	 * gallery lays them out.
	 */
	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		if (mItemWidth > 0 && params != null && getAdapter() instanceof Gallery3PagerAdapter) {
			params.width = mItemWidth;
			params.height = mItemHeight;
		}
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int coverFlowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (childWidth == 0) {
			return false;
		}
		float ratio = Math.max(-1f, Math.min(1f, (float) (coverFlowCenter - childCenter) / childWidth));
		float rotation = ratio * MAX_ROTATION_ANGLE;

		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0, 0, MAX_ZOOM * Math.abs(ratio));
		mCamera.rotateY(rotation);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
		return true;
	}
}
