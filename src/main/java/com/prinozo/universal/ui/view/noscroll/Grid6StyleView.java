/*
 * Builds a two-column tile grid from the view bean's data list, with even indexes in the first
 * column and odd ones in the second. initView inflates the layout and loads either every item or
 * only getShowNumItem() rows. In the limited case, a square "more" tile built in code opens a new
 * page holding a copy of this view set to show everything. notifyDataSetChanged appends tiles for
 * newly added items, taking the next index from the combined child count of both columns.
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

public class Grid6StyleView extends RootView {

	/**
	 * Starts true, and initView changes it only for showAllInView values 1 or 0;
	 * notifyDataSetChanged appends only while it is true.
	 */
	boolean isShowAll = true;

	public Grid6StyleView(Context context) {
		super(context);
	}

	public Grid6StyleView(Context context, ViewBean viewBean ,boolean isRefresh) {
		super(context, viewBean,isRefresh);

	}


	@Override
	public void initView() {
		setDisplayView(R.layout.grid_style_6_view);
		if (getViewBean().getListDataBean().size() > 0) {

			if (getViewBean().getViewStyleBean().getShowAllInView()==1) {
				isShowAll = true;
			}else if(getViewBean().getViewStyleBean().getShowAllInView()==0){
				isShowAll = false;
			}
			for (int i = 0; i < getViewBean().getListDataBean().size(); i++) {
				if (isShowAll) {
					loadView(i);
				} else {
					// In limited mode, indexes 0 through getShowNumItem() * 2 - 1 load; for
					// example, 0..5 for 3 rows, with the loop stopping at 6.
					if (i<= (getViewBean().getViewStyleBean().getShowNumItem() * 2 - 1)) {
						loadView(i);
					}else{
						break;
					}
				}
			}
			if (!isShowAll) {
				if (getViewBean().getListDataBean().size() > (getViewBean()
						.getViewStyleBean().getShowNumItem() * 2)) {
					LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
					LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
					LinearLayout imageViewContainer = new LinearLayout(getContext());
					ImageView	imageView = new ImageView(getContext());
					// The more tile is a square whose side is the grid6_style_adapter_img_height
					// dimension. Unlike item tiles, its margin padding is applied without checking
					// getViewStyleConfig().
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.grid6_style_adapter_img_height), getContext().getResources().getDimensionPixelSize(R.dimen.grid6_style_adapter_img_height));
					imageViewContainer.setLayoutParams(layoutParams);
					imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
					imageView.setBackgroundResource(R.drawable.more_item_1);
					// Only the inner image is clickable. It opens a new page titled like the
					// current one, holding a clone of this view bean with showAllInView 1, and any
					// exception is only printed.
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							PageBean pageBean = new PageBean();
							pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView()
									.getPageBean().getPageTitle());
							try {
								ViewBean mViewBean = (ViewBean)getViewBean().clone();
								mViewBean.getViewStyleBean().setShowAllInView(1);
								pageBean.getListChild().add(mViewBean);
								MainActivity.sMainActivity.setCurrentPageView(pageBean);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					imageViewContainer.addView(imageView);
					// Both branches put the more tile in the second column. An even count means
					// the last row is full, so the second column's last tile is removed first; for
					// example, 6 tiles for getShowNumItem() 3 become 5 items plus the more tile.
					// An odd count leaves the second column one short, so the tile is simply
					// appended.
					if ((mContainer1.getChildCount()+ mContainer2.getChildCount()) % 2 == 0) {
						if (mContainer2.getChildCount() > 0) {
							mContainer2.removeViewAt(mContainer2.getChildCount() -1);
						}
						mContainer2.addView(imageViewContainer);
					}
					else{
						mContainer2.addView(imageViewContainer);
					}
				}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Only a full-list grid grows, and the loop starts at the number of tiles already placed.
		if (isShowAll&&getViewBean().getListDataBean().size() > 0) {

			LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
			// Loads from the current child count through the end of the list.
			for (int i = (mContainer1.getChildCount()+ mContainer2.getChildCount()) ; i < getViewBean().getListDataBean().size(); i++) {
				loadView(i);
			}
		}
	}

	/**
	 * Builds the tile for index i and appends it to column i % 2, so tiles must be loaded in index
	 * order for the rows to pair up. Bitmaps are set later by ImageLoader callbacks.
	 */
	private void loadView(int i) {
		final DataBean mDataBean = getViewBean().getListDataBean().get(i);
		final LinearLayout convertView = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.grid6_style_adapter, null);
		// First-column tiles align their content right and second-column tiles align it left, so
		// each pair's content sits toward the middle.
		if (i%2==0) {
			convertView.setGravity(Gravity.RIGHT);
		}else{
			convertView.setGravity(Gravity.LEFT);
		}
		// With a style config, the tile fills its parent's width and gets the margin padding
		// mapped as left [1], top [0], right [3], bottom [2].
		if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(layoutParams);
			convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
		}
		final LoadingImageView mImg = (LoadingImageView) convertView
				.findViewById(R.id.grid6_style_adapter_img);



		// The item image and the shared background_list bitmap are applied in callbacks; a null
		// params array changes nothing.
		ImageLoader.getInstance(getContext()).loadBitmap(mDataBean.getImageUrl(),
				mImg, new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							mImg.setBackgroundDrawable(params[0]);
						}
						return null;
					}
				}, mDataBean.getImageUrl());

		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean()
				.getBackground_list(), convertView,
				new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							convertView.setBackgroundDrawable(new BitmapDrawable(
									params[0]));
						}
						return null;
					}
				}, getViewBean().getViewStyleBean().getBackground_list());

		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				getContext(), this));

		// For example, index 3 goes to the second column.
		if ((i % 2) == 0) {
			LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_6_1_container_view);
			mContainer1.addView(convertView);
		} else {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);
			mContainer2.addView(convertView);
		}
		// A single item gets an INVISIBLE tile of the same build in the second column. It still
		// takes layout space, so the row is measured with two tiles while only the first is drawn.
		if (getViewBean().getListDataBean().size() == 1) {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_6_2_container_view);

			LinearLayout convertView2 = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.grid6_style_adapter, null);
			if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				convertView2.setLayoutParams(layoutParams);
				convertView2.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
			}

			convertView2.setVisibility(View.INVISIBLE);

			mContainer2.addView(convertView2);
		}
	}



}
