package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.myinterface.GuiderBarInterface;
import com.prinozo.universal.ui.myinterface.OnChildClickListener;
import com.prinozo.universal.ui.view.support.adapter.GuiderBar2Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可滚动的循环导航条（导航栏样式2）：条目无限循环，停在中间的频道即为当前频道并打开其页面
 */
public class GuiderBar2 extends Gallery implements OnChildClickListener, GuiderBarInterface {

	private List<Guider> guiderList = new ArrayList<Guider>();
	private int totalGuider;
	private GuiderBar2Adapter guiderAdapter;
	private boolean selectionSet;
	/** 已打开的条目位置 */
	private int selectedPosition = -1;

	public GuiderBar2(Context context) {
		this(context, null);
	}

	public GuiderBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a root, so the bar fills the guider container like GuiderBar.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setSpacing(0);
		setUnselectedAlpha(1.0f);
		setCallbackDuringFling(false);
		if (getBackground() == null) {
			setBackgroundColor(0xFF2B2B2B);
		}
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
				// MainActivity selects the default channel before it puts the bar in its
				// container, which the channel's page needs: open it once the bar is shown.
				post(new Runnable() {
					public void run() {
						select(position);
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void select(int position) {
		int count = getTotalGuider();
		if (count > 0 && position != selectedPosition) {
			selectedPosition = position;
			int index = position % count;
			Guider guider = guiderList.get(index);
			notifyChildGuiders(guider);
			onChildClick(guider, index);
		}
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		guiderAdapter = adapter instanceof GuiderBar2Adapter ? (GuiderBar2Adapter) adapter : null;
		if (guiderAdapter != null) {
			guiderAdapter.setGuiders(guiderList);
		}
	}

	/**
	 * 添加频道条
	 */
	public void addGuider(Guider guider) {
		guiderList.add(guider);
		if (guiderAdapter != null) {
			guiderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置频道总数；未设默认频道时停在中间一圈的第一个
	 */
	public void setTotalGuider(int total) {
		totalGuider = total;
		if (guiderAdapter != null) {
			guiderAdapter.setTotalGuider(total);
		}
		if (!selectionSet && total > 0) {
			setSelection(Integer.MAX_VALUE / total / 2 * total);
		}
	}

	private int getTotalGuider() {
		return Math.min(totalGuider > 0 ? totalGuider : guiderList.size(), guiderList.size());
	}

	@Override
	public void setSelection(int position) {
		selectionSet = true;
		super.setSelection(position);
	}

	private void notifyChildGuiders(Guider selectedGuider) {
		for (Guider guider : guiderList) {
			guider.setState(false);
		}
		selectedGuider.setState(true);
		if (guiderAdapter != null) {
			for (int i = 0; i < getChildCount(); i++) {
				guiderAdapter.bindState(getChildAt(i), getFirstVisiblePosition() + i);
			}
		}
	}

	@Override
	public Guider getCurrentGuider() {
		for (Guider g : guiderList) {
			if (g.getState()) {
				return g;
			}
		}
		return null;
	}

	@Override
	public void onChildClick(Guider guider, int position) {
		// Same as GuiderBar: reuse a page that has content or history, otherwise load it.
		if (guider.getPageView() != null && (guider.getPageView().getViewContainer().getChildCount() > 0 || guider.getPageView().mPrePageView != null)) {
			MainActivity.sMainActivity.setCurrentPageViewForGuider(guider.getPageView());
		} else {
			guider.doTask(true);
		}
	}
}
