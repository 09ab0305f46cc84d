/*
 * Lays out grid cells in which an item image is placed against an optional background image, with
 * a title below. When only a limited number of entries is shown, the last cell becomes a “more”
 * button. The constructor copies the style's margin array once into margins, and getCount fixes
 * count and may switch isShowAll to true; getView reads both, so it relies on getCount having run
 * first. getView sizes the image, background, frame and title from the ViewStyleBean and loads
 * images through ImageLoader. It then sets click handling that either opens an entry through
 * MyOnClickListener or opens a new page showing all entries.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.AddContentBean;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.bean.ViewStyleBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * @desc:背景图处理：背景图的坐标以Item为参照，根据背景图与内容项的相对位置计算两者的边距与尺寸，标题位于内容项下方。
 */
public class Grid7Adapter extends BaseAdapter {

    private Context mContext = null;

    private List<DataBean> mListBean;

    private RootViewInterface mCallBack;

    /**
     * When false, the grid is capped at getShowNumItem() × getRowNumItem() cells and the last cell
     * acts as a “more” entry. getCount sets it to true once the whole list fits within that cap.
     */
    private boolean isShowAll = true;

    /**
     * Cell count last computed by getCount; getView compares positions against count - 1 to find
     * the “more” cell.
     */
    private int count = 0;

    private ViewBean viewBean;

    /**
     * Four margins copied from getMarginArray(). Index 1 is applied as a right margin and index 3
     * as a left margin, while indexes 0 and 2 are added to heights.
     */
    float[] margins;

    /**
     * isShowAll chooses between showing every entry and the capped grid with a trailing “more”
     * cell. The margins are prepared here, before any getView call reads them.
     */
    public Grid7Adapter(Context context, ViewBean viewBean, RootViewInterface callBack, boolean isShowAll) {
        this.mContext = context;
        this.viewBean = viewBean;
        this.mListBean = viewBean.getListDataBean();
        this.mCallBack = callBack;
        this.isShowAll = isShowAll;

        convertPx2Local();
    }

