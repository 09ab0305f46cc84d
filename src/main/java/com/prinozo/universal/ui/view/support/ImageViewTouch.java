package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件
 * <p>The bitmap is first fitted into the view (base matrix); the user's zoom and pan live in a
 * second matrix, whose scale getScale() returns: 1 is the fitted size.
 */
public class ImageViewTouch extends ImageView {

	/** 最大、最小缩放比例（相对于适配大小） */
	public float mMaxZoom = 4f;
	public float mMinZoom = 1f;

	private static final float ZOOM_STEP = 1.25f;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mValues = new float[9];

	public ImageViewTouch(Context context) {
		this(context, null);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mSuppMatrix.reset();
		fitBase();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			fitBase();
			center(true, true);
		}
	}

	/**
	 * 基础矩阵：图片按比例缩放后居中放进控件
	 */
	private void fitBase() {
		mBaseMatrix.reset();
		Drawable d = getDrawable();
		float vw = getWidth() - getPaddingLeft() - getPaddingRight();
		float vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
			float w = d.getIntrinsicWidth();
			float h = d.getIntrinsicHeight();
			float scale = Math.min(vw / w, vh / h);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((vw - w * scale) / 2, (vh - h * scale) / 2);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDisplayMatrix);
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	public void zoomIn() {
		zoomTo(getScale() * ZOOM_STEP);
	}

	public void zoomOut() {
		zoomTo(getScale() / ZOOM_STEP);
	}

	private void zoomTo(float scale) {
		zoomToNoCenter(scale, getWidth() / 2f, getHeight() / 2f);
		center(true, true);
	}

	/**
	 * 以(centerX, centerY)为中心缩放到scale（限制在mMinZoom与mMaxZoom之间），不重新居中
	 */
	public void zoomToNoCenter(float scale, float centerX, float centerY) {
		scale = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
		float delta = scale / getScale();
		mSuppMatrix.postScale(delta, delta, centerX, centerY);
		applyMatrix();
	}

	public void panBy(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/**
	 * 比控件小的方向居中显示，比控件大的方向不留空边
	 */
	public void center(boolean horizontal, boolean vertical) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		mDisplayMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (horizontal) {
			dx = centerDelta(rect.left, rect.right, getWidth());
		}
		if (vertical) {
			dy = centerDelta(rect.top, rect.bottom, getHeight());
		}
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}

	private static float centerDelta(float start, float end, int size) {
		float length = end - start;
		if (length < size) {
			return (size - length) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
