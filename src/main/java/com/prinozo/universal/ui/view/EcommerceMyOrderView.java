/*
 * Lists the user's orders in four categories chosen by radio buttons, loading them from the server
 * five at a time and appending further pages as the list is scrolled to its end. A tab click
 * resets the paging counters, records the category in currentWhich and requests the first page
 * through getOrderInfo; its callback replaces that category's list and adapter. MyScrollListener
 * sets isLastRow when the last row is visible and more rows remain. On the next scroll-state
 * change it calls loadNextPageData, which appends to the same list and adapter. Replies for any
 * category other than currentWhich are dropped, so a late reply cannot overwrite the visible tab.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.view.adapter.OrderItemAdapter;
import com.prinozo.universal.ui.view.listener.EcommerceShowOrderDetailListener;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: EcommerceMyOrderView.java
 * 
 * Description:我的订单
 * 
 * @ClassName: EcommerceMyOrderView
 * 
 */
public class EcommerceMyOrderView extends RootView implements View.OnClickListener,
		EcommerceShowOrderDetailListener {
	private ListView orderlistview;
	private RadioButton all_orders, on_check, unpay, pay_success;
	private OrderItemAdapter allOrderAdapter, unPayAdapter, onCheckAdapter,
			paySuccessAdapter;
	private ProgressBar pb;
	/**
	 * The four category codes are sent to RequestParams.getOrderListUrl and also serve as the case
	 * labels 0 to 3 in the result switches, so both must change together. REQUEST_COUNT is the
	 * page size.
	 */
	private int ALL_ORDERS = 0, UNPAY = 1, ON_CHECK = 2, PAY_SUCCESS = 3,REQUEST_COUNT=5;
	private List<OrderItemBean> allorderdatas = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> unpaydatas = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> oncheckdatas = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> paysuccessdatas = new ArrayList<OrderItemBean>();
	/**
	 * pageNum counts the pages requested beyond the first, and totalNum is the server's total for
	 * the current category. totalNum is taken from the first-page reply only, and every tab click
	 * resets both values.
	 */
	private int pageNum=0,totalNum = 0;
	/**
	 * Category whose replies are accepted. Only getOrderInfo sets it, so next-page replies are
	 * checked against the tab chosen last.
	 */
	private int currentWhich = 0;
	/**
	 * Set when the end of the list is reached while the server still has more rows;
	 * MyScrollListener.onScrollStateChanged consumes and clears it.
	 */
	private boolean isLastRow = false;

	public EcommerceMyOrderView(Context context, ViewBean viewBean,
			boolean isRefresh) {
		super(context, viewBean, isRefresh);
		initMyView();
		initData();
	}

	@Override
	public void initView() {

	}

	private void initMyView() {
		setDisplayView(R.layout.ecommerce_myoder_layout);
		orderlistview = (ListView) findViewById(R.id.my_oder_list);
		all_orders = (RadioButton) findViewById(R.id.all_orders);
		on_check = (RadioButton) findViewById(R.id.on_check);
		unpay = (RadioButton) findViewById(R.id.unpay);
		pay_success = (RadioButton) findViewById(R.id.pay_success);
		pb = (ProgressBar) findViewById(R.id.order_list_pb);
		
		all_orders.setOnClickListener(this);
		on_check.setOnClickListener(this);
		unpay.setOnClickListener(this);
		pay_success.setOnClickListener(this);
		
		pb.setVisibility(View.VISIBLE);
		
		changeColor(all_orders);
		orderlistview.setOnScrollListener(new MyScrollListener(ALL_ORDERS));
	}

	private void initData() {
		getOrderInfo(ALL_ORDERS, 0,REQUEST_COUNT);
	}

	/**
	 * currentWhich is set before the request is sent, so any reply still pending for another
	 * category is ignored when it arrives. On rc2000 the parsed array replaces the category's list
	 * and a new adapter is attached. On any other status the list is left as it was (hidden after
	 * a tab click) and a failure toast for that category is shown. The progress bar is hidden in
	 * both cases.
	 */
	public void getOrderInfo(final int which,int startIndex,int count) {
		currentWhich = which;
		String url = RequestParams.getOrderListUrl(startIndex,count, which);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET,
				false, getContext());
		OrderResultCallback orderResultCallback = new OrderResultCallback(which) {

			@Override
			public void rc1016() {

			}

			@Override
			public void rc1012(RequestResult result) {

			}

			@Override
			public void rc1015() {

			}

			@Override
			public void canOnResume(String status, int which,
					RequestResult result,int count) {
				if (which != currentWhich) {
					return;
				}
				pb.setVisibility(View.GONE);
				if ("rc2000".equals(status)) {
					// The count from the reply drives the paging checks. If the reply carries no
					// count, totalNum stays 0, which blocks every next-page load because 1×5 is
					// never below 0.
					totalNum = count;
					
					String data = result.getResponse();
					switch (which) {
					case 0:
						allorderdatas = JSON
								.parseArray(data, OrderItemBean.class);
						allOrderAdapter = new OrderItemAdapter(getContext(),
								allorderdatas);
						orderlistview.setAdapter(allOrderAdapter);
						break;
					case 1:
						unpaydatas = JSON.parseArray(
								data, OrderItemBean.class);
						unPayAdapter = new OrderItemAdapter(getContext(),
								unpaydatas);
						orderlistview.setAdapter(unPayAdapter);
						break;
					case 2:
						oncheckdatas = JSON.parseArray(
								data, OrderItemBean.class);
						onCheckAdapter = new OrderItemAdapter(getContext(),
								oncheckdatas);
						orderlistview.setAdapter(onCheckAdapter);
						break;
					case 3:
						paysuccessdatas = JSON.parseArray(
								data, OrderItemBean.class);
						paySuccessAdapter = new OrderItemAdapter(getContext(),
								paysuccessdatas);
						orderlistview.setAdapter(paySuccessAdapter);
						break;
					}
					orderlistview.setVisibility(View.VISIBLE);
				} else {
					switch (which) {
					case 0:
						Toast.makeText(getContext(), "获取全部订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 1:
						Toast.makeText(getContext(), "获取未支付订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						Toast.makeText(getContext(), "获取交易中订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						Toast.makeText(getContext(), "获取已付款订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			}
		};
		requestor.setResultCallback(orderResultCallback);
		requestor.request();
	}

	@Override
	public void onClick(View v) {
		// Every branch runs the same steps in the same order: clear the paging state, swap the
		// list for the progress bar, request page 0, highlight the button, then install a scroll
		// listener bound to that category so later pages are fetched for it.
		switch (v.getId()) {
		case R.id.all_orders:
			totalNum = 0;
			pageNum = 0;
			orderlistview.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			getOrderInfo(ALL_ORDERS, 0,REQUEST_COUNT);
			changeColor(all_orders);
			orderlistview.setOnScrollListener(new MyScrollListener(ALL_ORDERS));
			break;
		case R.id.on_check:
			totalNum = 0;
			pageNum = 0;
			orderlistview.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			getOrderInfo(ON_CHECK, 0,REQUEST_COUNT);
			changeColor(on_check);
			orderlistview.setOnScrollListener(new MyScrollListener(ON_CHECK));
			break;
		case R.id.unpay:
			totalNum = 0;
			pageNum = 0;
			orderlistview.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			getOrderInfo(UNPAY, 0,REQUEST_COUNT);
			changeColor(unpay);
			orderlistview.setOnScrollListener(new MyScrollListener(UNPAY));
			break;
		case R.id.pay_success:
			totalNum = 0;
			pageNum = 0;
			orderlistview.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			getOrderInfo(PAY_SUCCESS, 0,REQUEST_COUNT);
			changeColor(pay_success);
			orderlistview.setOnScrollListener(new MyScrollListener(PAY_SUCCESS));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Appends one page to the list and adapter built by the first successful getOrderInfo for this
	 * category, so it must not run before that reply; totalNum is not updated here. On failure
	 * pageNum is stepped back, so the next scroll to the end asks for the same start index again.
	 */
	private void loadNextPageData(int which,int startIndex,int count){
		String url = RequestParams.getOrderListUrl(startIndex,count, which);
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET,
				false, getContext());
		OrderResultCallback pageorderResultCallback = new OrderResultCallback(which) {

			@Override
			public void rc1016() {

			}

			@Override
			public void rc1012(RequestResult result) {

			}

			@Override
			public void rc1015() {

			}

			@Override
			public void canOnResume(String status, int which,
					RequestResult result,int count) {
				if (which != currentWhich) {
					return;
				}
				pb.setVisibility(View.GONE);
				if ("rc2000".equals(status)) {
					String data = result.getResponse();
					List<OrderItemBean> tempallorderdatas = JSON
							.parseArray(data, OrderItemBean.class);
					switch (which) {
					case 0:
						allorderdatas.addAll(tempallorderdatas);
						allOrderAdapter.notifyDataSetChanged();
						break;
					case 1:
						unpaydatas.addAll(tempallorderdatas);
						unPayAdapter.notifyDataSetChanged();
						break;
					case 2:
						oncheckdatas.addAll(tempallorderdatas);
						onCheckAdapter.notifyDataSetChanged();
						break;
					case 3:
						paysuccessdatas.addAll(tempallorderdatas);
						paySuccessAdapter.notifyDataSetChanged();
						break;
					}
					orderlistview.setVisibility(View.VISIBLE);
				} else {
					if (pageNum > 0) {
						pageNum--;
					}
					switch (which) {
					case 0:
						Toast.makeText(getContext(), "获取全部订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 1:
						Toast.makeText(getContext(), "获取未支付订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 2:
						Toast.makeText(getContext(), "获取交易中订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						Toast.makeText(getContext(), "获取已付款订单失败", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				}
			}
		};
		requestor.setResultCallback(pageorderResultCallback);
		requestor.request();
	}

	@Override
	public void showdetail(OrderItemBean orderItemBean) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	/**
	 * Applies the same end-of-list check as MyScrollListener.onScroll, with the page size written
	 * as 5. It only marks isLastRow and loads nothing itself.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			if((pageNum+1)*5<totalNum){
				isLastRow = true;
			}
		}
	}
	
	/**
	 * Each instance stays bound to one category; every tab click installs a new instance.
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener{
		
		private int which;
		
		public MyScrollListener(int _which){
			which = _which;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example with totalNum 12: at the end of page 0, 1×5<12 sets isLastRow, so this call
			// loads from index 5 and pageNum becomes 1. Next, 2×5<12 loads from index 10 and
			// pageNum becomes 2. Then 3×5 is not below 12, so isLastRow stays false and loading
			// stops. The hint toast appears before the range check, and pageNum rises even on the
			// last-page branch.
			if(getPageViewGroup() != null && isLastRow){
				Toast.makeText(getContext(), R.string.update_next_page_hint, Toast.LENGTH_SHORT).show();
				if((pageNum+1)*REQUEST_COUNT > totalNum){
					isLastRow = false;
					Toast.makeText(getContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
			  	}else{
					loadNextPageData(which,(pageNum+1)*REQUEST_COUNT,REQUEST_COUNT);
			  	}
				pageNum++;
				isLastRow = false;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			Log.e("totalNum", totalNum + "");
			if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
				if((pageNum+1)*REQUEST_COUNT < totalNum){
					isLastRow = true;
				}
			}
		}
	}
	
	
	
	/**
	 * Turns each result code into one canOnResume call tagged with the category it was created
	 * for. Only rc2000 passes the result and a count; every other code here passes null and 0, and
	 * callers treat any status other than "rc2000" as a failure. rc1012, rc1015 and rc1016 are
	 * left to the anonymous subclasses.
	 */
	private abstract class OrderResultCallback implements
			Requestor.ResultCallback {
		
		private int which;
		
		public OrderResultCallback(int _which){
			which = _which;
		}

		/**
		 * 请求成功
		 * 
		 * @param result
		 */
		@Override
		public void rc2000(RequestResult result) {
			int count = 0;
			// A missing count leaves 0, while a non-numeric count makes Integer.parseInt throw
			// NumberFormatException.
			if(result.getCount()!=null){
				count = Integer.parseInt(result.getCount());
			}
			canOnResume("rc2000", which, result,count);
		}

		@Override
		public void rc2001(RequestResult result) {
			canOnResume("rc2001", which, null,0);
		}

		@Override
		public void rc5555() {
			canOnResume("rc5555", which, null,0);
		}

		@Override
		public void rc1009() {
			canOnResume(" rc1009", which, null,0);
		}

		@Override
		public void rc1008() {
			canOnResume("rc1008", which, null,0);
		}

		@Override
		public void rc1007() {
			canOnResume("rc1007", which, null,0);
		}

		@Override
		public void rc1006() {
			canOnResume("rc1006", which, null,0);
		}

		@Override
		public void rc1005() {
			canOnResume("rc1005", which, null,0);
		}

		@Override
		public void rc1004() {
			canOnResume("rc1004", which, null,0);
		}

		@Override
		public void rc1003(Requestor requestor) {
			canOnResume("rc1003", which, null,0);
		}

		@Override
		public void rc1002() {
			canOnResume("rc1002", which, null,0);
		}

		@Override
		public void rc1001() {
			canOnResume("rc1001", which, null,0);
		}

		@Override
		public void rc1000() {
			canOnResume("rc1000", which, null,0);
		}

		public abstract void canOnResume(String status, int which,
				RequestResult result,int count);

	}
	
	/**
	 * Resets all four buttons to the normal colour and then highlights the given one, so exactly
	 * one button is highlighted afterwards.
	 */
	private void changeColor(RadioButton rb){
			all_orders.setTextColor(getContext().getResources().getColor(R.color.fillorder_color));
			on_check.setTextColor(getContext().getResources().getColor(R.color.fillorder_color));
			unpay.setTextColor(getContext().getResources().getColor(R.color.fillorder_color));
			pay_success.setTextColor(getContext().getResources().getColor(R.color.fillorder_color));
			
			rb.setTextColor(getContext().getResources().getColor(R.color.my_order_btn_hl_color));
	}
	
	/**
	 * Each time the page resumes, it registers its page view with SaveEcommerceHomeView and clears
	 * the success flag that EcommercePayStatusView sets to true.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		PageView pv = getPageViewGroup();
		SaveEcommerceHomeView.inStance().setSuccess(false);
		SaveEcommerceHomeView.inStance().setE_homeview(pv);
	}
}
