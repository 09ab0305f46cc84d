/*
 * Shows the outcome of each order just placed, one inflated row per OrderSnBean taken from the
 * ViewBean param. A button leaves the page by dispatching a back key to
 * MainActivity.sMainActivity. Building the view sets the SaveEcommerceHomeView success flag to
 * true, and EcommerceMyOrderView.onResume clears it again.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;

public class EcommercePayStatusView extends RootView{
	
	private ArrayList<OrderSnBean> orders;
	private ImageView statis_img;
	private LinearLayout orders_container;
	private TextView which_way_btn;
	private ProgressBar re_pb;
	
	public EcommercePayStatusView(Context context, ViewBean viewBean,
			boolean isRefresh) {
		super(context, viewBean, isRefresh);
		// The param must be a non-null ArrayList of OrderSnBean, because both this unchecked cast
		// and the loop in initMyView rely on it.
		orders = (ArrayList<OrderSnBean>) viewBean.getParam();
		initMyView();
	}
	
	@Override
	public void initView() {
		
	}
	
	private void initMyView(){
		setDisplayView(R.layout.ecommerce_paystatus_layout);
		statis_img = (ImageView) findViewById(R.id.statis_img);
		orders_container = (LinearLayout) findViewById(R.id.orders_container);
		which_way_btn = (TextView) findViewById(R.id.which_way_btn);
		re_pb = (ProgressBar) findViewById(R.id.re_pb);
		
		SaveEcommerceHomeView.inStance().setSuccess(true);
		which_way_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				MainActivity.sMainActivity.dispatchKeyEvent(event);
			}
		});
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row is added with this one params object, which has a 50-pixel bottom margin.
		lp.bottomMargin = 50;
		for(OrderSnBean osb:orders){
			orders_container.addView(fillOrderResultView(osb),lp);
		}
	}
	
	/**
	 * 下单完成后填充订单提交结果
	 */
	public View fillOrderResultView(OrderSnBean orderSnBean){
		View layout = View.inflate(getContext(), R.layout.order_result_item, null);
		TextView alias_pay_type_view = (TextView)layout.findViewById(R.id.alias_pay_type_view);
		
		TextView total_price = (TextView) layout.findViewById(R.id.total_price);
		TextView pay_type_view = (TextView) layout.findViewById(R.id.pay_type_view);
		TextView order_id_view = (TextView) layout.findViewById(R.id.order_id_view);
		TextView order_result_view = (TextView) layout.findViewById(R.id.order_result_view);
		
		order_id_view.setText(orderSnBean.getOrderSn());
		
		// Integer.valueOf throws NumberFormatException for a non-numeric payment type. Types other
		// than 1, 2 and 9 leave the price and payment-type texts as the layout supplies them.
		int type = Integer.valueOf(orderSnBean.getPaymentType());
		switch (type) {
		case 1://在线转账
			total_price.setText("￥" + orderSnBean.getTotalPrice());
			pay_type_view.setText(R.string.cash_on_line);
			break;
		case 2://货到付款
			pay_type_view.setText(R.string.cash_on_delivery);
			total_price.setText("￥"+orderSnBean.getTotalPrice());
			break;
		// For points redemption the total is shown without the currency sign, and its label is
		// switched to the points label.
		case 9://兑换
			pay_type_view.setText(R.string.points);
			alias_pay_type_view.setText(R.string.order_total_point);
			total_price.setText(orderSnBean.getTotalPrice());
			break;
		}
		
		order_result_view.setText(orderSnBean.getStatusDescription());
		// The text colour depends on payStatus alone: one colour for "2000" and another for
		// anything else. Only online payment, type 1, also replaces the status description with a
		// success or failure string.
		if ("2000".equals(orderSnBean.getPayStatus()))
		{
			order_result_view.setTextColor(0xFF8CC63E);
			if(type==1){
				order_result_view.setText(R.string.pay_success);
			}
		}
		else
		{
			order_result_view.setTextColor(0xFFBE1E2D);
			if(type==1){
				order_result_view.setText(R.string.pay_failed);
			}
		}
		return layout;
	}
}
