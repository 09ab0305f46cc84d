package com.prinozo.universal.ui.view.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.ui.view.support.Guider;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环导航条的适配器：条目数为Integer.MAX_VALUE，第position项显示第position % total个频道的图标和名称
 */
public class GuiderBar2Adapter extends BaseAdapter {

	/** 一屏显示的频道数 */
	private static final int VISIBLE_GUIDERS = 5;

	private Context mContext;
	private List<Guider> guiders = new ArrayList<Guider>();
	private int totalGuider;

	public GuiderBar2Adapter(Context context) {
		mContext = context;
	}

	public void setGuiders(List<Guider> guiders) {
		this.guiders = guiders;
		notifyDataSetChanged();
	}

	public void setTotalGuider(int total) {
		totalGuider = total;
		notifyDataSetChanged();
	}

	private int getTotal() {
		return Math.min(totalGuider > 0 ? totalGuider : guiders.size(), guiders.size());
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		int total = getTotal();
		return total == 0 ? null : guiders.get(position % total);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item;
		if (convertView instanceof LinearLayout) {
			item = (LinearLayout) convertView;
		} else {
			float density = mContext.getResources().getDisplayMetrics().density;
			item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			item.setLayoutParams(new Gallery.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels / VISIBLE_GUIDERS,
					ViewGroup.LayoutParams.MATCH_PARENT));
			int iconSize = (int) (28 * density);
			item.addView(new ImageView(mContext), new LinearLayout.LayoutParams(iconSize, iconSize));
			TextView text = new TextView(mContext);
			text.setTextSize(12);
			text.setTextColor(Color.WHITE);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine(true);
			item.addView(text);
		}
		Guider guider = (Guider) getItem(position);
		ImageView icon = (ImageView) item.getChildAt(0);
		TextView text = (TextView) item.getChildAt(1);
		if (guider == null) {
			icon.setBackgroundDrawable(null);
			text.setText("");
		} else {
			// The guider keeps its icon as the background of its own image view.
			View guiderImage = guider.findViewById(R.id.guider1_image);
			icon.setBackgroundDrawable(copyOf(guiderImage == null ? null : guiderImage.getBackground()));
			text.setText(guider.getTextView().getText());
		}
		bindState(item, position);
		return item;
	}

	/**
	 * 当前频道的条目用频道的选中背景
	 */
	public void bindState(View item, int position) {
		Guider guider = (Guider) getItem(position);
		if (guider != null && guider.getState()) {
			item.setBackgroundDrawable(copyOf(guider.getBackground()));
		} else {
			item.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	private static Drawable copyOf(Drawable drawable) {
		if (drawable == null || drawable.getConstantState() == null) {
			return drawable;
		}
		return drawable.getConstantState().newDrawable();
	}
}
