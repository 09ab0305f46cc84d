/*
 * Single-method callback that receives the OrderItemBean whose details are to be shown.
 */
package com.prinozo.universal.ui.view.listener;

import com.prinozo.universal.bean.OrderItemBean;

public interface EcommerceShowOrderDetailListener {
	/** 显示订单详情 **/
	void showdetail(OrderItemBean order);
}
