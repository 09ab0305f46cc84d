/*
 * Renders a product description page. The constructor fills the screen with a light grey
 * background, inflates the ecommerce_goods_desc layout, and walks the body entries of the
 * EcommerceDataBean in order. Each "TXT" entry becomes an inflated pull_content row holding its
 * value as text, each "IMAGE" entry becomes a LoadingImageView whose bitmap loads from the entry's
 * value, and entries of any other type are skipped. initMyView must run before initData, since
 * initData appends to the container that initMyView finds.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.BodyBean;
import com.prinozo.universal.bean.EcommerceDataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

/**
 * 电商产品详情信息
 */
public class EcommerceGoodsDescView extends RootView {

	private static final int TYPE_CONTENT = 0;

	private static final int TYPE_IMAGE = 1;

	private static final int TYPE_VIDEO = 2;

	private static final int TYPE_WEBVIEW = 3;

	private LinearLayout mContainer = null;

	private RelativeLayout mWebContainer = null;

	/**
	 * Sets up no layout and no data; mContainer stays null with this constructor.
	 */
	public EcommerceGoodsDescView(Context context) {
		super(context);
	}

	public EcommerceGoodsDescView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		// 初始化
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(0xfff0f0f0);

		EcommerceDataBean ecommerceDataBean = (EcommerceDataBean) viewBean.getParam();
		// 更新视图
		initMyView();
		// 填充数据
		initData(ecommerceDataBean);
	}

	@Override
	public void initView() {

	}

	private void initMyView() {

		setDisplayView(R.layout.ecommerce_goods_desc);

		mContainer = (LinearLayout) findViewById(R.id.goods_desc_container_view);
		mWebContainer = (RelativeLayout) findViewById(R.id.goods_desc_web_container);
	}

	private void initData(EcommerceDataBean ecommerceDataBean) {
		// A missing bean or body leaves the page empty.
		if (ecommerceDataBean == null || null == ecommerceDataBean.getBody()) {
			return;
		}

		for (int i = 0; i < ecommerceDataBean.getBody().size(); i++) {
			BodyBean bodyBean = ecommerceDataBean.getBody().get(i);

			// Type names are compared case-sensitively, and an entry matching neither string adds
			// nothing.
			if (bodyBean.getType().equals("TXT")) {
				LinearLayout mTextViewContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.pull_content, null);
				TextView mTextView = (TextView) mTextViewContainer.findViewById(R.id.pull_content_text);
				mTextView.setText(bodyBean.getValue());
				mContainer.addView(mTextViewContainer);
			}

			if (bodyBean.getType().equals("IMAGE")) {

				final LoadingImageView mLoadingImageView = new LoadingImageView(getContext());
				mLoadingImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				mLoadingImageView.setGravity(Gravity.CENTER);
				// The entry's value serves both as the image address and as the final argument.
				// The processor puts the first delivered bitmap into this entry's view.
				ImageLoader.getInstance(getContext()).loadBitmap(bodyBean.getValue(), mLoadingImageView, new Processor<Bitmap, Void>() {

					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							mLoadingImageView.setImageBitmap(params[0]);
						}
						return null;
					}
				}, bodyBean.getValue());
				// Views are appended as the loop runs, so text and images keep the order of the
				// body list.
				mContainer.addView(mLoadingImageView);
			}
		}

	}

}
