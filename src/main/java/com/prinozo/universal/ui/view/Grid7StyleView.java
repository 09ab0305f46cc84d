/*
 * Lays out the view bean's list data in a GridView whose column count, width, height and top
 * margin come from the bean's ViewStyleBean, with an optional background image behind the grid.
 * initParams reads the style settings, caches the item count and background URL, and builds the
 * Grid7Adapter. It must run before initView, which attaches the adapter, starts the background
 * load and sizes the grid. notifyDataSetChanged refreshes the cached count and resizes the grid,
 * because the grid's height is set from the row count instead of wrapping its content.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.bean.ViewStyleBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.adapter.Grid7Adapter;
import com.prinozo.universal1512.R;

/**
 * 图文列表式布局展示的View
 *
 */
public class Grid7StyleView extends RootView {

    private GridView mGridView = null;
    private Grid7Adapter mAdapter = null;
    /**
     * Decides whether every row is shown or only up to the style's getShowNumItem rows; set from
     * getShowAllInView in initParams.
     */
    private boolean isShowAll = true;//是否显示所有

    /**
     * Columns per row, from getRowNumItem; a value below 1 makes setGridHeight skip sizing, which
     * also keeps it from dividing by zero.
     */
    private int column = 0;//列
    private int displayRowNum = 0;
    /**
     * Item count cached from the list data and refreshed on each data change, used to work out the
     * row count.
     */
    private int count = 0;
    private String viewBgUrl;//背景图片
    private ViewStyleBean viewStyleBean;

    public Grid7StyleView(Context context) {
        super(context);
    }

    public Grid7StyleView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
    }

    @Override
    public void initView() {
        setDisplayView(R.layout.grid7_view);
        mGridView = (GridView) findViewById(R.id.grid7_style);
        mGridView.setOnScrollListener(this);

        column = getViewBean().getViewStyleBean().getRowNumItem();
        mGridView.setNumColumns(column);
        mGridView.setAdapter(mAdapter);

        ImageLoader.getInstance(getContext())
                .loadBitmap(viewBgUrl, mGridView,
                        new Processor<Bitmap, Void>() {
                            @Override
                            public Void execute(Bitmap... params) {
                                // The loader hands the bitmap over as the first vararg; a null
                                // array or a null bitmap leaves the current background as it is.
                                if (params != null) {
                                    if (params[0] != null) {
                                        if (mGridView == null) {
                                            GridView gridView = (GridView) findViewById(R.id.grid7_style);
                                            ((LinearLayout) gridView.getParent()).setBackgroundDrawable(new BitmapDrawable(params[0]));
                                        } else {
                                            ((LinearLayout) mGridView.getParent()).setBackgroundDrawable(new BitmapDrawable(params[0]));
                                        }
                                    }
                                }
                                return null;
                            }

                        },
                        viewBgUrl);


        toastMorePage();
        setGridHeight();
    }

    @Override
    public void initParams() {
        super.initParams();
        viewStyleBean = getViewBean().getViewStyleBean();
        int showAll = viewStyleBean.getShowAllInView();
        // Only 1 and 0 change the flag; any other value keeps the previous setting, which is true
        // by default.
        if (showAll == 1) {
            isShowAll = true;
        } else if (showAll == 0) {
            isShowAll = false;
        }
        column = viewStyleBean.getRowNumItem();
        count = getViewBean().getListDataBean().size();
        viewBgUrl = viewStyleBean.getViewBgUrl();
        mAdapter = new Grid7Adapter(getContext(), getViewBean(), this, isShowAll);
        setAdapter(mAdapter);
    }

    private void toastMorePage() {
        if (getViewBean().getTotlaPageNum() > 1) {
            Toast.makeText(getContext(), R.string.toast_next_page_hint, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        count = getViewBean().getListDataBean().size();
        setGridHeight();
    }

    /**
     * 设置Gridview的高度
     */
    private void setGridHeight() {
        if (column < 1) {
            return;
        }

        if (viewStyleBean == null) {
            viewStyleBean = getViewBean().getViewStyleBean();
        }
        if (mGridView == null) {
            mGridView = (GridView) findViewById(R.id.grid7_style);
        }
        {
            displayRowNum = 0;//显示的行数
            // Rounds the row count up: 7 items in 3 columns leave remainder 1, giving 7 / 3 + 1 =
            // 3 rows, while 6 items give exactly 2.
            int tmp = (int) (count % column);
            displayRowNum = tmp > 0 ? (count / column + 1) : (count / column);
            if (!isShowAll) {//当前界面不显示全部图片，判断是否有配置显示的数量
                // Caps the rows at the configured show count, so 3 computed rows with a setting of
                // 2 become 2; a larger setting leaves the computed rows.
                if (viewStyleBean.getShowNumItem() < displayRowNum) {
                    displayRowNum = viewStyleBean.getShowNumItem();
                }
            }
        }

        float imgWidth = viewStyleBean.getListWidth();
        int[] margins = viewStyleBean.getMarginArray();
        int itemWidth = (int) (margins[1] + imgWidth + margins[3]);
        int gridHeight = 0;
        // Measures a single item, the one at the first visible position, with unspecified size
        // specs, so every row is taken as that tall; with no items the height stays 0.
        if (mGridView.getAdapter().getCount() > 0) {
            View view = mGridView.getAdapter().getView(mGridView.getFirstVisiblePosition(), null, mGridView);
            view.measure(0, 0);
            int itemHeight = view.getMeasuredHeight();
            // With 3 rows of 100 px and a top margin of 20, the grid gets 3 * 100 + 20 + 10 = 330
            // px.
            gridHeight = displayRowNum * itemHeight + viewStyleBean.getViewMarginTop() + 10;//固定一个10的增量，使gridview显示全
        }
        LinearLayout.LayoutParams lpGrid = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        lpGrid.height = gridHeight;
        // Width is the column count times one item's width, margins[1] plus the list width plus
        // margins[3], e.g. 3 * (5 + 100 + 5) = 330.
        lpGrid.width = column * itemWidth;
        lpGrid.topMargin = viewStyleBean.getViewMarginTop() + margins[0];

    }

}
