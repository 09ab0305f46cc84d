/*
 * Shows a list of DataBean entries as question rows, each followed by a vertical stack of answer
 * lines built from that entry's child list. getView reuses a recycled row through the ViewHolder
 * stored in its tag. It sets the question text with a prefix string resource. Then it clears the
 * child container and inflates one answer view per child, or a single placeholder answer when the
 * entry has no children.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.ui.myinterface.RootViewInterface;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 留言板
 */
public class ListMessageBoardAdapter extends BaseAdapter {

	private Context mContext;
	private List<DataBean> mListBean;
	private RootViewInterface mCallBack;

	public ListMessageBoardAdapter(Context context, List<DataBean> listBean, RootViewInterface callBack) {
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
			// The holder is built only when a fresh row is inflated; later binds fetch it from the
			// tag and skip the findViewById lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_message_board_adapter, null);
			mHolder = new ViewHolder();
			mHolder.mQuestion = (TextView) convertView.findViewById(R.id.list_message_board_adapter_question);
			mHolder.mChildContainer = (LinearLayout) convertView.findViewById(R.id.list_message_board_adapter_container);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		DataBean mDataBean = mListBean.get(position);
		// The question row always takes the top background, so it reads as the head of a block
		// closed by the answers below it.
		mHolder.mQuestion.setText(mContext.getString(R.string.message_board_ask_hint) + mDataBean.getDescribe());
		mHolder.mQuestion.setBackgroundResource(R.drawable.preference_top_item);
		if (mDataBean.getChildListDataBean().size() > 0) {
			// A recycled row's container still holds the previous position's answers, so it is
			// emptied before new ones are added; otherwise answers would pile up across binds.
			mHolder.mChildContainer.removeAllViews();
			for (int i = 0; i < mDataBean.getChildListDataBean().size(); i++) {
				LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_message_board_child_adapter, null);
				TextView mAnswer = (TextView) mLinearLayout.findViewById(R.id.list_message_board_adapter_answer);
				mAnswer.setText(mContext.getString(R.string.message_board_answer_hint) + ((DataBean) mDataBean.getChildListDataBean().get(i)).getDescribe());
				mAnswer.setBackgroundResource(R.drawable.preference_item);
				// With three children, indices 0 and 1 keep preference_item and index 2 switches
				// to preference_last_item; a single child gets only the last-item background.
				if (i == (mDataBean.getChildListDataBean().size() - 1)) {
					mAnswer.setBackgroundResource(R.drawable.preference_last_item);
				}
				mHolder.mChildContainer.addView(mLinearLayout);
			}

		} else {
			// With no children, the container gets one placeholder line from a string resource,
			// styled as the last item so the block still closes.
			mHolder.mChildContainer.removeAllViews();
			LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_message_board_child_adapter, null);
			TextView mAnswer = (TextView) mLinearLayout.findViewById(R.id.list_message_board_adapter_answer);
			mAnswer.setText(mContext.getString(R.string.user_leave_message_answer_hint));
			mAnswer.setBackgroundResource(R.drawable.preference_last_item);
			mHolder.mChildContainer.addView(mLinearLayout);
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout mChildContainer;
		TextView mQuestion;
	}
}
