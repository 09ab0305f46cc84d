/*
 * Shows one image full-screen with pinch, drag, double-tap and button zoom. The image URI comes
 * from the first ViewBean param and is loaded through ImageLoader into an ImageViewTouch, which
 * does the scaling and panning. Touch events on the root layout feed two detectors: the scale
 * detector gets every event, the gesture detector only one-finger input while no pinch is in
 * progress, as tracked by mOnScale. Each button zoom, and the end of each pinch, refreshes which
 * zoom buttons are enabled.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.GestureDetector;
import com.prinozo.universal.ui.view.support.ImageViewTouch;
import com.prinozo.universal.ui.view.support.ScaleGestureDetector;
import com.prinozo.universal1512.R;

public class ZoomView extends RootView {
	private ImageViewTouch mImage;
	/**
	 * Stays empty when the ViewBean carries no params, and the empty string is then what gets
	 * loaded.
	 */
	private String uri = "";// 默认的uri地址

	private ZoomButtonsController mZoomButtonsController;

	private ScaleGestureDetector mScaleGestureDetector;// 用于图片缩放而创建的对象
	private GestureDetector mGestureDetector;// 用于图片移动而创建的对象
	/**
	 * Set by onScaleBegin and cleared by onScaleEnd; while true, drags and single-pointer gestures
	 * are ignored so a pinch does not also pan.
	 */
	private boolean mOnScale = false;// 用于判断是否正在缩放的布尔型

	private LinearLayout mRootLayout;

	public ZoomView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		// initView must run first, because initData wires the loader and listeners to mImage and
		// mRootLayout, which are found there.
		initView();
		initData();
	}

	// 初始化布局
	public void initView() {
		// 首先应该先为其设置布局
		setDisplayView(R.layout.zoom_image);
		mRootLayout = (LinearLayout) this.findViewById(R.id.zoom_rootlayout);

		mImage = (ImageViewTouch) this.findViewById(R.id.zoom_img);
	}

	// 初始化数据
	private void initData() {
		// 首先获得传入的数据，根据相应的跳转获取相应的图片
		if (getViewBean().getParams() != null && getViewBean().getParams().length > 0) {
			// The first param must be a String; any other type throws here.
			uri = (String) getViewBean().getParams()[0];
		}

		// 加载图片
		ImageLoader.getInstance(getContext()).loadBitmap(uri, mImage, new Processor<Bitmap, Void>() {

			@Override
			public Void execute(Bitmap... params) {
				// The bitmap in params[0] is passed on as delivered, including null.
				if (params != null) {
					mImage.setImageBitmap(params[0]);
				}
				return null;
			}
		}, uri);

		setupZoomButtonController(mImage);
		setupOnTouchListeners(mRootLayout);
	}

	private void setupZoomButtonController(View ownerView) {
		mZoomButtonsController = new ZoomButtonsController(ownerView);
		mZoomButtonsController.setZoomSpeed(100);
		mZoomButtonsController.getZoomControls();
		mZoomButtonsController.setOnZoomListener(new ZoomButtonsController.OnZoomListener() {

			@Override
			public void onVisibilityChanged(boolean visible) {
				if (visible) {
					updateZoomButtonsEnabled();
				}

			}

			@Override
			public void onZoom(boolean zoomIn) {
				if (zoomIn) {
					mImage.zoomIn();
				} else {
					mImage.zoomOut();
				}
				updateZoomButtonsEnabled();
			}
		});
	}

	private void setupOnTouchListeners(View rootView) {
		mGestureDetector = new GestureDetector(getContext(), new MyGestureListener(), null, true);
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), new MyOnScaleGestureListener());

		View.OnTouchListener rootListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Gating by pointer count and mOnScale keeps a second finger from being read as a
				// scroll or tap.
				if (!mOnScale && event.getPointerCount() == 1) {
					mGestureDetector.onTouchEvent(event);
				}
				mScaleGestureDetector.onTouchEvent(event);
				// Returning true consumes every event so the detectors keep getting the rest of
				// each gesture.
				return true;
			}
		};

		rootView.setOnTouchListener(rootListener);
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		// 用于响应拖动消息
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!mOnScale) {
				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				mImage.panBy(-distanceX, -distanceY);
			}
			return true;
		}

		@Override
		// 用于响应手指抬起消息
		public boolean onUp(MotionEvent e) {
			// Recenters the image on both axes when the finger lifts, after any pan.
			mImage.center(true, true);
			return super.onUp(e);
		}

		// 单击屏幕，显示缩放按钮
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mZoomButtonsController.setVisible(true);
			return true;
		}

		// 双击屏幕，图片放大缩小
		public boolean onDoubleTap(MotionEvent e) {
			// Toggles between 1x and 2x around the tapped point: at scale 2.5 it returns to 1, at
			// 1.3 it goes to 2.
			if (mImage.getScale() >= 2) {
				mImage.zoomToNoCenter(1f, e.getX(), e.getY());
			} else {
				mImage.zoomToNoCenter(2f, e.getX(), e.getY());
			}
			return true;
		}
	}

	private class MyOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		// 当缩放结束时触发
		public void onScaleEnd(ScaleGestureDetector detector) {
			updateZoomButtonsEnabled();
			if (currentScale > mImage.mMaxZoom) {
				currentScale = mImage.mMaxZoom;
			} else if (currentScale < mImage.mMinZoom) {
				currentScale = mImage.mMinZoom;
			}
			mOnScale = false;
		}

		@Override
		// 当缩放开始执行
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mOnScale = true;
			return true;
		}

		float currentScale;
		float currentMiddleX;
		float currentMiddleY;

		@Override
		// 当缩放产生时
		public boolean onScale(ScaleGestureDetector detector, float mx, float my) {
			// The new scale is the current one times this frame's factor, e.g. 1.5 * 1.2 = 1.8,
			// applied around the focal point mx, my.
			float ns = mImage.getScale() * detector.getScaleFactor();
			currentScale = ns;
			currentMiddleX = mx;
			currentMiddleY = my;
			if (detector.isInProgress())
				mImage.zoomToNoCenter(ns, mx, my);
			return true;
		}
	}

	private void updateZoomButtonsEnabled() {
		final ImageViewTouch iv = mImage;
		float scale = iv.getScale();
		// Zoom in is allowed below mMaxZoom, zoom out only above 1.0, so at scale 1.0 the out
		// button is disabled.
		mZoomButtonsController.setZoomInEnabled(scale < iv.mMaxZoom);
		mZoomButtonsController.setZoomOutEnabled(scale > 1.0f);
	}
}
