/*
 * Binds a list of DataBean items to recycled list rows, each showing an image, a title, a
 * description, three counters and a share button. getView keeps a ViewHolder on each row's tag and
 * stamps the image view with its position, so that bitmap callbacks from ImageLoader can check
 * whether the view still belongs to that row. A share click loads the row's image again through
 * the same loader, and that callback builds the share text and opens the share dialog. The
 * bmpShare field is shared by all rows and is overwritten by every share callback.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 用户活动列表的适配器
 * 
 */
public class UserActivitiesListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<DataBean> mListBean;
	private AQuery listAq;
	 /**
	  * Holds the bitmap for the latest share. One field serves the whole adapter, and each share
	  * callback resets it before use.
	  */
	 private Bitmap bmpShare = null; 
	public UserActivitiesListViewAdapter(Context context, List<DataBean> listBean) {
		this.mContext = context;
		this.mListBean = listBean;
		listAq = new AQuery(context);
	}

	@Override
	public int getCount() {
		return mListBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mListBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DataBean mDataBean = mListBean.get(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row to reuse. A new row is inflated, and
		// its child views are looked up once and cached in a holder on the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_activities_list_view_adapter, null);
			holder.mImg = (LoadingImageView) convertView.findViewById(R.id.user_activities_list_view_adapter_img);
			holder.mTitle = (TextView) convertView.findViewById(R.id.user_activities_list_view_adapter_title);
			holder.mDescribe = (TextView) convertView.findViewById(R.id.user_activities_list_view_adapter_describe);
			holder.mCommentNumber = (TextView) convertView
					.findViewById(R.id.useractivities_list_view_adapter_comment_number);
			holder.mReadNumber = (TextView) convertView.findViewById(R.id.useractivities_list_view_adapter_read_number);
			holder.mLoveNumber = (TextView) convertView.findViewById(R.id.useractivities_list_view_adapter_love_number);
			holder.mShare = (LinearLayout) convertView.findViewById(R.id.useractivities_list_view_adapter_share);
			holder.pb= (ProgressBar) convertView.findViewById(R.id.pb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is rewritten on every bind. For example, a view recycled from row 3 to row 9
		// carries tag 9, so the check in the callback below drops a late bitmap for row 3.
		holder.mImg.setTag(position);
		final ViewHolder holderRef = holder;
		ImageLoader.getInstance(mContext).loadBitmap(mDataBean.getImageUrl(), holder.mImg,
				new Processor<Bitmap, Void>() {
					@Override
					public Void execute(Bitmap... parameters) {
						if (parameters != null) {
							// 只在视图仍对应该位置时设置图片（视图可能已被复用）
							if (holderRef.mImg.getTag().equals(position)) {
								Bitmap bitmap = parameters[0];
								holderRef.mImg.setBackgroundDrawable(bitmap);
							}

						}
						return null;
					}
				}, mDataBean.getImageUrl());

		holder.mTitle.setText(mDataBean.getTitle());
		holder.mDescribe.setText(mDataBean.getDescribe());
		DataBean.StatisticDataBean sdb = mDataBean.getStatisticConfig();
		// Appending "" turns each count into text. The read counter shows the join count, and the
		// love counter shows the store count.
		holder.mCommentNumber.setText(sdb.getCountComment() + "");
		holder.mReadNumber.setText(sdb.getCountJoin() + "");
		holder.mLoveNumber.setText(sdb.getCountStore() + "");
		// The listener is replaced on every bind, so it always captures the bean of the row the
		// view currently shows.
		holder.mShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row index is parsed back from the string form of the image view's tag.
				String url = mListBean.get(
						Integer.valueOf(holderRef.mImg.getTag().toString())).getImageUrl();

				ImageLoader.getInstance(mContext).loadBitmap(url,
						holderRef.mImg, new Processor<Bitmap, Void>() {
							@Override
							public Void execute(Bitmap... parameters) {
								// The field is cleared first so that a bitmap from an earlier
								// share cannot carry over into this one.
								bmpShare = null;
								if (parameters != null) {
									if (parameters[0] != null) {
										// A null result leaves bmpShare null for this share.
										bmpShare = parameters[0];
									}
								}
								String[] parmas = ShareUtils.getShareStringArray(mContext,mDataBean.getTitle());
								String msg = ShareUtils.getShareContentFormat(
										mContext, parmas);

								String targetId = RequestParams
										.getIdLong(mDataBean.getId() + "");
								// The dialog opens even when no bitmap arrived, with bmpShare
								// passed as null.
								DialogUtils.showShareMediaDialog(mContext,
										mDataBean.getTitle(), msg, targetId,
										bmpShare,null);
									

								return null;
							}
						}, url);

			}
		});
		return convertView;
		
	}

	/**
	 * Caches the child views of one inflated row so that findViewById runs only when a row is
	 * inflated.
	 */
	private class ViewHolder {
		LoadingImageView mImg;
		TextView mTitle;
		TextView mDescribe;
		TextView mCommentNumber;
		TextView mReadNumber;
		TextView mLoveNumber;
		LinearLayout mShare;
		ProgressBar pb;
	}
}
