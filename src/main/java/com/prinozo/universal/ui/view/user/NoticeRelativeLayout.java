/*
 * A RelativeLayout that inflates a notice panel during construction and centers it. Its text is
 * set by show(msg) and it is hidden by dismiss(). The one- and two-argument constructors both
 * delegate to the three-argument one, so init runs exactly once per instance.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.universal1512.R;

public class NoticeRelativeLayout extends RelativeLayout {
	
	private LayoutInflater mInflater = null;
	private LinearLayout mNoticeLayout = null;
	private TextView mTextView = null;
	
	/**
	 * The inflater is created on first use and reused afterward.
	 */
	public LayoutInflater getInflater() {
		if (mInflater == null) {
			mInflater = LayoutInflater.from(getContext());
		}
		return mInflater;
	}

	public NoticeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public NoticeRelativeLayout(Context context) {
		this(context, null);
	}
	
	public NoticeRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init() {
		// The panel is inflated without a parent, so the wrap_content, centered params added here
		// decide its placement.
		mNoticeLayout = (LinearLayout) getInflater().inflate(R.layout.notice_relativelayout, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mNoticeLayout, params);
		mTextView = (TextView) mNoticeLayout.findViewById(R.id.notice_relativelayout_notice);
	}
	
	
	/**
	 * The text is set before the panel is made visible; dismiss uses GONE, so the hidden panel
	 * takes no space.
	 */
	public void show(String msg) {
		mTextView.setText(msg);
		mNoticeLayout.setVisibility(View.VISIBLE);
	}
	
	public void dismiss() {
		mNoticeLayout.setVisibility(View.GONE);
	}

}
