/*
 * Adapts a list of ResEntity images for comment attachments, each shown with a delete button. Item
 * 0 never offers deletion: its button is hidden and its click is ignored. The adapter keeps its
 * own LinkedList copy, refilled by setNewData; that method does not notify observers itself. A
 * delete click is forwarded to PictureCommentView.sInstance.noticeInvalidateGridView with the
 * clicked entity.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinozo.universal1512.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 评论图片展示adapter
 */
public class PictureCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ResEntity> mResEntities;

	public PictureCommentAdapter(Context context, List<ResEntity> rentities) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		init(rentities);
	}

	public void setNewData(List<ResEntity> rentities) {
		init(rentities);
	}

	/**
	 * Clears and refills the same list instead of keeping the caller's, so later changes to the
	 * caller's list do not reach the adapter.
	 */
	private void init(List<ResEntity> rentities) {
		if (mResEntities == null) {
			mResEntities = new LinkedList<ResEntity>();
		}
		mResEntities.clear();
		mResEntities.addAll(rentities);
	}

	public int getCount() {
		return mResEntities.size();
	}

	public Object getItem(int position) {
		return mResEntities.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ResEntity entity = mResEntities.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.picturecommentadapter,
					null);
			holder.resImag = (ImageView) convertView
					.findViewById(R.id.picturecommentadapter_img);
			holder.btnImag = (ImageView) convertView
					.findViewById(R.id.picturecommentadapter_delet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.resImag.setImageBitmap(entity.getBitmap());

		// Visibility is set in both branches because a recycled row may still carry the other
		// state.
		if (position == 0) {
			holder.btnImag.setVisibility(View.GONE);
		} else {
			holder.btnImag.setVisibility(View.VISIBLE);
		}

		// The listener is replaced on each bind, so a recycled row deletes the entity at its
		// current position rather than the one it first showed.
		holder.btnImag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position == 0)
					return;

				PictureCommentView.sInstance.noticeInvalidateGridView(entity);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView resImag;
		ImageView btnImag;
	}

}
