/*
 * Builds a vertical list of title rows from the view bean's data list inside the list_title_1_view
 * container, and rebuilds every row from scratch whenever the data changes. initView stores the
 * bean's list in mDataList and calls onDataChanaged, which picks one of two layouts. When the
 * style's background_list contains "http", rows come from loadView with a remotely loaded
 * background. Otherwise rows get top, middle, last or single drawables by position. When not
 * everything is shown, a "more" image opens a new page holding a clone of the view bean set to
 * show all, and notifyDataSetChanged merges new titles into mDataList and rebuilds.
 */
package com.prinozo.universal.ui.view.noscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
import com.prinozo.universal1512.R;

import java.util.ArrayList;

public class ListTile1View extends RootView {

	/**
	 * Working list of entries used by initView, notifyDataSetChanged and onDataChanaged; it is
	 * written back into the view bean at the start of every rebuild, and all later reads in
	 * onDataChanaged go through the bean.
	 */
	private ArrayList<DataBean> mDataList;

	/**
	 * 是否显示全部条目
	 */
	boolean isShowAll = true;

	/**
	 * 列表容器
	 */
	private LinearLayout mContainer = null;

	/**
	 * Must run before notifyDataSetChanged, because mDataList stays null until this assignment and
	 * the merge there iterates it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initView() {

		setDisplayView(R.layout.list_title_1_view);

		mDataList = (ArrayList<DataBean>) getViewBean().getListDataBean();

		onDataChanaged();
	}

	/**
	 * Clears the container and re-adds every row, so calling it again never duplicates rows; the
	 * container is looked up by id on each call.
	 */
	@SuppressWarnings("unchecked")
	private void onDataChanaged() {
		mContainer = (LinearLayout) findViewById(R.id.list_title_1_view);
		// Removing all children first is what lets a rebuild replace the list; without it new rows
		// would be appended after the old ones.
		mContainer.removeAllViews();

		getViewBean().setListDataBean((ArrayList<DataBean>) mDataList);

		// Only a non-null background_list containing "http" takes the remote-background path; null
		// or any other value falls to the else branch with drawable-based row shapes.
		if (getViewBean().getViewStyleBean().getBackground_list() != null && getViewBean().getViewStyleBean().getBackground_list().contains("http")) {

			if (getViewBean().getListDataBean().size() > 0) {
				// showAllInView of 1 shows everything and 0 limits the rows; any other value
				// leaves isShowAll as it was, which is true on the first build.
				if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
					isShowAll = true;
				} else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
					isShowAll = false;
				}

				// 遇到第一个不需要显示的条目即停止加载
				for (int i = 0; i < getViewBean().getListDataBean().size()
						&& (getViewBean().getListDataBean().size() - 1 == i || isShowAll || i < getViewBean().getViewStyleBean().getShowNumItem() - 1)
						&& (isShowAll || getViewBean().getListDataBean().size() != 1); i++) {

					// The loop stops at the first index that fails, so with isShowAll false only
					// indices below showNumItem - 1 load, plus the final index if it is reached in
					// sequence. Example: 5 items and showNumItem 3 load indices 0 and 1 and stop
					// at 2; 3 items and showNumItem 3 load 0, 1 and then 2 because it is the last.
					// With isShowAll false and a single item nothing loads.
					loadView(i);
				}

				// In this branch the more image is added whenever isShowAll is false, even when
				// every item was already loaded.
				if (isShowAll == false) {
					// 显示更多
					final LinearLayout imageViewContainer = new LinearLayout(getContext());

					ImageView imageView = new ImageView(getContext());

					FrameLayout.LayoutParams layoutParams = null;

					// Size and padding are set only when a style config string is present;
					// otherwise the container keeps default sizing. Height is listHeight plus the
					// top (index 0) and bottom (index 2) margins, and padding is left index 1, top
					// 0, right 3, bottom 2, matching the rows from loadView.
					if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
						layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
								+ getViewBean().getViewStyleBean().getMarginArray()[2]);

						imageViewContainer.setLayoutParams(layoutParams);
						imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean()
								.getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);

					}

					imageView.setBackgroundResource(R.drawable.more_item);

					imageView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// The new page is titled like the current page and holds a single
							// child, a clone of this view bean.
							final PageBean pageBean = new PageBean();
							pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());

							try {
								final ViewBean viewBean = (ViewBean) getViewBean().clone();
								// Forces the full list on the opened page; any exception from
								// cloning or switching pages is printed and the click then has no
								// further effect.
								viewBean.getViewStyleBean().setShowAllInView(1);
								pageBean.getListChild().add(viewBean);

								MainActivity.sMainActivity.setCurrentPageView(pageBean);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					imageViewContainer.addView(imageView);
					mContainer.addView(imageViewContainer);

				}

			}
		}

		else {

			// Drawable-based branch: backgrounds give a grouped look with distinct top, middle,
			// last and single-row shapes.
			if (getViewBean().getListDataBean().size() > 0) {
				if (getViewBean().getViewStyleBean().getShowAllInView() == 1) {
					isShowAll = true;
				} else if (getViewBean().getViewStyleBean().getShowAllInView() == 0) {
					isShowAll = false;
				}

				// A lone item gets the single-row background and is shown even when isShowAll is
				// false.
				if (getViewBean().getListDataBean().size() == 1) {

					DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(0);

					View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);

					FrameLayout.LayoutParams params = null;

					// With a style config, height is listHeight plus an extra dimension; without
					// one, a fixed pixel dimension is used.
					if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight()
								+ (int) (getContext().getResources().getDimension(R.dimen.preference_top_single_height_add)));
					} else {
						params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height)));

					}

					convertView.setLayoutParams(params);

					TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
					mTextView.setText(mDataBean.getTitle());

					mTextView.setTextColor(getViewBean().getViewStyleBean().getFont_color());
					mTextView.setTextSize(getViewBean().getViewStyleBean().getFont_size());
					convertView.setBackgroundResource(R.drawable.preference_single_item);

					convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

					mContainer.addView(convertView);

				} else {
					// When isShowAll is false and showNumItem is 1 the body never runs, so no rows
					// appear and only the more image below may be added.
					for (int i = 0; i < getViewBean().getListDataBean().size() && (isShowAll || getViewBean().getViewStyleBean().getShowNumItem() != 1); i++) {

						// Indices below showNumItem - 1 are drawn; the final index also qualifies,
						// but only if it is reached before the break below.
						if (getViewBean().getListDataBean().size() - 1 == i || isShowAll || i < getViewBean().getViewStyleBean().getShowNumItem() - 1) {

							DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(i);

							// The first row gets the top drawable, rows before the final index the
							// middle drawable, and the final index the bottom drawable.
							if (i == 0) {

								View convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);

								FrameLayout.LayoutParams layoutParams = null;

								if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + (int) getContext().getResources().getDimension(R.dimen.preference_top_single_height_add));
								} else {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) getContext().getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));

								}

								convertView1.setLayoutParams(layoutParams);

								TextView mTextView1 = (TextView) convertView1.findViewById(R.id.list_title_1_adapter_title);
								mTextView1.setText(mDataBean.getTitle());

								mTextView1.setTextColor(getViewBean().getViewStyleBean().getFont_color());
								mTextView1.setTextSize(getViewBean().getViewStyleBean().getFont_size());

								convertView1.setBackgroundResource(R.drawable.preference_top_item);

								convertView1.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

								mContainer.addView(convertView1);

							} else if (i >= 1 && i < getViewBean().getListDataBean().size() - 1) {

								View convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);

								FrameLayout.LayoutParams layoutParams = null;

								if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) getViewBean().getViewStyleBean().getListHeight());
								} else {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height));

								}
								convertView1.setLayoutParams(layoutParams);

								TextView mTextView1 = (TextView) convertView1.findViewById(R.id.list_title_1_adapter_title);
								mTextView1.setText(mDataBean.getTitle());

								mTextView1.setTextColor(getViewBean().getViewStyleBean().getFont_color());
								mTextView1.setTextSize(getViewBean().getViewStyleBean().getFont_size());

								convertView1.setBackgroundResource(R.drawable.preference_item);

								convertView1.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));
								mContainer.addView(convertView1);

							} else {

								View convertView1 = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);

								FrameLayout.LayoutParams layoutParams = null;
								if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) getViewBean().getViewStyleBean().getListHeight());
								} else {
									layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) getContext().getResources().getDimensionPixelSize(R.dimen.preference_item_height));

								}
								convertView1.setLayoutParams(layoutParams);

								TextView mTextView1 = (TextView) convertView1.findViewById(R.id.list_title_1_adapter_title);
								mTextView1.setText(mDataBean.getTitle());

								mTextView1.setTextColor(getViewBean().getViewStyleBean().getFont_color());
								mTextView1.setTextSize(getViewBean().getViewStyleBean().getFont_size());

								convertView1.setBackgroundResource(R.drawable.preference_last_item);

								convertView1.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

								mContainer.addView(convertView1);

							}

						} else {
							// 未显示全部时，把已加载的最后一条设为底部样式
							if (mContainer.getChildCount() > 1) {
								// Reached at the first index beyond the limit, where the last
								// drawn row is restyled as the bottom row before stopping.
								// Example: 5 items and showNumItem 3 draw row 0 (top) and row 1
								// (middle), then at index 2 row 1 becomes the bottom row. A single
								// drawn row keeps its top drawable.
								mContainer.getChildAt(mContainer.getChildCount() - 1).setBackgroundResource(R.drawable.preference_last_item);
							}

							break;
						}
					}

				}

				// Unlike the remote-background branch, the more image here is added only when the
				// list is longer than showNumItem.
				if (isShowAll == false && getViewBean().getListDataBean().size() > getViewBean().getViewStyleBean().getShowNumItem()) {
					// 显示更多
					final LinearLayout imageViewContainer = new LinearLayout(getContext());

					ImageView imageView = new ImageView(getContext());

					FrameLayout.LayoutParams layoutParams = null;

					if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
						layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
								+ getViewBean().getViewStyleBean().getMarginArray()[2]);

						imageViewContainer.setLayoutParams(layoutParams);
						imageViewContainer.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean()
								.getMarginArray()[3], getViewBean().getViewStyleBean().getMarginArray()[2]);

					}

					imageView.setBackgroundResource(R.drawable.more_item);

					imageView.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							final PageBean pageBean = new PageBean();
							pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());

							try {
								final ViewBean viewBean = (ViewBean) getViewBean().clone();
								viewBean.getViewStyleBean().setShowAllInView(1);
								pageBean.getListChild().add(viewBean);

								MainActivity.sMainActivity.setCurrentPageView(pageBean);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});

					imageViewContainer.addView(imageView);
					mContainer.addView(imageViewContainer);

				}

			}
		}

	}

	public ListTile1View(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);

	}

	/**
	 * Acts only while all items are shown, so a limited view ignores updates. Each bean entry
	 * whose title matches no title in mDataList is appended (TextUtils.equals treats two null
	 * titles as equal), so title duplicates are dropped and existing order is kept before the full
	 * rebuild.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void notifyDataSetChanged() {
		if (isShowAll) {
			if (getViewBean().getListDataBean().size() > 0) {
				ArrayList<DataBean> newData = (ArrayList<DataBean>) getViewBean().getListDataBean();
				boolean isExist = false;
				for (DataBean db : newData) {
					isExist = false;
					for (DataBean db2 : mDataList) {
						if (TextUtils.equals(db.getTitle(), db2.getTitle())) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						mDataList.add(db);
					}
				}

				onDataChanaged();
			}
		}
	}

	/**
	 * Builds row i for the remote-background path and appends it, so rows appear in the order
	 * loadView is called. The row gets the plain item drawable at once; the background_list image
	 * loads asynchronously and goes onto the title text view, not the row.
	 */
	private void loadView(final int i) {

		final DataBean mDataBean = (DataBean) getViewBean().getListDataBean().get(i);

		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_title_1_adapter, null);

		FrameLayout.LayoutParams layoutParams = null;

		// Size and padding apply only when a style config is present, using the same margin index
		// order as the more image.
		if (getViewBean().getViewStyleConfig() != null && !getViewBean().getViewStyleConfig().equals("")) {
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, getViewBean().getViewStyleBean().getListHeight() + getViewBean().getViewStyleBean().getMarginArray()[0]
					+ getViewBean().getViewStyleBean().getMarginArray()[2]);

			convertView.setLayoutParams(layoutParams);
			convertView.setPadding(getViewBean().getViewStyleBean().getMarginArray()[1], getViewBean().getViewStyleBean().getMarginArray()[0], getViewBean().getViewStyleBean().getMarginArray()[3],
					getViewBean().getViewStyleBean().getMarginArray()[2]);

		}

		final TextView mTextView = (TextView) convertView.findViewById(R.id.list_title_1_adapter_title);
		mTextView.setText(mDataBean.getTitle());

		mTextView.setTextColor(getViewBean().getViewStyleBean().getFont_color());
		mTextView.setTextSize(getViewBean().getViewStyleBean().getFont_size());

		convertView.setBackgroundResource(R.drawable.preference_item);

		ImageLoader.getInstance(getContext()).loadBitmap(getViewBean().getViewStyleBean().getBackground_list(), convertView, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {

				// Guards only against a null argument array; params[0] is used as the bitmap.
				if (params != null) {
					mTextView.setBackgroundDrawable(new BitmapDrawable(params[0]));
				}
				return null;
			};
		}, getViewBean().getViewStyleBean().getBackground_list());

		convertView.setOnClickListener(new MyOnClickListener(mDataBean, getContext(), this));

		// Looked up by the same id that onDataChanaged cleared, so the row is appended after the
		// rows already added.
		LinearLayout mContainer = (LinearLayout) findViewById(R.id.list_title_1_view);
		mContainer.addView(convertView);

	}

}
