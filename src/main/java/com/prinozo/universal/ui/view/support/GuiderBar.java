/*
 * A horizontal bar of Guider tabs. Each added tab gets a click handler that marks only that tab as
 * selected and passes the tab and its index to the registered listener. Registering a listener
 * immediately clicks the tab at the stored position. setDefaultGuiderSelected uses this to make
 * the bar its own listener, which either reuses a tab's page or makes the tab fetch it.
 */
package com.prinozo.universal.ui.view.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.ui.myinterface.GuiderBarInterface;
import com.prinozo.universal.ui.myinterface.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class GuiderBar extends LinearLayout implements OnChildClickListener,GuiderBarInterface{

	private List<Guider> guiderList;
	private OnChildClickListener onChildClickListener;
	private int position;

	public GuiderBar(Context context) {
		this(context, null);
	}

	public GuiderBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		initialize(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void initialize(Context context){
		LinearLayout.LayoutParams guiderBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setLayoutParams(guiderBarLayoutParams);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		guiderList = new ArrayList<Guider>();
	}
	
	/**
	 * 添加频道条
	 * @param guider
	 */
	public void addGuider(Guider guider) {
		// The index is read before adding, so the first tab is 0. Each tab's click handler
		// captures its own index.
		final int position = this.getChildCount();

		this.addView(guider);
		guiderList.add(guider);

		guider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyChildGuiders((Guider) v);

				if (onChildClickListener != null) {
					// The stored position changes only when a listener is registered.
					GuiderBar.this.position = position;
					onChildClickListener.onChildClick((Guider) v, position);
				}
			}
		});
	}
	
	/**
	 * 添加频道条选择监听器
	 * @param listener
	 */
	public void setOnChildClickListener(OnChildClickListener listener){
		 onChildClickListener = listener;
		 
		 // Guiders must be added first, because getChildAt returns null for a position past the
		 // last child.
		 this.getChildAt(position).performClick();
	}
	
	public void setDefaultGuiderSelected(int index){
		this.position = index;
		setOnChildClickListener(this);

	}
	
	/**
	 * 设置频道条选择状态（内部刷新）
	 * @param selectedGuider
	 */
	private void notifyChildGuiders(Guider selectedGuider){
		for(Guider guider:guiderList){
			guider.setState(false);
		}

		selectedGuider.setState(true);
	}
	
	@Override
	public Guider getCurrentGuider() {
		// Returns the first selected tab, or null when no tab has been selected.
		for(Guider g : guiderList){
			if(g.getState()){
				return g;
			}
		}
		
		return null;
	}
	
	@Override
	public void onChildClick(Guider guider, int position) {
		// A page that has child views, or a previous page, is shown again. Otherwise the tab
		// refetches with doTask(true), which skips the first cache read.
		if(guider.getPageView() !=null && (guider.getPageView().getViewContainer().getChildCount()>0 || guider.getPageView().mPrePageView != null)){
			MainActivity.sMainActivity.setCurrentPageViewForGuider(guider.getPageView());
		}else{
			guider.doTask(true);
		}
	}

}
