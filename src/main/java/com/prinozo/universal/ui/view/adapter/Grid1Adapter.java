/*
 * Fills grid cells from a list of DataBean items, each cell showing an image loaded through
 * ImageLoader and a title. Cells are recycled through a view holder. The title is shown only for
 * items with an add-content entry of attribute id 1. Every cell gets a click listener built from
 * its item and the callback.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

public class Grid1Adapter extends BaseAdapter {
	private List<DataBean> mListBean= null;
	private RootViewInterface mCallBack=null;
	private Context mContext=null;
	
	public Grid1Adapter(Context context, List<DataBean> list ,RootViewInterface callBack) {
		mContext = context;
		mListBean = list;
		mCallBack = callBack;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid1_style_adapter, null);
			mHolder = new ViewHolder();
			mHolder.mImg = (LoadingImageView) convertView.findViewById(R.id.grid1_style_adapter_img);
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.grid1_style_adapter_title);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		DataBean mDataBean = mListBean.get(position);
		
		mHolder.mTitle.setText(mDataBean.getTitle());
		// The title is hidden first because a recycled cell keeps its old visibility. One matching
		// entry is enough to show it.
		mHolder.mTitle.setVisibility(View.GONE);
		if(mDataBean.getAddContent().size()>0){
			for (int i = 0; i < mDataBean.getAddContent().size(); i++) {
				AddContentBean mAddContentBean=(AddContentBean) mDataBean.getAddContent().get(i);
				if(mAddContentBean.getAttributeId()==1){
					mHolder.mTitle.setVisibility(View.VISIBLE);
				}
			}
		}
		final ViewHolder holderRef = mHolder;
		final int tempPosition=position;
		// Tags the image view with the position so the callback can tell whether the cell still
		// shows this item. If the cell was reused for another position before the bitmap arrives,
		// the tag differs and the bitmap is ignored.
		holderRef.mImg.setTag(position);
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(),
				mHolder.mImg, new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... params) {
						if (params != null && holderRef.mImg.getTag().equals(tempPosition)) {
							holderRef.mImg.setBackgroundDrawable(params[0]);
						}
						return null;
					}

				}, mDataBean.getImageUrl());
		
		// A new listener is set on each bind so a recycled cell reports its current item.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean,mContext,mCallBack));
		return convertView;
	}

	private class ViewHolder {
		LoadingImageView mImg;
		TextView mTitle;
	}
}
