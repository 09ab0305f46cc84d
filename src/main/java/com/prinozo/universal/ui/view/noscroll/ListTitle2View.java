/*
 * Shows one row per data entry in the list_title_2_view container, each with a title, an image
 * loaded from the entry's URL and a shared background image from the style. initView appends a row
 * for every entry through loadView. notifyDataSetChanged appends rows only for entries past the
 * current child count, so it relies on the list growing only at its end, with earlier entries
 * never changed or removed.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

public class ListTitle2View extends RootView {

	public ListTitle2View(Context context) {
		super(context);
	}

	public ListTitle2View(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {

		setDisplayView(R.layout.list_title_2_view);

		if (getViewBean().getListDataBean().size() > 0) {

			for (int i = 0; i < getViewBean().getListDataBean().size(); i++) {

				loadView(i);

			}
		}

	}

	@Override
	public void notifyDataSetChanged() {
		if (getViewBean().getListDataBean().size() > 0) {

			// Starting at the child count skips rows already shown. Example: 4 rows shown and 6
			// entries load indices 4 and 5; if the list shrank, nothing is removed.
			for (int i = ((LinearLayout) findViewById(R.id.list_title_2_view)).getChildCount(); i < getViewBean().getListDataBean().size(); i++) {

				loadView(i);

			}
		}
	}

	private void loadView(int i) {

		final DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(i);

		final View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_2_adapter, null);

		FrameLayout.LayoutParams layoutParams = null;

		// Height is always listHeight plus the top (index 0) and bottom (index 2) margins, and
		// padding is left index 1, top 0, right 3, bottom 2.
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
				+ getViewBean().getViewStyleBean().getMarginArray()[2]);

		convertView.setLayoutParams(layoutParams);
		convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3],
				getViewBean().getViewStyleBean().getMarginArray()[2]);

		final TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_2_adapter_title);
		mTextView.setText(mDataBean.getTitle());

		mTextView.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mTextView.setTextSize(getViewBean().getViewStyleBean().getFont_size());

		final LoadingImageView mImageView = (LoadingImageView) convertView.findViewById(R.id.list_title_2_adapter_img);

		// Two independent asynchronous loads: the entry's image goes onto the LoadingImageView and
		// the style's background_list onto the whole row. Each callback checks only that the
		// argument array is non-null before using its first element.
		ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImageView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if (params != null)
					mImageView.setBackgroundDrawable(params[0]);
				return null;
			};
		}, mDataBean.getImageUrl());

		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if (params != null)
					convertView.setBackgroundDrawable(new BitmapDrawable(params[0]));
				return null;
			};
		}, getViewBean().getViewStyleBean().getBackground_list());

		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

		// Rows are appended in call order, so index order in the data list is display order.
		LinearLayout mContainer = (LinearLayout) findViewById(R.id.list_title_2_view);
		mContainer.addView(convertView);
	}

}