    @Override
    public int getCount() {
        // Example: a cap of 2 × 3 gives 6. A list of 10 entries yields count 6, with position 5 as
        // the “more” cell. A list of 5 yields count 5 and switches this adapter to show-all for
        // good, so no “more” cell appears afterwards.
        if (isShowAll) {
            count = mListBean.size();
        } else {
            if (viewBean.getViewStyleBean().getShowNumItem() * viewBean.getViewStyleBean().getRowNumItem() >= mListBean.size()) {
                count = mListBean.size();
                isShowAll = true;
            } else {
                count = viewBean.getViewStyleBean().getShowNumItem() * viewBean.getViewStyleBean().getRowNumItem();
            }
        }
        return count;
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
        // Inflates the cell once and caches its five child views in a ViewHolder stored as the
        // view's tag, so recycled cells skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid7_style_adapter, null);
            mHolder = new ViewHolder();
            mHolder.mImg = (LoadingImageView) convertView.findViewById(R.id.grid7_style_adapter_img);
            mHolder.photoBg = (LoadingImageView) convertView.findViewById(R.id.grid7_style_photo_bg);
            mHolder.photoFrame = (RelativeLayout) convertView.findViewById(R.id.grid7_style_photo_frame);
            mHolder.tvBottomTilte = (TextView) convertView.findViewById(R.id.grid7_style_bottom_title);
            mHolder.titleContainer = (RelativeLayout)convertView.findViewById(R.id.grid7_style_title_container);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        Log.d("--->", "viewBean.getViewStyleBean().isShowTxt() == " + viewBean.getViewStyleBean().isShowTxt());

        // 第一步、获取数据信息
        final DataBean mDataBean = mListBean.get(position);

        final int tempPosition = position;
        // Positions are tagged so the item image callback further down can discard bitmaps that
        // arrive after the cell has been rebound to another position.
        mHolder.mImg.setTag(position);
        mHolder.photoBg.setTag(position);
        // 第二步、处理背景图坐标，与是否有背景图
        // ●●●●●● 第2.1步：获取内容项的宽高与背景图信息
        final ViewStyleBean viewStyleBean = viewBean.getViewStyleBean();
        float itemBgX = viewStyleBean.getItemBgX();
        float itemBgY = viewStyleBean.getItemBgY();
        float bgWidth = viewStyleBean.getBgWidth();
        float bgHeight = viewStyleBean.getBgHeight();
        String imageUrl = viewStyleBean.getItemBgUrl();
        float listWidth = viewStyleBean.getListWidth();
        float listHeight = viewStyleBean.getListHeight();

        // ●●●●●● 第2.2步：获取内容项的listParams参数，用于修改样式
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mHolder.mImg.getLayoutParams();
        imgParams.width = (int) listWidth;
        imgParams.height = (int) listHeight;
        LinearLayout.LayoutParams lpFrame = (LinearLayout.LayoutParams) mHolder.photoFrame.getLayoutParams();
        RelativeLayout.LayoutParams lpTxt = (RelativeLayout.LayoutParams) mHolder.tvBottomTilte.getLayoutParams();
        RelativeLayout.LayoutParams lpTitleContainer = (RelativeLayout.LayoutParams) mHolder.titleContainer.getLayoutParams();

        // ●●●●●● 第2.3步：URL为空，没有背景图样式
        if (TextUtils.isEmpty(imageUrl)) {

            mHolder.photoBg.setVisibility(View.GONE);
            imgParams.rightMargin = (int) margins[1];
            imgParams.leftMargin = (int)margins[3];
            lpTitleContainer.width = (int) (margins[1]+listWidth+margins[3]);
            lpTxt.topMargin = imgParams.height;
            // The title spans four fifths of the image width and is centred; a 100 px image gives
            // an 80 px title.
            lpTxt.width = (int) (4 * imgParams.width / 5f);
            lpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);

            lpFrame.height = (int) (margins[2]+listHeight+margins[0]);
            lpFrame.width = (int) (margins[1]+listWidth+margins[3]);
            lpFrame.bottomMargin = 0;

            // ●●●●●● 第2.4步：有背景图以及各种边界处理
        } else {
            LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams) mHolder.photoBg.getLayoutParams();
            photoParams.width = (int) bgWidth;
            photoParams.height = (int) bgHeight;
            mHolder.photoBg.setVisibility(View.VISIBLE);

            // ●●●●●● 第2.5步：背景图与Item的水平边界处理
            imgParams.leftMargin = 0;
            float leftMargin;
            if (itemBgX >= 0) {
                photoParams.leftMargin = 0;
                imgParams.leftMargin = (int) itemBgX;
                float msoBgRight = photoParams.leftMargin + bgWidth;
                float msoImgRight = imgParams.leftMargin + listWidth;
                // Example: with itemBgX 10, a background of 120 and an image of 100, the
                // background's right edge (120) beats the image's (110). The frame width is
                // therefore 120 plus the side margins, and the title container matches the
                // background width.
                if (msoBgRight > msoImgRight) {
                    photoParams.rightMargin = (int) margins[1];
                    photoParams.width = (int) bgWidth;
                    imgParams.width = (int) listWidth;
                    leftMargin = photoParams.width;
                    lpFrame.width =(int)(leftMargin+margins[3]+margins[1]);
                    lpFrame.bottomMargin = 0;
                    lpTitleContainer.width = (int) leftMargin;
                    lpTxt.width = (int) (4 * imgParams.width / 5f);
                    lpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    // Here the image reaches further right. The title container is offset by the
                    // image's left margin and takes the image width, and the frame is sized from
                    // the image's right edge.
                    imgParams.rightMargin = (int) margins[1];
                    imgParams.width = (int) listWidth;
                    photoParams.width = (int) bgWidth;
                    leftMargin = imgParams.leftMargin + imgParams.width;
                    lpTitleContainer.leftMargin = (int)imgParams.leftMargin;
                    lpTitleContainer.width = imgParams.width;
                    lpTxt.width = (int) (4 * imgParams.width / 5f);
                    lpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lpFrame.width =(int) (leftMargin+margins[3]+margins[1]);
                    lpFrame.bottomMargin = 0;
                }
            } else {
                imgParams.leftMargin = (int) 0;
                // Example: itemBgX -10 gives the background a left margin of 10. With a background
                // of 120 and an image of 100, the background's right edge (130) exceeds the
                // image's (100), so the else branch sizes the frame from 130.
                photoParams.leftMargin = (int) (imgParams.leftMargin - itemBgX);
                float msoImgRight = imgParams.leftMargin + listWidth;
                float msoBgRight = photoParams.leftMargin + bgWidth;
                if (msoImgRight > msoBgRight) {
                    imgParams.rightMargin = (int) margins[1];
                    imgParams.width = (int) listWidth;
                    photoParams.width = (int) bgWidth;
                    leftMargin = imgParams.width;
                    lpTitleContainer.width = imgParams.width;
                    lpTxt.width = (int) (4 * imgParams.width / 5f);
                    lpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lpFrame.width = (int) (leftMargin+margins[3]+margins[1]);
                    lpFrame.bottomMargin = 0;
                } else {
                    photoParams.rightMargin = (int) margins[1];
                    photoParams.width = (int) bgWidth;
                    imgParams.width = (int) listWidth;
                    leftMargin = photoParams.leftMargin + photoParams.width;
                    lpTitleContainer.width = imgParams.width;
                    lpTxt.width = (int) (4 * imgParams.width / 5f);
                    lpTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lpFrame.width =(int) (leftMargin+margins[3]+margins[1]);
                    lpFrame.bottomMargin = 0;
                }
            }

