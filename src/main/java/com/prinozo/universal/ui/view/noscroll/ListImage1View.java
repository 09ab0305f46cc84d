/*
 * Builds a vertical list of image rows from the view bean's data list. Each row is an inflated
 * item whose picture and row background are fetched through the shared ImageLoader, and whose
 * clicks go to MyOnClickListener. initView chooses show-all mode or a capped mode from the style
 * bean. In capped mode a final "more" row opens a new page holding a clone of this view bean set
 * to show all. notifyDataSetChanged appends rows for data added since, and only in show-all mode.
 * Both methods call loadView, which always adds to mContainer, so initView must set mContainer
 * first.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class ListImage1View extends RootView {

	/**
	 * Starts true. initView changes it only when the list is non-empty and showAllInView is
	 * exactly 1 or 0; any other value keeps the previous mode.
	 */
	boolean isShowAll = true;
	/**
	 * Holds one child per loaded row, plus the more row in capped mode; notifyDataSetChanged
	 * relies on this layout's child count.
	 */
	LinearLayout mContainer = null;

	public ListImage1View(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.list_image_1_view);
		mContainer = (LinearLayout) findViewById(R.id.list_image_1_view);

		if (getViewBean().getListDataBean().size() > 0) {
			if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
				isShowAll = true;
			} else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
				isShowAll = false;
			}
			// Unless everything is shown, stop before the configured item count so the "more" item fits
			for (int i = 0; i < getViewBean().getListDataBean().size()
					&& (getViewBean().getListDataBean().size() - 1 == i || isShowAll || i < getViewBean().getViewStyleBean().getShowNumItem() - 1)
					&& (isShowAll || getViewBean().getViewStyleBean().getShowNumItem() != 1 || getViewBean().getListDataBean().size() <= 1); i++) {
				// Take showNumItem 3 with 5 items: rows 0 and 1 load and the more row makes the
				// third. With exactly 3 items, the last-index clause loads all 3. With showNumItem
				// 1, no row loads unless the list holds a single item.
				loadView(i);
			}

			// The more row is added only when items are hidden. With 5 items and showNumItem 3 it
			// follows two rows; with exactly 3 items all three are already shown and no more row
			// appears.
			if (!isShowAll && getViewBean().getListDataBean().size() > getViewBean().getViewStyleBean().getShowNumItem()) {
				LinearLayout imageViewContainer = new LinearLayout(getContext());
				ImageView imageView = new ImageView(getContext());
				if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
					// With a style config, the more row is sized like an item row: list height
					// plus margin entries 0 and 2, so height 100 with margins 10 and 10 gives 120.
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

						// The new page reuses the current page's title and holds a single child, a
						// clone of this view bean switched to show every item.
						PageBean pageBean = new PageBean();
						pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
						try {
							ViewBean viewBean = (ViewBean) getViewBean().clone();
							viewBean.getViewStyleBean().setShowAllInView(1);
							pageBean.getListChild().add(viewBean);
							MainActivity.sMainActivity.setCurrentPageView(pageBean);

						} catch (Exception e) {
							// Any failure here, such as clone throwing, is only printed, and the
							// page is not switched.
							e.printStackTrace();
						}
					}
				});
				imageViewContainer.addView(imageView);
				mContainer.addView(imageViewContainer);
			}
		}
		/** 添加背景 **/
		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getViewBgUrl(), mContainer, new Processor<Bitmap, Void>() {

			@Override
			public Void execute(Bitmap... params) {
				// A null array or a null bitmap leaves the container background unchanged.
				if (params != null) {
					if (null != params[0]) {
						// mContainer is looked up again if the field is null when the callback
						// runs.
						if (mContainer == null) {
							mContainer = (LinearLayout) findViewById(R.id.list_image_1_view);
						}
						mContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
					}
				}

				return null;
			}
		}, getViewBean().getViewStyleBean().getViewBgUrl());
	}

	@Override
	public void notifyDataSetChanged() {

		// Runs only in show-all mode, where the container has no more row. It adds rows for list
		// positions from childCount up to the end of the data list.
		if (isShowAll && getViewBean().getListDataBean().size() > 0) {

			LinearLayout editC = (LinearLayout) findViewById(R.id.list_image_1_view);
			// In show-all mode every child is a row, so the child count equals the next data
			// index: 5 rows and 8 items load indices 5 to 7.
			int startPosition = editC.getChildCount();
			for (int i = startPosition; i < getViewBean().getListDataBean().size(); i++) {
				loadView(i);
			}

		}
	}

	/**
	 * Inflates one row for data index i, applies the style sizes and margins, starts the image and
	 * background loads, wires the click and appends the row to mContainer, so rows appear in call
	 * order.
	 */
	private void loadView(int i) {
		DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(i);
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_image_1_adapter, null);
		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
		}
		final LoadingImageView mImageView = (LoadingImageView) convertView.findViewById(R.id.list_image_1_adapter_image);

		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
			// The inflated image's existing layout params are edited in place; here margin entry 0
			// is top, 1 right, 2 bottom and 3 left.
			LinearLayout.LayoutParams mLayoutParams = (android.widget.LinearLayout.LayoutParams) mImageView.getLayoutParams();
			mLayoutParams.height = getViewBean().getViewStyleBean().getListHeight();
			mLayoutParams.topMargin = getViewBean().getViewStyleBean().getMarginArray()[0];
			mLayoutParams.leftMargin = getViewBean().getViewStyleBean().getMarginArray()[3];
			mLayoutParams.rightMargin = getViewBean().getViewStyleBean().getMarginArray()[1];
			mLayoutParams.bottomMargin = getViewBean().getViewStyleBean().getMarginArray()[2];
		}

		// The loaded bitmap becomes the image's background, and only when it is non-null.
		ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(), mImageView, new Processor<Bitmap, Void>() {

			@Override
			public Void execute(Bitmap... params) {
				if (params != null) {
					Bitmap bmp = params[0];
					if (bmp != null) {
						mImageView.setBackgroundDrawable(params[0]);
					}
				}
				return null;
			}
		}, mDataBean.getImageUrl());
		/** 添加背景 **/
		Log.d("--->", "getViewBean().getViewStyleBean().getBackground_list() == " + getViewBean().getViewStyleBean().getBackground_list());
		// Each row's background comes from the style bean's list background URL, the same for
		// every row.
		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {

			@Override
			public Void execute(Bitmap... params) {
				if (params != null) {
					if (null != params[0]) {
						convertView.setBackgroundDrawable(new BitmapDrawable(params[0]));
					}
				}

				return null;
			}
		}, getViewBean().getViewStyleBean().getBackground_list());

		// Clicks are handed to MyOnClickListener with this row's data bean and this view.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

		mContainer.addView(convertView);

	}
}
