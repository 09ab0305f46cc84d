/*
 * Builds a grid of up to nine PicView thumbnails from a Resource list, placing three per
 * horizontal row inside a vertical LinearLayout. The cell size comes from dimension resources and
 * depends on whether there are one, two or more images. Each cell opens PictureBrowseActivity with
 * the full list and its own index. Images load through ImageLoader and are scaled to the cell
 * size, with a bundled drawable used when loading fails.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prinozo.universal.bean.Resource;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.util.BitmapUtils;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PicGroupView
 *
 */
public class PicGroupView extends LinearLayout {
	
	/**
	 * MAX_SIZE caps how many cells are drawn; MAS_RAW_SIZE is the number of cells per row.
	 */
	public static final int MAX_SIZE = 9;
	public static final int MAS_RAW_SIZE = 3;
	
	private List<Resource> resourceList;

	public PicGroupView(Context context) {
		this(context, null);
	}

	public PicGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * A null list builds nothing and leaves the view empty.
	 */
	public PicGroupView(Context context, List<Resource> resourceList, int flag) {
		this(context);
		if (resourceList != null) {
			this.resourceList = resourceList;
			initialize();
		}
	}
	
	private void initialize() {
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout = null;
		int count = resourceList.size();
		LinearLayout.LayoutParams pvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		int width, height;
		
		// One or two images get larger dimension sizes; three or more use the smallest size and
		// add a top margin between rows.
		if (count == 1) {
			pvParams.leftMargin = 5;
			width = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img1_width);
			height = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img1_height);
		} else if (count == 2) {
			pvParams.leftMargin = 5;
			width = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img2_width);
			height = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img2_height);
		} else {
			pvParams.leftMargin = 5;
			pvParams.topMargin = 5;
			width = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img3_width);
			height = getResources().getDimensionPixelSize(R.dimen.meet_detail_comment_img3_height);
		}
		// A new row starts at each multiple of three. With 5 resources, rows start at i=0 and i=3
		// and hold 3 and 2 cells. With 12 resources, only the first 9 are drawn, in three rows.
		for (int i = 0; i < count && i <= (MAX_SIZE - 1); i++) {
			Resource res = resourceList.get(i);
			if (i%MAS_RAW_SIZE == 0) {
				layout = new LinearLayout(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				addView(layout, params);
			}
			if (layout != null) {
				PicView pv = new PicView(getContext(), width, height);
				layout.addView(pv, pvParams);
				
				// The index is copied into a final local so each listener keeps its own position.
				final int position = i;
				pv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(PicGroupView.this.getContext(), PictureBrowseActivity.class);
						// The cast requires resourceList to be an ArrayList at runtime; any other
						// List type throws ClassCastException when a cell is clicked.
						intent.putExtra("PictureBrowseActivity_key", (ArrayList<Resource>)resourceList);
						intent.putExtra("PictureBrowseActivity_agr1", position);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PicGroupView.this.getContext().startActivity(intent);
					}
				});
				
				String path = res.getMediaUrl();
				// Null or blank URLs skip loading and leave the cell empty.
				if (path != null && !path.trim().equals("")) {
					render(pv, path, width, height);
				}
			}
		}
	}
	
	private void render(final PicView pv, String path, final int width, final int height) {
		
		// The processor scales the loaded bitmap to the cell size. If there are no params, no
		// bitmap or no thumbnail, it decodes R.drawable.picview and scales that to the same size
		// instead.
		ImageLoader.getInstance(getContext()).loadBitmap(path, pv,
				new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... params) {
						if (params != null) {
							Bitmap bm = params[0];
							if (bm != null) {
								bm = BitmapUtils.getThumbnail(bm, width, height, 2);
								if (bm != null) {
									pv.setImageBitmap(bm);
									return null;
								}
							}
						}
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.picview);
						bitmap = BitmapUtils.getThumbnail(bitmap, width, height, 2);
						pv.setImageBitmap(bitmap);
						return null;
					}
				}, path);
	}

}