            // ●●●●●● 第2.6步：内容项与背景图的垂直边界处理
            imgParams.topMargin = 0;
            if (itemBgY >= 0) {
                photoParams.topMargin = 0;
                imgParams.topMargin = (int) (itemBgY);
                float msoBgBottom = photoParams.topMargin + bgHeight;
                float msoImgBottom = imgParams.topMargin + listHeight;
                if (msoBgBottom > msoImgBottom) {
                    photoParams.height = (int) (bgHeight);
                    imgParams.height = (int) (listHeight);
                    msoImgBottom = photoParams.height;
                } else {
                    imgParams.height = (int) (listHeight);
                    // photoParams.topMargin is 0 in this branch, so the height equals bgHeight.
                    photoParams.height = (int) (photoParams.topMargin + bgHeight);
                    msoImgBottom = (int) (imgParams.topMargin + listHeight);
                }
            } else {
                imgParams.topMargin = (int) (0);
                photoParams.topMargin = (int) (imgParams.topMargin - itemBgY);
                float msoImgBottom = imgParams.topMargin + listHeight;
                float msoBgBottom = photoParams.topMargin + bgHeight;
                if (msoImgBottom > msoBgBottom) {
                    photoParams.height = (int) (bgHeight);
                    imgParams.height = (int) (listHeight);
                    msoImgBottom = imgParams.height;
                } else {
                    photoParams.height = (int) (bgHeight);
                    imgParams.height = (int) (listHeight);
                    msoImgBottom = photoParams.height + photoParams.topMargin;
                }
            }
            // ●●●●●● 第2.8步：标题坐标处理
            lpTxt.height = (int) (margins[2] + margins[0]);
            lpTxt.topMargin = Math.max(imgParams.height + imgParams.topMargin, photoParams.height + photoParams.topMargin);

            lpFrame.leftMargin = (int)margins[3];
            lpFrame.topMargin = 0;
            lpFrame.bottomMargin = 0;
            lpFrame.height =lpTxt.topMargin+lpTxt.height;

