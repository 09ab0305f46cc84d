/*
 * Builds a three-column tile grid from the view bean's data list, placing item i in column i % 3
 * so the columns fill row by row. initView inflates the layout and reads the style bean to decide
 * whether to show every item or only getShowNumItem() rows, loading each tile through loadView. In
 * the limited case it ends the grid with a "more" tile that opens a new page holding a copy of
 * this view set to show everything. notifyDataSetChanged later appends tiles for added items,
 * taking the next index from the columns' total child count.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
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

public class Grid5StyleView extends RootView {

	/**
	 * Starts true, and initView changes it only when getShowAllInView() is exactly 1 or 0, so any
	 * other value keeps the full list. notifyDataSetChanged appends items only while it is true.
	 */
	boolean isShowAll = true;

	public Grid5StyleView(Context context) {
		super(context);
	}

	public Grid5StyleView(Context context, ViewBean viewBean ,boolean isRefresh) {
		super(context, viewBean,isRefresh);

	}


	@Override
	public void initView() {
		setDisplayView(R.layout.grid_style_5_view);
		if (getViewBean().getListDataBean().size() > 0) {

			if (getViewBean().getViewStyleBean().getShowAllInView()==1) {
				isShowAll = true;
			}else if(getViewBean().getViewStyleBean().getShowAllInView()==0){
				isShowAll = false;
			}
			// With isShowAll false, indexes 0 through getShowNumItem() * 3 - 1 are loaded, which
			// is that many full rows. For getShowNumItem() 2 this is indexes 0..5, and the loop
			// breaks at 6; a value of 0 loads nothing.
			for (int i = 0; i < getViewBean().getListDataBean().size(); i++) {
				if (isShowAll) {
					loadView(i);
				} else {
					if (i<= (getViewBean().getViewStyleBean().getShowNumItem() * 3 - 1)) {
						loadView(i);
					}else{
						break;
					}
				}
			}
			if (!isShowAll) {
				// The more tile is added only when items were left out; for example, 7 items with
				// getShowNumItem() 2 gives 7 > 6.
				if (getViewBean().getListDataBean().size() > (getViewBean()
						.getViewStyleBean().getShowNumItem() * 3)) {
					LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
					LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
					LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);

					LinearLayout imageViewContainer = (LinearLayout) LayoutInflater
							.from(getContext()).inflate(
									R.layout.grid5_style_adapter, null);
					// setPadding takes left, top, right, bottom, so the margin array is read as
					// [1] left, [0] top, [3] right, [2] bottom, the same mapping loadView uses.
					if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
						imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
					}
					LoadingImageView mImg = (LoadingImageView) imageViewContainer
							.findViewById(R.id.grid5_style_adapter_img);
					mImg.setBackgroundResource(R.drawable.more_item_1);
					TextView mTitle = (TextView) imageViewContainer
							.findViewById(R.id.grid5_style_adapter_title);
					mTitle.setVisibility(View.GONE);
					imageViewContainer.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// A new page takes the current page's title and holds a clone of this
							// view bean with showAllInView set to 1, so the new view's initView
							// loads every item. Any exception from cloning or switching pages is
							// only printed.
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
					// Chooses the more tile's slot from the number of tiles already placed. A
					// multiple of 3 means the last row is full, so the third column's last tile is
					// removed and replaced and the row count stays the same; for example, 6 tiles
					// become 5 items plus the more tile.
					if ((mContainer1.getChildCount()
							+ mContainer2.getChildCount() + mContainer3
								.getChildCount()) % 3 == 0) {
						if (mContainer3.getChildCount() > 0) {
							mContainer3.removeViewAt(mContainer3.getChildCount() -1);
						}
						mContainer3.addView(imageViewContainer);
					}
					else if ((mContainer1.getChildCount()
							+ mContainer2.getChildCount() + mContainer3
								.getChildCount()) % 3 == 1) {
						// With one tile in the last row, the more tile takes the second column's
						// slot.
						mContainer2.addView(imageViewContainer);
					} else {
						// With two tiles in the last row, the more tile goes into the third
						// column.
						mContainer3.addView(imageViewContainer);
					}
				}
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Only a grid that shows the full list grows; a limited grid keeps its fixed rows and more
		// tile.
		if (isShowAll&&getViewBean().getListDataBean().size() > 0) {

			LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
			LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);
			// Loads from the current child count through the end of the list.
			for (int i = (mContainer1.getChildCount()+ mContainer2.getChildCount() + mContainer3
					.getChildCount()) ; i < getViewBean().getListDataBean().size(); i++) {
					loadView(i);
			}
		}
	}

	/**
	 * Builds the tile for list index i and appends it to column i % 3, so tiles must be loaded in
	 * ascending index order for the rows to line up. The image and background bitmaps arrive
	 * through ImageLoader callbacks after the tile is already placed.
	 */
	private void loadView(int i) {
		final DataBean mDataBean = getViewBean().getListDataBean().get(i);
		final LinearLayout convertView = (LinearLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.grid5_style_adapter, null);
		if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
			convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
		}
		final LoadingImageView mImg = (LoadingImageView) convertView
				.findViewById(R.id.grid5_style_adapter_img);
		final TextView mTitle = (TextView) convertView
				.findViewById(R.id.grid5_style_adapter_title);
		mTitle.setText(mDataBean.getTitle());
		mTitle.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mTitle.setTextSize(getViewBean().getViewStyleBean().getFont_size());
		// The title starts hidden and is shown if any added-content entry has attribute id 1 or if
		// the view style falls in 11001..19999.
		mTitle.setVisibility(View.GONE);

		if (mDataBean.getAddContent().size() > 0) {
			for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
				AddContentBean mAddContentBean = mDataBean.getAddContent()
						.get(j);
				if (mAddContentBean.getAttributeId() == 1) {
					mTitle.setVisibility(View.VISIBLE);
				}
			}
		}
		if ((getViewBean().getViewStyle() >= 11001)
				&& (getViewBean().getViewStyle() <= 19999)) {
			mTitle.setVisibility(View.VISIBLE);
		}
		// The callback sets the loaded bitmap as the image's background; a null params array
		// leaves the image unchanged.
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

		// For example, index 4 gives 4 % 3 == 1 and lands in the second column.
		if ((i % 3) == 0) {
			LinearLayout mContainer1 = (LinearLayout) findViewById(R.id.grid_style_5_1_container_view);
			mContainer1.addView(convertView);
		} else if ((i % 3) == 1) {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
			mContainer2.addView(convertView);
		} else {
			LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);
			mContainer3.addView(convertView);
		}
		// With a single item, the second and third columns each get an INVISIBLE tile built the
		// same way. INVISIBLE views still take layout space, so the row is measured with three
		// tiles while only the first is drawn.
		if (getViewBean().getListDataBean().size() == 1) {
			LinearLayout mContainer2 = (LinearLayout) findViewById(R.id.grid_style_5_2_container_view);
			LinearLayout mContainer3 = (LinearLayout) findViewById(R.id.grid_style_5_3_container_view);

			LinearLayout convertView2 = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.grid5_style_adapter, null);
			if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
				convertView2.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
			}
			LinearLayout convertView3 = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.grid5_style_adapter, null);
			if (getViewBean().getViewStyleConfig()!=null&&!getViewBean().getViewStyleConfig().equals("")) {
				convertView3.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);
			}
			convertView2.setVisibility(View.INVISIBLE);
			convertView3.setVisibility(View.INVISIBLE);
			mContainer2.addView(convertView2);
			mContainer3.addView(convertView3);
		}
	}



}
