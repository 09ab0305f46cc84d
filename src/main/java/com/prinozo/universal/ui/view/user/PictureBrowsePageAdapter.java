/*
 * Supplies one LoadingImageView page per Resource and loads each page's media URL through
 * ImageLoader. Created views are cached in vList by position, so a revisited page reuses its view;
 * destroyItem only detaches the view and keeps it cached. getItemPosition returns POSITION_NONE,
 * so after notifyDataSetChanged the pager rebuilds every page.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowsePageAdapter extends PagerAdapter {
	private Context context = null;
	private List<Resource> resList = null;
	/**
	 * Page views indexed by position; slots for positions never instantiated hold null.
	 */
	private List<View> vList = null;

	public PictureBrowsePageAdapter(Context context,
			List<Resource> resList) {
		super();
		this.context = context;
		this.resList = resList;
		vList = new ArrayList<View>();
	}

	public int getCount() {
		return resList.size();
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// A position beyond the cache has no view to detach, so it is ignored.
		if(position < vList.size())
			container.removeView(vList.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		LoadingImageView convertView = null;
        if(vList != null && vList.size() > position)
        	convertView = (LoadingImageView)vList.get(position);

		if (convertView == null) {
			convertView = new LoadingImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			// Pads the cache with nulls up to this index: with size 2 and position 4, nulls go in
			// slots 2, 3 and 4, then slot 4 gets the new view.
			while (vList.size() <= position)
				vList.add(null);
			vList.set(position, convertView);
		}

		Resource res = resList.get(position);
		// The load is started on every instantiation, including a reused view, and the media URL
		// is also passed as the final argument.
		ImageLoader.getInstance(context).loadBitmap(res.getMediaUrl(), convertView,
				new LoadProcessor(convertView), res.getMediaUrl());
		
		// A reused view is first detached from any old parent, since addView throws otherwise.
		// The exception is caught so the view is returned anyway.
		try {
			if (convertView.getParent() != null)
				((ViewGroup) convertView.getParent()).removeView(convertView);
			container.addView(convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Callback that sets the loaded bitmap on its page view; only a null array is skipped, so a
	 * null bitmap is still passed to setImageBitmap.
	 */
	class LoadProcessor implements Processor<Bitmap, Void> {
		LoadingImageView v = null;

		public LoadProcessor(LoadingImageView v) {
			super();
			this.v = v;
		}

		@Override
		public Void execute(Bitmap... params) {

			if (params != null)
				v.setImageBitmap(params[0]);

			return null;
		}

	}
}
