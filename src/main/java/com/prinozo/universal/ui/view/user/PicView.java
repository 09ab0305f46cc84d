/*
 * A white LinearLayout frame with 3-pixel padding around an ImageView that fills it. The frame
 * shows a pressed state by changing its background color on touch, and setImageBitmap passes the
 * bitmap to the inner ImageView.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinozo.universal1512.R;

/**
 * @ClassName PicView
 *
 */
public class PicView extends LinearLayout {

	private ImageView img;
	private int width = 50;
	private int height = 50;
	
	
	public PicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PicView(Context context) {
		this(context, null);
	}
	
	public PicView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		initialize();
	}
	
	private void initialize() {
		setGravity(Gravity.CENTER);
		setPadding(3, 3, 3, 3);
		setBackgroundColor(Color.WHITE);
		
		img = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(img, params);
	}
	
	
	public void setImageBitmap(Bitmap bitmap) {
		img.setImageBitmap(bitmap);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // ACTION_DOWN sets color_default; up, cancel and outside restore white. Returning the
		 // superclass result keeps normal click handling, which PicGroupView's listeners rely on.
		 switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			setBackgroundColor(this.getResources().getColor(R.color.color_default));
			break;
		
		case MotionEvent.ACTION_UP : 
			setBackgroundColor(Color.WHITE);
			break;
		case MotionEvent.ACTION_CANCEL :
		case MotionEvent.ACTION_OUTSIDE :
			setBackgroundColor(Color.WHITE);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	
	/**
	 * isFocused and setFocusable only delegate to the superclass.
	 */
	@Override
	public boolean isFocused() {
		return super.isFocused();
	}
	
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
	}

}
