/*
 * A placeholder that shows an indeterminate spinner until an image arrives, then hides the spinner
 * and shows the image. Every image or background setter switches the two views this way.
 * resetLoadingImageView switches them back, so the view can be reused for another load.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 视图图片加载控件
 * 
 *
 */
public class LoadingImageView extends LinearLayout {

	private ImageView mImage;
	private ProgressBar mSpinner;
	private Context mContext;

	public LoadingImageView(Context context) {
		super(context);
		instantiate(context);
	}

	public LoadingImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		instantiate(context);
	}

	public LoadingImageView(Context context, String imageUrl) {
		super(context);
		instantiate(context);
	}

	private void instantiate(Context context) {
		this.setGravity(Gravity.CENTER);
		mContext = context;

		mImage = new ImageView(mContext);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		mImage.setLayoutParams(lp);

		// The spinner is a fixed 50 by 50 pixels.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(50, 50);
		lp2.gravity = Gravity.CENTER;
		mSpinner = new ProgressBar(mContext);
		mSpinner.setLayoutParams(lp2);
		mSpinner.setIndeterminate(true);

		this.addView(mSpinner);
		this.addView(mImage);

		mSpinner.setVisibility(View.VISIBLE);
		// Both children stay in the layout, but only one is visible at a time. GONE keeps the
		// hidden image from taking space.
		mImage.setVisibility(View.GONE);
	}

	public void resetLoadingImageView() {
		mSpinner.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.GONE);
	}

	/**
	 * This overload takes a Bitmap; it does not override View's Drawable version.
	 */
	public void setBackgroundDrawable(Bitmap mBitmap) {
		Drawable drawable = new BitmapDrawable(mBitmap);
		mImage.setBackgroundDrawable(drawable);
		mImage.setVisibility(View.VISIBLE);

		mSpinner.setVisibility(View.GONE);

	}

	@Override
	public void setBackgroundResource(int id) {
		mImage.setBackgroundResource(id);
		mImage.setVisibility(View.VISIBLE);

		mSpinner.setVisibility(View.GONE);
	}

	public void setImageBitmap(Bitmap mBitmap) {
		mImage.setImageBitmap(mBitmap);
		mImage.setVisibility(View.VISIBLE);

		mSpinner.setVisibility(View.GONE);
	}

	public void setImageResource(int resId) {
		mImage.setImageResource(resId);
		mImage.setVisibility(View.VISIBLE);

		mSpinner.setVisibility(View.GONE);
	}

	/**
	 * Gives callers the inner ImageView. Setting an image on it directly does not hide the
	 * spinner.
	 */
	public ImageView getmImage() {
		return mImage;
	}
}
