/*
 * Shows DataBean titles as a grouped list whose row height and background depend on where the row
 * sits. getView reuses rows through a tag-held ViewHolder. It chooses top, middle, last or single
 * styling from the position and the list size. It then sets the title and attaches a
 * MyOnClickListener built from that row's bean, the context and the callback.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal.ui.view.listener.MyOnClickListener;
import com.prinozo.universal1512.R;

import java.util.List;

public class ListTitleAdapter extends BaseAdapter {

	private Context mContext;
	private List<DataBean> mListBean;
	private RootViewInterface mCallBack;

	public ListTitleAdapter(Context context, List<DataBean> listBean, RootViewInterface callBack) {
		mContext = context;
		mListBean = listBean;
		mCallBack = callBack;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflated without a parent, so the AbsListView layout params set below decide the row
			// size.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_title_adapter, null);
			mHolder = new ViewHolder();
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.list_title_adapter_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// With one item, position 0 is also the last and gets the single background. With four
		// items, 0 is top, 1 and 2 are middle, and 3 is last. Both position-0 cases use the taller
		// top height.
		if (position == 0) {
			if (position == mListBean.size() - 1) {
				AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));
				// Params and background are set on every bind because a recycled row still carries
				// the height and shape of the position it last showed.
				convertView.setLayoutParams(mLayoutParams);
				convertView.setBackgroundResource(R.drawable.preference_single_item);
			} else {
				AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.preference_top_single_height));
				convertView.setLayoutParams(mLayoutParams);
				convertView.setBackgroundResource(R.drawable.preference_top_item);
			}
		} else if (position >= 1 && position < mListBean.size() - 1) {
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.preference_item_height));
			convertView.setLayoutParams(mLayoutParams);
			convertView.setBackgroundResource(R.drawable.preference_item);
		} else {
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.preference_item_height));
			convertView.setLayoutParams(mLayoutParams);
			convertView.setBackgroundResource(R.drawable.preference_last_item);
		}

		DataBean mDataBean = mListBean.get(position);
		mHolder.mTitle.setText(mDataBean.getTitle());
		// A new listener is attached on each bind, so a recycled row never acts on the bean of its
		// earlier position.
		convertView.setOnClickListener(new MyOnClickListener(mDataBean, mContext, mCallBack));

		return convertView;
	}

	private class ViewHolder {
		TextView mTitle;
	}
}
