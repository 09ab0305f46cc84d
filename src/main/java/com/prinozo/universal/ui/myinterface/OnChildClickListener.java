package com.prinozo.universal.ui.myinterface;

import com.prinozo.universal.ui.view.support.Guider;

/**
 * 
 *指引条上面item被点击的监听器
 */
public interface OnChildClickListener {
	/**
	 * 
	 * 指引条上面的item被点击
	 * @param guider  被点击的item
	 * @param position  被点击item的位置
	 */
	public void onChildClick(Guider guider, int position);
}
