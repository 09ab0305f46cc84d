package com.prinozo.universal.ui.view.support;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * <li> New Wheel position
 * <li> Wheel view
 * 
 *
 */
public interface OnWheelClickedListener {
	 /**
     * Callback method to be invoked when current item clicked
     * 当  current item 被选中
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
	void onItemClicked(WheelView wheel, int itemIndex);
}
