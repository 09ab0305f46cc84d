/*
 * Supplies a view pager with one page per DataBean, each showing a remotely loaded image and a
 * title styled from the ViewBean. A page is inflated the first time its position is shown and
 * stored in viewList. It is reused whenever the pager asks for that position again, since
 * destroyItem only detaches it. Each time a page is bound, its image load starts, title visibility
 * is worked out again and a click listener carrying the item and callback is attached.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class Gallery1PagerAdapter extends PagerAdapter {
    private List<DataBean> mListBean= null;
    /**
     * Holds every page inflated so far, in order of creation. Pages are never removed from it, so
     * a page the pager destroyed is reused as it is when its position comes back.
     */
    private List<View> viewList=null;
    private RootViewInterface mCallBack=null;
    private Context mContext=null;
    private ViewBean viewBean;

    public Gallery1PagerAdapter(Context context, List<DataBean> list,
                                RootViewInterface callBack,ViewBean viewBean) {
        mContext = context;
        mListBean = list;
        mCallBack = callBack;
        this.viewBean=viewBean;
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
        // Only detaches the page from the pager. The view stays in viewList, which lets
        // instantiateItem add the same view back later without inflating it again.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder=null;
        View convertView=null;
        // Reuse relies on pages first being created in ascending position order with no gaps,
        // because a new page is appended rather than placed at its position. If position 2 were
        // created first, it would sit at index 0.
        if(viewList!=null&&viewList.size()>position){
            convertView=viewList.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.gallery1_style_adapter, null);
            FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
            convertView.setLayoutParams(layoutParams);

            // The margin array is read as top, left, bottom, right and passed to setPadding as
            // left, top, right, bottom. For {10, 20, 30, 40} the padding is left 20, top 10, right
            // 40, bottom 30.
            convertView.setPadding(viewBean.getViewStyleBean().getMarginArray()[1],
                    viewBean.getViewStyleBean().getMarginArray()[0],viewBean.getViewStyleBean().getMarginArray()[3],
                    viewBean.getViewStyleBean().getMarginArray()[2]);
            holder = new ViewHolder();
            holder.csIcon = (LoadingImageView) convertView.findViewById(R.id.gallery1_style_adapter_img);
            holder.mTextView = (TextView) convertView.findViewById(R.id.gallery1_style_adapter_title);
            convertView.setTag(holder);
            viewList.add(convertView);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        DataBean mDataBean = mListBean.get(position);
        ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), holder.csIcon, new LoadProcessor(holder), mDataBean.getImageUrl());
        holder.mTextView.setText(mDataBean.getTitle());
        holder.mTextView.setTextColor(viewBean.getViewStyleBean().getFont_color());
        holder.mTextView.setTextSize(viewBean.getViewStyleBean().getFont_size());
        // The title is hidden first because a reused page keeps its earlier visibility. It is then
        // shown only if any add-content entry has attribute id 1.
        holder.mTextView.setVisibility(View.GONE);
        if (mDataBean.getAddContent().size() > 0) {
            for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
                AddContentBean mAddContentBean=(AddContentBean) mDataBean.getAddContent().get(j);
                if (mAddContentBean.getAttributeId() == 1) {
                    holder.mTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        convertView.setOnClickListener(new MyOnClickListener(mDataBean,mContext,mCallBack));
        container.addView(convertView);
        return convertView;
    }

    protected class ViewHolder {
        LoadingImageView csIcon;
        TextView mTextView;
    }
    /**
     * The image loader runs this callback with the fetched bitmap. It draws into the holder that
     * the loader was given for this page, and leaves the view as it is when no bitmap array
     * arrives.
     */
    class LoadProcessor implements Processor<Bitmap, Void> {
        private ViewHolder mHolder = null;

        public LoadProcessor(ViewHolder holder){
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
