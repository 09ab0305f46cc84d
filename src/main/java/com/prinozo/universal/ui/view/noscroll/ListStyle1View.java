/*
 * Builds a vertical list of rows with a title, a description and an image from mDataList,
 * rebuilding the whole container each time the data changes. initView takes the view bean's data
 * list as mDataList and calls onDataChanaged. onDataChanaged clears the container, picks show-all
 * or capped mode, and loads rows through loadView. In capped mode a final more row opens a new
 * page with a clone of the view bean set to show all. notifyDataSetChanged, in show-all mode only,
 * merges in beans whose titles are not yet held and then rebuilds.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;

public class ListStyle1View extends RootView {

	/**
	 * Defaults to true. onDataChanaged changes it only for a showAllInView of exactly 1 or 0, and
	 * only when mDataList is non-empty.
	 */
	boolean isShowAll = true;
	private LinearLayout mContainer = null;

	/**
	 * Set in initView to the view bean's data list, cast to ArrayList; notifyDataSetChanged
	 * appends to it and loadView reads rows from it by index.
	 */
	private ArrayList<DataBean> mDataList;

	public ListStyle1View(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.list_style_1_view);

		mDataList = (ArrayList<DataBean>) getViewBean().getListDataBean();
		onDataChanaged();
	}

	@Override
	public void notifyDataSetChanged() {
		// In capped mode new data is ignored and the container is left as it is.
		if (isShowAll && getViewBean().getListDataBean().size() > 0) {
			ArrayList<DataBean> newData = (ArrayList<DataBean>) getViewBean().getListDataBean();
			for (DataBean db : newData) {
				boolean repeated = false;
				for (DataBean db2 : mDataList) {
					// Beans are matched by title only, and TextUtils.equals treats two null titles
					// as equal. So a bean is appended only when no held bean shares its title,
					// even if its other fields differ.
					if (TextUtils.equals(db.getTitle(), db2.getTitle())) {
						repeated = true;
						break;
					}
				}
				if (!repeated) {
					mDataList.add(db);
				}
			}
			// The container is rebuilt from scratch, so rows already shown are inflated again
			// rather than appended.
			onDataChanaged();
		}
	}

	private void onDataChanaged() {
		// An empty list leaves the container and isShowAll untouched.
		if (mDataList.size() > 0) {
			mContainer = (LinearLayout) findViewById(R.id.list_style_1_view);
			// Clearing first lets this method run again without duplicating rows or the more row.
			mContainer.removeAllViews();
			if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
				isShowAll = true;
			} else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
				isShowAll = false;
			}

			Log.d("--->", "mDataList.size() == " + mDataList.size());

			// Unless everything is shown, stop before the configured item count so the "more" item fits
			for (int i = 0; i < mDataList.size() && (mDataList.size() - 1 == i || isShowAll || i < getViewBean().getViewStyleBean().getShowNumItem() - 1)
					&& (isShowAll || getViewBean().getViewStyleBean().getShowNumItem() != 1 || mDataList.size() <= getViewBean().getViewStyleBean().getShowNumItem()); i++) {
				// With 4 items and showNumItem 3, indices 0 and 1 load and index 2 ends the loop,
				// leaving the third slot to the more row. With showNumItem 1 and 2 items no row
				// loads, and only the more row shows.
				loadView(i);
			}
			// The more row appears only when there are more items than showNumItem; with exactly
			// showNumItem items, the last-index clause above loads them all.
			if (!isShowAll && mDataList.size() > getViewBean().getViewStyleBean().getShowNumItem()) {
				LinearLayout imageViewContainer = new LinearLayout(getContext());
				ImageView imageView = new ImageView(getContext());
				if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
							+ getViewBean().getViewStyleBean().getMarginArray()[2]);
					imageViewContainer.setLayoutParams(layoutParams);
					imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3],
							getViewBean().getViewStyleBean().getMarginArray()[2]);
				}

				imageView.setBackgroundResource(R.drawable.more_item);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The new page copies the current page's title and holds one child, a
						// clone of this view bean with showAllInView set to 1.
						PageBean pageBean = new PageBean();
						pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
						try {
							ViewBean viewBean = (ViewBean) getViewBean().clone();
							viewBean.getViewStyleBean().setShowAllInView(1);
							pageBean.getListChild().add(viewBean);
							MainActivity.sMainActivity.setCurrentPageView(pageBean);

						} catch (Exception e) {
							// A failure here, such as from clone, is only printed, and the page
							// does not change.
							e.printStackTrace();
						}
					}
				});
				imageViewContainer.addView(imageView);
				mContainer.addView(imageViewContainer);
			}
		}
	}

	/**
	 * Inflates and styles one row for mDataList index i and appends it to mContainer, which
	 * onDataChanaged must have looked up and cleared first.
	 */
	private void loadView(int i) {
		DataBean mDataBean = mDataList.get(i);
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_style_1_adapter, null);

		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
			// With a style config, the row height is list height plus margin entries 0 and 2, e.g.
			// 100 + 10 + 10 = 120, and those entries also pad the row.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
					+ getViewBean().getViewStyleBean().getMarginArray()[2]);
			convertView.setLayoutParams(layoutParams);
			convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3],
					getViewBean().getViewStyleBean().getMarginArray()[2]);
		}

		TextView mTitle = (TextView) convertView.findViewById(R.id.list_style_1_adapter_title);
		mTitle.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mTitle.setTextSize((float) getViewBean().getViewStyleBean().getFont_size());
		// The title is drawn fake-bold at the style font size; the description below uses that
		// size minus 2.
		mTitle.getPaint().setFakeBoldText(true);

		LoadingImageView mImg = (LoadingImageView) convertView.findViewById(R.id.list_style_1_adapter_img);
		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
			// The image is scaled by listHeight over the layout's default row height. With a
			// default height of 80 and a listHeight of 120, temp is about 0.667, so a default
			// image width of 60 becomes 90.
			float temp = getContext().getResources().getDimension(R.dimen.list_style_adapter_height) / ((float) getViewBean().getViewStyleBean().getListHeight());
			float width = getContext().getResources().getDimension(R.dimen.list_style_adapter_img_width) / temp;
			float height = getContext().getResources().getDimension(R.dimen.list_style_adapter_img_height) / temp;
			mImg.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) height));
		}
		TextView mDescribe = (TextView) convertView.findViewById(R.id.list_style_1_adapter_describe);
		mDescribe.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mDescribe.setTextSize((float) (getViewBean().getViewStyleBean().getFont_size() - 2));

		mTitle.setText(mDataBean.getTitle());

		// The literal string default selects the bundled icon instead of a network load.
		if (mDataBean.getImageUrl().equals("default")) {
			mImg.setImageResource(R.drawable.icon);
		} else {
			ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImg, new Processor<Bitmap, Void>() {

				@Override
				public Void execute(Bitmap... params) {
					if (params != null) {
						mImg.setBackgroundDrawable(params[0]);
					}
					return null;
				}
			}, mDataBean.getImageUrl());
		}

		/** 设置背景 */
		final ImageView bgImg = (ImageView) convertView.findViewById(R.id.list_style_1_adapter_background_img);
		// The background image is cleared only when the style config string is exactly "http".
		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("") && getViewBean().getViewStyleConfig().equals("http")) {
			bgImg.setBackgroundDrawable(null);
		}
		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getBackground_list(), bgImg, new Processor<Bitmap, Void>() {

			@Override
			public Void execute(Bitmap... params) {
				if (params != null) {
					// The same check runs again in the callback, so for any other config value the
					// loaded bitmap is discarded.
					if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("") && getViewBean().getViewStyleConfig().equals("http")) {
						bgImg.setBackgroundDrawable(new BitmapDrawable(params[0]));
					}
				}

				return null;
			}
		}, getViewBean().getViewStyleBean().getBackground_list());

		mDescribe.setText(mDataBean.getDescribe());

		// Clicks go to MyOnClickListener with this row's data bean and this view.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

		mContainer.addView(convertView);

	}
}
