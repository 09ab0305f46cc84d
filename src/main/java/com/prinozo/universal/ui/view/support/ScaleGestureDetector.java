package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 两指缩放检测：包装系统ScaleGestureDetector，onScale同时给出两指的中点
 */
public class ScaleGestureDetector {

	public interface OnScaleGestureListener {
		boolean onScale(ScaleGestureDetector detector, float focusX, float focusY);

		boolean onScaleBegin(ScaleGestureDetector detector);

		void onScaleEnd(ScaleGestureDetector detector);
	}

	public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
		public boolean onScale(ScaleGestureDetector detector, float focusX, float focusY) {
			return false;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}

	private final android.view.ScaleGestureDetector mDetector;

	public ScaleGestureDetector(Context context, final OnScaleGestureListener listener) {
		mDetector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.OnScaleGestureListener() {
			@Override
			public boolean onScale(android.view.ScaleGestureDetector detector) {
				return listener.onScale(ScaleGestureDetector.this, detector.getFocusX(), detector.getFocusY());
			}

			@Override
			public boolean onScaleBegin(android.view.ScaleGestureDetector detector) {
				return listener.onScaleBegin(ScaleGestureDetector.this);
			}

			@Override
			public void onScaleEnd(android.view.ScaleGestureDetector detector) {
				listener.onScaleEnd(ScaleGestureDetector.this);
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	/**
	 * 本次与上次事件之间两指距离的比例
	 */
	public float getScaleFactor() {
		return mDetector.getScaleFactor();
	}

	public boolean isInProgress() {
		return mDetector.isInProgress();
	}
}
