package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品图片的页面指示条：实心圆点，当前页为橙色，其余为灰色，页面选定后才跳转
 */
public class NewCirlePageIndicatorbyImg extends CirclePageIndicator {

	public NewCirlePageIndicatorbyImg(Context context) {
		this(context, null);
	}

	public NewCirlePageIndicatorbyImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 4 * getResources().getDisplayMetrics().density;
		mPaintPageFill.setColor(0xFFC8C8C8);
		mPaintStroke.setStrokeWidth(0);
		mPaintFill.setColor(0xFFFF6600);
		mSnap = true;
	}
}
