/*
 * Pager adapter that shows one page per content image, each with the image and a price line. Pages
 * are inflated from detail6c_adapter, cached in mViewList and reused when instantiateItem reaches
 * a position the list already covers. destroyItem removes the cached view at that position from
 * the container. Images load through ImageLoader into the holder's LoadingImageView via
 * LoadProcessor, and clicks open ImageBrowser with the page's URL. The text comes from the
 * content's attribute list.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 横向滑动图片的适配器
 */
public class Detail6cAdapter extends PagerAdapter {
	private PbUniversalBasic.PbContentImgList mPbContentImgList;
	private PbUniversalBasic.PbContentAttributeValueList mPbContentAttributeValueList;
	private LayoutInflater mInflater;
	/**
	 * Both instantiateItem and destroyItem look views up in this list by page position.
	 */
	private List<View> mViewList;// 用于销毁的时候获取view
	private Context mContext;

	public Detail6cAdapter(Context mContext, PbUniversal.PbAppContentSC pbAppContentSC) {
		super();
		this.mContext = mContext;
		mPbContentImgList = pbAppContentSC.getPbAppContent()
				.getPbContentImgList();
		mPbContentAttributeValueList = pbAppContentSC.getPbAppContent()
				.getPbContentAttributeValueList();
		mInflater = LayoutInflater.from(mContext);
		mViewList = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return mPbContentImgList == null ? 0 : mPbContentImgList
				.getPbContentImgListCount();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the cached view for this position rather than the object argument; the view
		// stays in mViewList for later reuse.
		container.removeView(mViewList.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ViewHolder mHolder;
		View convertView = null;
		// Reuses a view only when the list already holds an entry at this index; otherwise a new
		// page is inflated and appended.
		if (mViewList != null && mViewList.size() > position) {
			convertView = mViewList.get(position);
		}
		if (convertView == null) {
			mHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.detail6c_adapter, null);
			mHolder.mImage = (LoadingImageView) convertView
					.findViewById(R.id.detail6c_adapter_img);
			mHolder.mText = (TextView) convertView
					.findViewById(R.id.detail6c_adapter_text);

			convertView.setTag(mHolder);
			// Appended to the end, so its index equals position only when pages are first created
			// in order 0, 1, 2 and so on.
			mViewList.add(convertView);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// 下载图片
		final PbUniversalBasic.PbContentImg pbContentImg = mPbContentImgList
				.getPbContentImgList(position);
		String url = pbContentImg.getVarImgUrl();
		url = url == null ? "" : url;
		// The listener and image load are set again on every instantiation, including for a reused
		// view.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCount();
				String url = pbContentImg.getVarImgUrl();

				Intent intent = new Intent(mContext, ImageBrowser.class);
				intent.putExtra("urls", url);
				mContext.startActivity(intent);
			}
		});
		ImageLoader.getInstance(mContext).loadBitmap(url, mHolder.mImage,
				new LoadProcessor(mHolder.mImage), url);

		// The attribute list is scanned on every instantiation, and if several attributes have
		// type 22, the last one's text stays on screen.
		int attrCount = mPbContentAttributeValueList
				.getPbContentAttributeValueListCount();
		for (int i = 0; i < attrCount; i++) {
			PbUniversalBasic.PbContentAttributeValue pcav = mPbContentAttributeValueList
					.getPbContentAttributeValueList(i);
			int type = pcav.getIntAttrType();
			switch (type) {
			case 22:// 价格
				String str = pcav.getVarAttriValue();
				// Null, empty or whitespace-only values such as "  " fall back to the placeholder
				// text.
				if (str == null || str.trim().length() <= 0) {
					str = "暂无报价";
				}

				mHolder.mText.setText(str);
				break;
			}
		}

		try {
			// Exceptions from addView are printed and the page is still returned.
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

		@Override
		public Void execute(Bitmap... params) {
			if (params != null) {
				Bitmap bitmap = params[0];
				// No placeholder is set here; whatever bitmap arrives, null included, goes
				// straight to the background.
				v.setBackgroundDrawable(bitmap);

			}
			return null;
		}

	}

	class ViewHolder {
		LoadingImageView mImage;
		TextView mText;
	}

}
