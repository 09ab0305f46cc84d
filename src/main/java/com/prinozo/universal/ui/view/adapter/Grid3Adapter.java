/*
 * Binds a list of DataBean entries to grid cells that each show one image loaded through
 * ImageLoader. getView reuses recycled cell views through a ViewHolder kept in the view's tag. It
 * then asks ImageLoader for the entry's image URL and attaches a MyOnClickListener built from the
 * entry, the context and the RootViewInterface callback given to the constructor.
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

public class Grid3Adapter extends BaseAdapter {

    private List<DataBean> mListBean;

    private Context mContext = null;

    private RootViewInterface mCallBack;

    public Grid3Adapter(Context context, List<DataBean> mListBean, RootViewInterface callBack) {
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
        ViewHolder mHolder;
        // A null convertView means no recycled cell is available, so the layout is inflated and
        // its image view is cached in a ViewHolder stored as the view's tag. Later binds of the
        // same view read the holder back instead of searching the view tree again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid3_style_adapter, null);
            mHolder = new ViewHolder();
            mHolder.mImg = (LoadingImageView) convertView.findViewById(R.id.grid3_style_adapter_img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final DataBean mDataBean = mListBean.get(position);

        final int tempPosition = position;
        final ViewHolder itemHolder = mHolder;

        // Tagging the image view with the position lets the load callback tell whether this view
        // still shows the same entry. For example, a recycled cell re-tagged for position 7
        // ignores a late bitmap requested for position 2.
        mHolder.mImg.setTag(position);
        ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), mHolder.mImg, new Processor<Bitmap, Void>() {

            @Override
            public Void execute(Bitmap... param) {
                // The bitmap is applied only when the tag still equals the position captured when
                // the load was started.
                if (param != null && itemHolder.mImg.getTag().equals(tempPosition)) {
                    itemHolder.mImg.setBackgroundDrawable(param[0]);
                }
                return null;
            }
        }, mDataBean.getImageUrl());

        // A new listener is set on every bind, so a recycled cell never keeps the click target of
        // its previous entry.
        convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));
        return convertView;
    }

    private class ViewHolder {
        LoadingImageView mImg;
    }

}
