package com.prinozo.universal.ui.view.support.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字数组滚轮适配器，下标等于current的条目以蓝色显示
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {

	int currentItem;
	int currentValue;

	public DateArrayAdapter(Context context, String[] items, int current) {
		super(context, items);
		this.currentValue = current;
		setTextSize(16);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		if (currentItem == currentValue) {
			view.setTextColor(0xFF0000F0);
		}
		view.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Recorded before the text view is configured, which compares it with currentValue.
		currentItem = index;
		return super.getItem(index, cachedView, parent);
	}
}