            // 第三步、背景图导入
            final ViewHolder bgHolder = mHolder;
            // The background callback applies any non-null bitmap without comparing position tags.
            ImageLoader.getInstance(mContext).loadBitmap(imageUrl, mHolder.photoBg, new Processor<Bitmap, Void>() {
                @Override
                public Void execute(Bitmap... param) {
                    if(param == null ||param[0] == null) return null;
                    bgHolder.photoBg.setBackgroundDrawable(param[0]);
                    return null;
                }
            }, imageUrl);
        }

        // 第四步、文本信息与参数处理
        mHolder.tvBottomTilte.setText(mDataBean.getTitle());
        mHolder.tvBottomTilte.setTextColor(viewBean.getViewStyleBean().getFont_color());
        mHolder.tvBottomTilte.setTextSize(viewBean.getViewStyleBean().getFont_size());
        // Style 4056 shows the title only when at least one additional content entry has attribute
        // id 1. Style 12006 follows isShowTxt(). For any other style, the title's visibility is
        // not set here, so a recycled cell keeps the visibility from its previous bind.
        if (viewBean.getViewStyle() == 4056) {
            mHolder.tvBottomTilte.setVisibility(View.GONE);
            if (mDataBean.getAddContent().size() > 0) {
                for (int j = 0; j < mDataBean.getAddContent().size(); j++) {
                    AddContentBean mAddContentBean = mDataBean.getAddContent().get(j);
                    if (mAddContentBean.getAttributeId() == 1) {
                        mHolder.tvBottomTilte.setVisibility(View.VISIBLE);
                    }
                }
            }
            // “更多”项不显示标题
            if (!isShowAll && tempPosition == count - 1) {
                mHolder.tvBottomTilte.setVisibility(View.GONE);
            }
        } else if (viewBean.getViewStyle() == 12006) {
            // 标题只在允许显示文字且不是“更多”项时显示
            if (viewBean.getViewStyleBean().isShowTxt()) {
                if (!isShowAll && tempPosition == count - 1) {
                    mHolder.tvBottomTilte.setVisibility(View.GONE);
                } else {
                    mHolder.tvBottomTilte.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.tvBottomTilte.setVisibility(View.GONE);
            }
        }
        // 第五步、图片显示
        if (isShowAll) {
            String url = mDataBean.getImageUrl();
            final ViewHolder itemHolder = mHolder;
            ImageLoader.getInstance(mContext).loadBitmap(url, mHolder.mImg, new Processor<Bitmap, Void>() {

                @Override
                public Void execute(Bitmap... param) {
                    // The bitmap is applied only if the image view's tag still matches the
                    // position this load was started for.
                    if (param != null && itemHolder.mImg.getTag().equals(tempPosition)) {
                        itemHolder.mImg.setBackgroundDrawable(param[0]);
                    }
                    return null;
                }
            }, url);
            // The listener is replaced on each bind, so a recycled cell opens its current entry.
            convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));
        } else if (tempPosition != count - 1) {// 更多样式的处理
            final ViewHolder mixrecommHolder = mHolder;
            ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), mHolder.mImg, new Processor<Bitmap, Void>() {

                @Override
                public Void execute(Bitmap... param) {
                    if (param != null && mixrecommHolder.mImg.getTag().equals(tempPosition)) {
                        mixrecommHolder.mImg.setBackgroundDrawable(param[0]);
                    }
                    return null;
                }
            }, mDataBean.getImageUrl());
            convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));
        } else {
            mHolder.mImg.setBackgroundResource(R.drawable.more_item_1);// “更多”图标
            // Clicking “more” builds a new page with the current page's title, taken through
            // MainActivity.sMainActivity. The page holds a clone of this ViewBean whose style bean
            // is flagged with setShowAllInView(1), and it is made the current page. Any exception
            // during cloning or navigation is printed, and the click does nothing further.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    PageBean pageBean = new PageBean();
                    pageBean.setPageTitle(MainActivity.sMainActivity.mMainContainer.getCurrentPageView().getPageBean().getPageTitle());

                    try {
                        ViewBean viewBeanTmp = (ViewBean) viewBean.clone();
                        viewBeanTmp.getViewStyleBean().setShowAllInView(1);

                        pageBean.getListChild().add(viewBeanTmp);

                        MainActivity.sMainActivity.setCurrentPageView(pageBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        LoadingImageView photoBg;
        LoadingImageView mImg;
        RelativeLayout photoFrame;
        TextView tvBottomTilte;
        RelativeLayout titleContainer;//标题部分的容器
    }

    /**
     * Copies the first four entries of the style's margin array into floats. The null check makes
     * repeated calls keep the first copy, and the array must hold at least four entries.
     */
    private void convertPx2Local() {
        ViewStyleBean viewStyleBean = viewBean.getViewStyleBean();
        if (margins == null) {
            margins = new float[4];
            int[] array = viewStyleBean.getMarginArray();
            for (int i = 0; i < 4; i++) {
                margins[i] = array[i];
            }
        }
    }

}
