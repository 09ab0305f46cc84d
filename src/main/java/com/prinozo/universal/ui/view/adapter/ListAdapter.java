package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * List rows with a title, an image and a description. Unread items show in bold.
 */
public class ListAdapter extends BaseAdapter {

	private List<DataBean> mListBean;

	private Context mContext;
	private RootViewInterface mCallBack;

	public ListAdapter(Context context, List<DataBean> mListBean,
			RootViewInterface callBack) {
		this.mContext = context;
		this.mListBean = mListBean;
		this.mCallBack = callBack;
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends into the list object the adapter holds, which is the caller's own list, then
	 * redraws.
	 */
	public void addAll(List<DataBean> list) {
		mListBean.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_style_adapter, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) convertView
					.findViewById(R.id.list_style_adapter_title);
			mHolder.mImg = (LoadingImageView) convertView
					.findViewById(R.id.list_style_adapter_img);
			mHolder.mDescribe = (TextView) convertView
					.findViewById(R.id.list_style_adapter_describe);
			mHolder.mAddition = (LinearLayout) convertView
					.findViewById(R.id.list_style_adapter_add);
			mHolder.mAddition1 = (TextView) convertView
					.findViewById(R.id.list_style_adapter_add1);
			mHolder.mAddition2 = (TextView) convertView
					.findViewById(R.id.list_style_adapter_add2);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		DataBean mDataBean = mListBean.get(position);

		// Both typefaces are set, since a recycled row keeps whichever one it had last.
		if (mDataBean.isRead() == false) {
			mHolder.mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			mHolder.mTitle.setTypeface(Typeface.DEFAULT);
		}

		mHolder.mTitle.setText(mDataBean.getTitle());

		final int tempPosition = position;
		final ViewHolder itemHolder = mHolder;

		// The position tag lets the load callback skip rows that were recycled in the meantime.
		mHolder.mImg.setTag(position);

		// The literal "default" means the bundled icon is used instead of loading an image.
		// getImageUrl must not be null here.
		if (mDataBean.getImageUrl().equals("default")) {
			mHolder.mImg.setImageResource(R.drawable.icon);
		} else {
			ImageLoader.getInstance(mContext).loadBitmap(
					mDataBean.getImageUrl(), mHolder.mImg,
					new Processor<Bitmap, Void>() {

						@Override
						public Void execute(Bitmap... param) {
							if (param != null
									&& itemHolder.mImg.getTag().equals(
											tempPosition)) {
								itemHolder.mImg.setBackgroundDrawable(param[0]);
							}
							return null;
						}
					}, mDataBean.getImageUrl());
		}

		mHolder.mDescribe.setText(mDataBean.getDescribe());

		// The additional-info block is hidden for every row.
		mHolder.mAddition.setVisibility(View.GONE);
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				mContext, mCallBack));

		return convertView;
	}
	
	/**
	 * Swaps in the new list without copying it, so later addAll calls write into that list.
	 */
	public void setData(List<DataBean> mListBean) {
		this.mListBean = mListBean;

		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView mTitle;
		LoadingImageView mImg;
		TextView mDescribe;
		LinearLayout mAddition;
		TextView mAddition1;
		TextView mAddition2;
	}

}
