/*
 * Supplies a view pager with one page per DataBean, each showing an image fetched through
 * ImageLoader and the item's title. Pages are inflated once per position, kept in viewList and
 * added back when the pager returns to that position, so destroyItem only detaches them. Each bind
 * restarts the image load and attaches a click listener built from the item, context and callback.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class Gallery2PagerAdapter extends PagerAdapter {
	private List<DataBean> mListBean= null;
	private RootViewInterface mCallBack=null;
	private Context mContext=null;
	/**
	 * Pages in creation order. An index matches its position only while positions are first
	 * requested in ascending order without gaps, since new pages are appended.
	 */
	private List<View> viewList=null;

	public Gallery2PagerAdapter(Context context, List<DataBean> list,
			RootViewInterface callBack) {
		mContext = context;
		mListBean = list;
		mCallBack = callBack;
		viewList=new ArrayList<View>();
	}
	
	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is kept in viewList after removal so it can be added back unchanged.
		container.removeView(viewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewHolder holder=null;
		View convertView=null;
		if(viewList!=null&&viewList.size()>position){
			convertView=viewList.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
        if (convertView == null) { 
    		convertView = LayoutInflater.from(mContext).inflate(
    				 R.layout.gallery2_style_adapter, null);
            holder = new ViewHolder();
            holder.csIcon = (LoadingImageView) convertView.findViewById(R.id.gallery2_style_adapter_img);
            holder.mTitle = (TextView) convertView.findViewById(R.id.gallery2_style_adapter_title);
            holder.mAddition = (LinearLayout) convertView.findViewById(R.id.gallery2_style_adapter_add);
            holder.mAddition1 = (TextView) convertView.findViewById(R.id.gallery2_style_adapter_add1);
            holder.mAddition2 = (TextView) convertView.findViewById(R.id.gallery2_style_adapter_add2);
            convertView.setTag(holder);
            viewList.add(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        DataBean mDataBean = mListBean.get(position);
        ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), holder.csIcon, new LoadProcessor(holder), mDataBean.getImageUrl());
        holder.mTitle.setText(mDataBean.getTitle());
        // The addition row is hidden on every bind, so no page shows it whatever its content.
        holder.mAddition.setVisibility(View.GONE);
        convertView.setOnClickListener(new MyOnClickListener(mDataBean,mContext,mCallBack));
		container.addView(convertView);
	
		return convertView;
	}

    protected class ViewHolder {
        LoadingImageView csIcon;
        TextView mTitle,mAddition1,mAddition2;
        LinearLayout mAddition;
    }
    
    /**
     * Receives the bitmap from the image loader and sets it as the background of this page's image
     * view. With no bitmap array it leaves the view untouched.
     */
    class LoadProcessor implements Processor<Bitmap, Void> {
    	private ViewHolder mHolder = null;
    	
		public LoadProcessor(ViewHolder holder) {
			mHolder = holder;
		}
		
		@Override
		public Void execute(Bitmap... params) {
			if (params != null) {
				mHolder.csIcon.setBackgroundDrawable(params[0]);
			}
			return null;
		}
		
	}
}
