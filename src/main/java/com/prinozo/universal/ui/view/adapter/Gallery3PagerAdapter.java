/*
 * Supplies a Gallery widget with one LoadingImageView per DataBean, sized from the width and
 * height set beforehand. Each view's background is filled by an asynchronous ImageLoader request.
 * It also stores a reflection ratio and a reflection gap, and the gap can be read back through
 * getReflectionGap.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.support.LoadingImageView;

import java.util.List;

public class Gallery3PagerAdapter extends BaseAdapter {
	
    private float width = 0;
    private float height = 0;
    private float imageReflectionRatio;
    private float reflectionGap;
    
	private List<DataBean> mListBean= null;
	private RootViewInterface mCallBack=null;
	private final Context mContext;

	public Gallery3PagerAdapter(Context context, List<DataBean> list,
			RootViewInterface callBack) {
		mContext = context;
		mListBean = list;
		mCallBack = callBack;
	}
	
    /**
     * Width and height must be set before views are created. They are applied only when a new view
     * is made, and a recycled view keeps the size it was built with.
     */
    public synchronized void setWidth(float width) {
        this.width = width;
    }

    public synchronized void setHeight(float height) {
        this.height = height;
    }
	
	@Override
	public Object getItem(int position) {
		return mListBean.get(position);
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public final synchronized long getItemId(int position) {
        // Item ids are just positions, so they change when the list is reordered.
        return position;
	}

	@Override
	public final synchronized View getView(final int position, View convertView, ViewGroup parent) {
		LoadingImageView mImageView;
        if (convertView == null) {
            mImageView = new LoadingImageView(mContext);
            // Float sizes are cut down by the int cast, so 120.7 becomes 120.
            mImageView.setLayoutParams(new Gallery.LayoutParams(
                    (int) width, (int) height));
        } else {
            mImageView = (LoadingImageView) convertView;
        }
        DataBean mDataBean = mListBean.get(position);
        
        // A final copy, so the anonymous callback can reach the view that asked for the bitmap.
        final LoadingImageView view=mImageView;
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(),
				mImageView, new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							view.setBackgroundDrawable(params[0]);
						}
						return null;
					}
				}, mDataBean.getImageUrl());
		return mImageView;
	}

	public void setWidthRatio(float ratio) {
		this.imageReflectionRatio=ratio;
	}
	public void setReflectionGap(float gap) {
		this.reflectionGap=gap;
	}
	
	public float getReflectionGap(){
		return  reflectionGap;
	}
}
