/*
 * Pages a ViewPager over the image list of one content record, one page per image. instantiateItem
 * reuses a page view kept in mViewList or inflates a new one, loads the image through ImageLoader
 * with LoadProcessor drawing it, and fills in a fixed title and the record's description. Tapping
 * the image opens ImageBrowser, and tapping the layout or the description text swaps which of the
 * two is visible. destroyItem only detaches a view, and mViewList keeps it for the next
 * instantiateItem call at that index.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

public class Detail7cAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Taken once from the content record in the constructor; getCount reads its size, so a null
     * list gives an empty pager.
     */
    private PbUniversalBasic.PbContentImgList mPbContentImgList;
    /**
     * Views created so far, in creation order; it is never cleared, so each index gets a view
     * built at most once.
     */
    private List<View> mViewList;
    private PbUniversal.PbAppContentSC mPbAppContentSC;

    public Detail7cAdapter(Context context, PbUniversal.PbAppContentSC PbAppContentSC) {
        mContext = context;
        mPbAppContentSC = PbAppContentSC;
        mPbContentImgList = PbAppContentSC.getPbAppContent().getPbContentImgList();
        mInflater = LayoutInflater.from(context);
        mViewList = new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return mPbContentImgList == null ? 0 : mPbContentImgList.getPbContentImgListCount();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    class ViewHolder {
        LoadingImageView mImage;
        TextView mText1;
        TextView mText2;
        LinearLayout mLayout;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder mHolder;
        View convertView = null;
        // Reuses the view at index position when the cache reaches that far; otherwise a new view
        // is inflated, tagged with its holder and appended.
        if (mViewList != null && mViewList.size() > position) {
            convertView = mViewList.get(position);
        }
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail7c_adapter, null);
            mHolder.mImage = (LoadingImageView) convertView.findViewById(R.id.detail7c_adapter_img);
            mHolder.mText1 = (TextView) convertView.findViewById(R.id.detail7c_adapter_text1);
            mHolder.mText2 = (TextView) convertView.findViewById(R.id.detail7c_adapter_text2);
            mHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.detail7c_adapter_layout);
            convertView.setTag(mHolder);
            mViewList.add(convertView);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // 拿到图片URL
        final PbUniversalBasic.PbContentImg pbContentImg = mPbContentImgList.getPbContentImgList(position);
        String url = pbContentImg.getVarImgUrl();
        // A null URL is replaced so that neither the source nor the last argument of loadBitmap is
        // null.
        if (url == null) {
            url = "";
        }
        ImageLoader.getInstance(mContext).loadBitmap(url, mHolder.mImage, new LoadProcessor(mHolder.mImage), url);

        // 设置标题
        mHolder.mText1.setText("详情");

        mHolder.mImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageBrowser.class);
                // The "urls" extra carries this page's single image URL as a plain string, read
                // again from the record at click time.
                String url = pbContentImg.getVarImgUrl();
                intent.putExtra("urls", url);
                mContext.startActivity(intent);
            }
        });

        // 设置内容
        PbUniversalBasic.PbAppContent pbAppContent = mPbAppContentSC.getPbAppContent();
        // The description comes from the whole record, so every page shows the same text; a null
        // or empty one leaves the view's previous text in place.
        String sumary = pbAppContent.getVarContentDescrip();

        if (sumary != null && sumary.length() > 0) {
            mHolder.mText2.setText(sumary);
        }

        // The final copy lets the click listeners below reach the holder.
        final ViewHolder holder = mHolder;
        mHolder.mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the layout shows the description and hides the layout; tapping the
                // description undoes this, so after any tap just one of the two is visible.
                holder.mText2.setVisibility(View.VISIBLE);
                holder.mLayout.setVisibility(View.GONE);
            }
        });

        mHolder.mText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.mText2.setVisibility(View.GONE);
                holder.mLayout.setVisibility(View.VISIBLE);
            }
        });
        // ViewGroup.addView throws when the view still has a parent; such an exception is printed
        // and the view is returned anyway.
        try {
            container.addView(convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class LoadProcessor implements Processor<Bitmap, Void> {

        LoadingImageView v;

        public LoadProcessor(LoadingImageView v) {
            this.v = v;
        }

        /**
         * Draws the first loaded bitmap as the view's background; a null array leaves the view
         * untouched.
         */
        @Override
        public Void execute(Bitmap... params) {
            if (params != null) {
                Bitmap bitmap = params[0];
                v.setBackgroundDrawable(bitmap);
            }
            return null;
        }
    }
}
