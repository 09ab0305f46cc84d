/*
 * A bar that inflates the actionbar layout and routes taps on its comment, order and favourite
 * sections through one click handler. The handler passes each tap to a single registered listener
 * as a numeric action type. Callers can swap the favourite icon through setFaveriteImg.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinozo.universal1512.R;

/**
 * 底部弹出操作条，包含评论，产品订购，收藏操作
 * 
 *
 */
public class ActionBar extends LinearLayout implements View.OnClickListener{

	private LayoutInflater mInflater = null;
	private LinearLayout mActionLayout = null;
	private LinearLayout mCommentView = null;
	private LinearLayout mOrderView = null;
	private LinearLayout mFaveriteView =null;
	private ImageView mFaveriteImgView = null;
	
	public ActionBar(Context context) {
		this(context, null);
	}

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// Inflated without a parent, so the layout params on the next line set its size: full
		// width, and the height of its content.
		mActionLayout = (LinearLayout)getInflater().inflate(R.layout.actionbar, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mActionLayout, params);
		mCommentView = (LinearLayout)mActionLayout.findViewById(R.id.actionbar_comment);
		mOrderView = (LinearLayout)mActionLayout.findViewById(R.id.actionbar_order);
		mFaveriteView = (LinearLayout)mActionLayout.findViewById(R.id.actionbar_faverite);
		// This lookup searches from this view, not from mActionLayout. It finds the icon only
		// because the inflated layout was added to this view before the lookup.
		mFaveriteImgView =  (ImageView)findViewById(R.id.actionbar_faverite_img);
		
		mCommentView.setOnClickListener(this);
		mOrderView.setOnClickListener(this);
		mFaveriteView.setOnClickListener(this);
	}
	
	
	public LayoutInflater getInflater() {
		if(mInflater == null){
			mInflater = LayoutInflater.from(getContext());
		}
		return mInflater;
	}
	
	/**
	 * Sets the icon's background, not its image source, so the resource is drawn as a background.
	 */
	public void setFaveriteImg(int resid){
		mFaveriteImgView.setBackgroundResource(resid);
	}


	
	private OnActionBarItemClick onItemClickListener;;
	
	public static class ActionType{
		public static final int ACTION_COMMENT = 1;
		public static final int ACTION_ORDER = 2;
		public static final int ACTION_FAVERITE = 3;
	}
	
	public static interface OnActionBarItemClick{
		public void onAction(View v,int type);
	};
	

	@Override
	public void onClick(View v) {
		// An id outside the three cases leaves type at 0, and the listener is still called with
		// that 0.
		int type = 0;
		switch (v.getId()) {
		case R.id.actionbar_comment:
			type = ActionType.ACTION_COMMENT;
			break;
		case R.id.actionbar_order:
			type = ActionType.ACTION_ORDER;
			break;
		case R.id.actionbar_faverite:
			type = ActionType.ACTION_FAVERITE;
			break;

		default:
			break;
		}
		// With no listener registered, taps do nothing.
		if(onItemClickListener != null){
			onItemClickListener.onAction(v, type);
		}
		
	}
	
	public void setOnActionBarItemClickListener(OnActionBarItemClick listener){
		onItemClickListener = listener;
	
	}
}
