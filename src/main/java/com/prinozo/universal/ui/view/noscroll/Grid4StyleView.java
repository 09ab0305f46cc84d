/*
 * Builds a two-column grid of items from the ViewBean's data list, loading each image and
 * background asynchronously through ImageLoader. initView picks show-all or limited mode from the
 * style. In limited mode it loads only showNumItem*2 items and puts a "more" button in the second
 * column. That button opens a new page with a show-all copy of this view. loadView places each
 * item by index parity into one of the two column containers, and notifyDataSetChanged appends
 * items past those already present.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

public class Grid4StyleView extends RootView {
	/**
	 * Starts true; initView changes it only when showAllInView is exactly 1 or 0, and
	 * notifyDataSetChanged appends items only while it is true.
	 */
	boolean isShowAll = true;

	public Grid4StyleView(Context context) {
		super(context);
	}

	/**
	 * @param viewBean
	 *            初始化了的ViewBean对象
	 * @param isRefresh
	 *            是否允许刷新
	 */
	public Grid4StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);

	}

	@Override
	public void initView() {
		setDisplayView(R.layout.grid_style_4_view);
		// The background loads asynchronously and is applied only when a non-null bitmap arrives.
		String bgUrl = getViewBean().getViewStyleBean().getViewBgUrl();
		final View viewContainer = findViewById(R.id.grid_style_4_view_container);
		ImageLoader.getInstance(getContext()).loadBitmap(bgUrl, viewContainer,
				new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... params) {
						if (params != null && params[0] != null) {
							viewContainer.setBackgroundDrawable(new BitmapDrawable(params[0]));
						}
						return null;
					}
				}, bgUrl);

		// With an empty list nothing is built, not even the more button.
		if (getViewBean().getListDataBean().size() > 0) {
			if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
				isShowAll = true;
			} else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
				isShowAll = false;
			}
			
			// When not showing all, indices 0..showNumItem*2-1 load; e.g. showNumItem 3 loads
			// items 0-5, three per column.
			for (int i = 0; i < getViewBean().getListDataBean().size()
					&& (isShowAll || i <= getViewBean().getViewStyleBean()
							.getShowNumItem() * 2 - 1); i++) {
				loadView(i);
			}

			// The more button appears only when items were left out.
			if (!isShowAll
					&& getViewBean().getListDataBean().size() > getViewBean()
							.getViewStyleBean().getShowNumItem() * 2) {
				LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_4_1_container_view);
				LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_4_2_container_view);
				LinearLayout imageViewContainer = new LinearLayout(getContext());
				ImageView imageView = new ImageView(getContext());
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// Width and height read the same dimen, so the button area is square.
				layoutParams.width = getContext().getResources()
						.getDimensionPixelSize(
								R.dimen.grid4_style_adapter_img_height);
				layoutParams.height = getContext().getResources()
						.getDimensionPixelSize(
								R.dimen.grid4_style_adapter_img_height);
				imageViewContainer.setLayoutParams(layoutParams);
				// setPadding takes left, top, right, bottom, so the margin array is read as index
				// 1 left, 0 top, 3 right, 2 bottom.
				imageViewContainer.setPadding(getViewBean().getViewStyleBean()
						.getMarginArray()[1], getViewBean().getViewStyleBean()
						.getMarginArray()[0], getViewBean().getViewStyleBean()
						.getMarginArray()[3], getViewBean().getViewStyleBean()
						.getMarginArray()[2]);
				imageView.setBackgroundResource(R.drawable.more_item_1);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens a page, titled like the current one, holding a clone of this
						// ViewBean with showAllInView set to 1, so that page lists every item. A
						// failed clone only prints the stack trace.
						PageBean pageBean = new PageBean();
						pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());
						try {
							ViewBean viewBean = (ViewBean) getViewBean().clone();
							viewBean.getViewStyleBean().setShowAllInView(1);
							pageBean.getListChild().add(viewBean);
							MainActivity.sMainActivity.setCurrentPageView(pageBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			
		
				imageViewContainer.addView(imageView);
				// In this branch exactly showNumItem*2 items were loaded, so the count is even.
				// Column 2's last item is then replaced by the button; e.g. 3+3 children, item 5
				// is removed and the button is added. The odd branch only appends.
				if ((mContainer1.getChildCount() + mContainer2.getChildCount()) % 2 == 0) {
					if (mContainer2.getChildCount() > 0) {
						mContainer2.removeViewAt(mContainer2.getChildCount() - 1);
					}
					mContainer2.addView(imageViewContainer);
				} else {
					mContainer2.addView(imageViewContainer);
				}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Starts from the children already in both columns and loads the rest of the list, e.g. 4
		// children and 7 items loads indices 4-6.
		if (isShowAll && getViewBean().getListDataBean().size() > 0) {
			int childCount = ((LinearLayout) findViewById(R.id.grid_style_4_1_container_view)).getChildCount();
			for (int i = ((LinearLayout) findViewById(R.id.grid_style_4_2_container_view)).getChildCount()+ childCount; i < getViewBean().getListDataBean().size(); i++) {
				loadView(i);
			}
		}
	}

	private void loadView(int i) {
		// Even indices go to column 1 with right gravity and odd ones to column 2 with left
		// gravity, so each pair sits toward the middle.
		final DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(i);
		final LinearLayout convertView = (LinearLayout) LayoutInflater
				.from(getContext()).inflate(R.layout.grid4_style_adapter, null);
		if (i % 2 == 0) {
			convertView.setGravity(Gravity.RIGHT);
		} else {
			convertView.setGravity(Gravity.LEFT);
		}

		// Layout params and padding are applied only when a style config string is present;
		// otherwise the inflated defaults stand.
		if (getViewBean().getViewStyleConfig() == null
				|| getViewBean().getViewStyleConfig().equals("")) {

		} else {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			convertView.setPadding(getViewBean().getViewStyleBean()
					.getMarginArray()[1],
					getViewBean().getViewStyleBean().getMarginArray()[0],
					getViewBean().getViewStyleBean().getMarginArray()[3],
					getViewBean().getViewStyleBean().getMarginArray()[2]);
		}
		final LoadingImageView mImg = (LoadingImageView) convertView
				.findViewById(R.id.grid4_style_adapter_img);
		final TextView mTitle = (TextView) convertView
				.findViewById(R.id.grid4_style_adapter_title);
		mTitle.setText(mDataBean.getTitle());
		mTitle.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mTitle.setTextSize(getViewBean().getViewStyleBean().getFont_size());
		// Hidden by default; shown if any add-content entry has attribute id 1, or if the view
		// style is in 11001-19999.
		mTitle.setVisibility(View.GONE);

		if (mDataBean.getAddContent().size() > 0) {
			for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
				AddContentBean mAddContentBean = (AddContentBean) mDataBean.getAddContent().get(j);
				if (mAddContentBean.getAttributeId() == 1) {
					mTitle.setVisibility(View.VISIBLE);
				}
			}
		}

		if (getViewBean().getViewStyle() >= 11001
				&& getViewBean().getViewStyle() <= 19999) {
			mTitle.setVisibility(View.VISIBLE);
		}
		// The item image and the row background both load asynchronously; every row uses the same
		// background url.
		ImageLoader.getInstance(getContext()).loadBitmap(
				mDataBean.getImageUrl(), mImg, new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... param) {
						if (param != null) {
							mImg.setBackgroundDrawable(param[0]);
						}
						return null;
					}
				}, mDataBean.getImageUrl());

		ImageLoader.getInstance(getContext())
				.loadBitmap(getViewBean().getViewStyleBean().getBackground_list(),
						convertView, new Processor<Bitmap, Void>() {
							@Override
							public Void execute(Bitmap... param) {
								// 为取消的处理
								if (param != null) {
									convertView.setBackgroundDrawable(new BitmapDrawable(param[0]));
								}
								return null;
							}
						}, getViewBean().getViewStyleBean().getBackground_list());

		// Clicks are handled by MyOnClickListener with this item's DataBean.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				getContext(), this));

		if (i % 2 == 0) {
			LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_4_1_container_view);
			mContainer1.addView(convertView);
		} else {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_4_2_container_view);
			mContainer2.addView(convertView);
		}
		// With a single item, an invisible copy of the item layout is added to column 2; INVISIBLE
		// still takes layout space, so column 2 is as large as a real item but shows nothing.
		if (getViewBean().getListDataBean().size() == 1) {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_4_2_container_view);
			final LinearLayout convertView2 = 
					(LinearLayout) (LayoutInflater.from(getContext()).inflate(R.layout.grid4_style_adapter, null));
			if (getViewBean().getViewStyleConfig() == null
					|| getViewBean().getViewStyleConfig().equals("")) {

			} else {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				convertView2.setLayoutParams(layoutParams);
				convertView2.setPadding(getViewBean().getViewStyleBean()
						.getMarginArray()[1], getViewBean()
						.getViewStyleBean().getMarginArray()[0],
						getViewBean().getViewStyleBean().getMarginArray()[3],
						getViewBean().getViewStyleBean().getMarginArray()[2]);
			}
			convertView2.setVisibility(View.INVISIBLE);
			mContainer2.addView(convertView2);
		}
	}

}
