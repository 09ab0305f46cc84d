package com.prinozo.universal.ui.view.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinozo.universal.ui.view.user.DialogUtils;
import com.prinozo.universal1512.R;

import java.util.List;

public class MultipleSelectedAdapter extends BaseAdapter {

	/**
	 * Receives the full list after one item changes, so the receiver can read every current
	 * selection, not just the toggled one.
	 */
	public static interface OnItemCheckedChangeListener {
		public void onItemCheckedChange(List<DialogUtils.MultipleSelectedObject> params, int position);
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private List<DialogUtils.MultipleSelectedObject> mParams;
	private OnItemCheckedChangeListener listener;

	public MultipleSelectedAdapter(Context context, List<DialogUtils.MultipleSelectedObject> params,
								   OnItemCheckedChangeListener listener) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mParams = params;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mParams.size();
	}

	@Override
	public Object getItem(int position) {
		return mParams.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order stays the
		// same.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated layout, and only its text and checkbox state are
		// rebound below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialogview_multiple_selected_adapter, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.dialogview_multiple_selected_adapter_name);
		final CheckBox box = (CheckBox) convertView.findViewById(R.id.dialogview_multiple_selected_adapter_checkbox);

		final DialogUtils.MultipleSelectedObject param = mParams.get(position);

		// The old listener is cleared and the state bound before the new listener is set, so a
		// recycled row neither updates the old object nor fires the outer listener during binding.
		box.setOnCheckedChangeListener(null);
		box.setChecked(param.selected);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Writing into the object keeps the model right when this row is later recycled
				// for another position and rebound from `param.selected`.
				param.selected = isChecked;


				if (listener != null) {
					listener.onItemCheckedChange(mParams, position);
				}
			}
		});

		name.setText(param.name);
		// The state already matches `param.selected`, so this second call changes nothing and does
		// not trigger the listener attached above.
		box.setChecked(param.selected);
		return convertView;
	}

}
