/*
 * Pager adapter that shows one page per image in the content's image list. Each page is a bare
 * LoadingImageView whose background is set asynchronously from ImageLoader through LoadProcessor,
 * with a placeholder drawable when loading yields no bitmap. Clicking a page opens ImageBrowser
 * with that image's URL under the "urls" extra. The constructor requires a non-null response.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.pb.PbUniversalBasic;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

/**
 * 详情图片横向滑动的适配器
 */
public class Detail5cAdapter extends PagerAdapter {
	private Bitmap shareBitmap = null;

	private Context mContext;
	/**
	 * A null list yields zero pages in getCount.
	 */
	private PbUniversalBasic.PbContentImgList mPbContentImgList;

	public Detail5cAdapter(Context mContext, PbUniversal.PbAppContentSC pbAppContentSC) {
		super();
		this.mContext = mContext;
		mPbContentImgList = pbAppContentSC.getPbAppContent()
				.getPbContentImgList();
	}

	@Override
	public int getCount() {
		return mPbContentImgList == null ? 0 : mPbContentImgList
				.getPbContentImgListCount();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object returned by instantiateItem is the view itself, so identity decides
		// whether a view belongs to a page.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int size = getCount();
		// Removes the given page object from the container, whether or not position is at or
		// past the current count.
		if (position >= size) {
			container.removeView((View) object);
		} else {
			container.removeView((View) object);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final LoadingImageView convertView = new LoadingImageView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(params);

		final PbUniversalBasic.PbContentImg pbContentImg = mPbContentImgList
				.getPbContentImgList(position);

		String url = pbContentImg.getVarImgUrl();
		// A null URL becomes an empty string before it reaches the loader.
		url = url == null ? "" : url;
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click reads the URL again from the protobuf object, not the normalized copy
				// above.
				String url = pbContentImg.getVarImgUrl();
				Intent intent = new Intent(mContext, ImageBrowser.class);
				intent.putExtra("urls", url);
				mContext.startActivity(intent);
			}
		});
		ImageLoader.getInstance(mContext).loadBitmap(url, convertView,
				new LoadProcessor(convertView), url);

		try {
			// Any exception from addView is printed and the page is still returned to the pager.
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
			// Nothing changes when the loader passes no array.
			if (params != null) {
				Bitmap bitmap = params[0];
				shareBitmap = bitmap;
				// A null bitmap shows the placeholder drawable; otherwise the bitmap itself
				// becomes the background.
				if (bitmap == null) {
					v.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.picture_comment_spec_detet));
				} else {
					v.setBackgroundDrawable(bitmap);
				}

			}
			return null;
		}

	}

}
