/*
 * Adapts a list of DataBean entries to rows that each show a single image, loaded through
 * ImageLoader from the entry's image URL. getView looks up the image view and tags it with the row
 * position, so the asynchronous load callback can skip views recycled for another row. It also
 * installs a MyOnClickListener carrying the entry, context and RootViewInterface callback.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

public class ListImageAdapter extends BaseAdapter {
	private List<DataBean> mListBean;

	private Context mContext;
	private RootViewInterface mCallBack;

	public ListImageAdapter(Context context, List<DataBean> mListBean,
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoadingImageView mImageView;
		// Both branches look up the image view by id, and no holder is cached, so every bind,
		// including binds of recycled rows, runs findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_image_adapter, null);
			mImageView = (LoadingImageView) convertView
					.findViewById(R.id.list_image_adapter_image);

		} else {
			mImageView = (LoadingImageView) convertView
					.findViewById(R.id.list_image_adapter_image);
		}

		DataBean mDataBean = mListBean.get(position);
		final int tempPositon = position;
		final LoadingImageView imageView = mImageView;
		// The position tag is compared in the callback below. If the row was rebound to another
		// position before the bitmap arrived, the bitmap is not applied.
		mImageView.setTag(position);
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), mImageView
				, new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... param) {
						if(param != null && imageView.getTag().equals(tempPositon)){
							imageView.setBackgroundDrawable(param[0]);
						}
						return null;
					}
				}, mDataBean.getImageUrl());

		// Replacing the listener on each bind keeps a recycled row from opening its former entry.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,
				mContext, mCallBack));
		return convertView;
	}

}
