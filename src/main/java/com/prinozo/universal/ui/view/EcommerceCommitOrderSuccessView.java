/*
 * Shows the result of a submitted order, filled from the OrderSnBean passed as the view bean's
 * param, and lets the user check the payment. The constructor stores the bean before initMyView
 * builds the views and writes the order number and payment label. Tapping the pay button shows a
 * progress bar and sends a GET for the order's pay status. PayStatusCallBack funnels the result
 * codes into dealWithResult, which records the outcome on the bean and opens a new page that
 * carries it.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal1512.R;

import java.util.ArrayList;

public class EcommerceCommitOrderSuccessView extends RootView	{
	
	
	private TextView    orders_number;
	private TextView    orders_money;
	private TextView    orders_time;
	private TextView    online_pay_btn;
	private ProgressBar pay_pb;
	private OrderSnBean orderSnBean;
	
	public EcommerceCommitOrderSuccessView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		this.orderSnBean=(OrderSnBean)viewBean.getParam();
		initMyView();
	}

	/**
	 * Left empty; setup runs in initMyView, called from the constructor after orderSnBean is
	 * assigned, because the views are filled from that bean.
	 */
	@Override
	public void initView() {

	}

	private void initMyView(){
		setDisplayView(R.layout.ecomerce_commit_sucess_view);
		orders_number =(TextView)findViewById(R.id.orders_number);
		orders_money  =(TextView)findViewById(R.id.orders_money);
		orders_time   =(TextView)findViewById(R.id.orders_time);
		pay_pb        =(ProgressBar)findViewById(R.id.pay_pb);
		online_pay_btn=(TextView)findViewById(R.id.online_pay_btn);
		orders_number.setText(orderSnBean.getOrderSn());
		// The label stays empty for any payment type other than 9, 1, 3 or 2. The checks are
		// separate ifs, and each type can match at most one of them.
		String tag="";
		if("9".equals(orderSnBean.getPaymentType())){// 积分支付			
			tag="积分支付";
		}
		//1-在线支付
		if("1".equals(orderSnBean.getPaymentType())				
				||"3".equals(orderSnBean.getPaymentType())){
			tag="在线支付";
		}
		//2-货到付款
		if("2".equals(orderSnBean.getPaymentType())){
			tag="货到付款";
		}
		// The same label goes to both the time field and the button text.
		orders_time.setText(tag);
		online_pay_btn.setText(tag);
		
		online_pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dealWithResult hides the progress bar again.
				pay_pb.setVisibility(View.VISIBLE);
				loadPayInfo();
			}
		});
		
	}
	
	private void loadPayInfo(){
		String url = RequestParams.getPayStatusUrl(orderSnBean.getOrderId());
		Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
		PayStatusCallBack payStatusCallBack=new PayStatusCallBack() {
			@Override
			public void dealWithResult(String code,String resut) {
				pay_pb.setVisibility(View.GONE);
				String title;
				// Only rc2000 counts as success; every other code forwarded by PayStatusCallBack
				// yields the failure title.
				if("rc2000".equals(code)){
					title="支付成功";
				}else{
					title="支付失败";
				}
				// Stored on the bean before the bean is passed on, so the next view receives the
				// outcome.
				orderSnBean.setPayStatus(title);
				
				// Of the page's bar items, only the title is visible, and it shows the payment
				// result.
				PageBean pageBean = new PageBean();
				pageBean.setRefreshVisibility(View.GONE);
				pageBean.setTitleVisibility(View.VISIBLE);
				pageBean.setShareVisibility(View.GONE);
				pageBean.setCartVisibility(View.GONE);
				pageBean.setFlag(View.GONE);
				pageBean.setPageTitle(title);
				
				ViewBean viewBean=new ViewBean();
				// The child view gets the order bean wrapped in a one-element list, with view id
				// and style both set to -1028.
				ArrayList<OrderSnBean> params=new ArrayList<>();
				params.add(orderSnBean);
				viewBean.setParam(params);
				viewBean.setViewId(-1028);
				viewBean.setViewStyle(-1028);
				pageBean.getListChild().add(viewBean);
				// Switches pages through the static MainActivity reference.
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
			
			// rc1016 and rc1012 are not routed to dealWithResult, so on these codes the progress
			// bar stays visible and no page opens.
			@Override
			public void rc1016() {
				
			}
			@Override
			public void rc1012(RequestResult result) {
				
			}
			
		};
		requestor.setResultCallback(payStatusCallBack);
		requestor.request();
	}
	
	
	/**
	 * Maps each result code it implements to dealWithResult with that code's name. Only rc2000
	 * forwards the response body; the rest pass an empty string. Subclasses supply dealWithResult
	 * and any callbacks not implemented here.
	 */
	private abstract class PayStatusCallBack implements Requestor.ResultCallback{

		@Override
		public void rc1015() {
			dealWithResult("rc1015","");
		}

		@Override
		public void rc5555() {
			dealWithResult("rc5555","");
			
		}
		@Override
		public void rc2001(RequestResult result) {
			dealWithResult("rc2001","");
		}
		
		/**
		 * 正确的结果只需判断返回码
		 * 后续操作交给子类
		 */
		@Override
		public void rc2000(RequestResult result) {
			dealWithResult("rc2000",result.getResponse());
		}
		@Override
		public void rc1009() {
			dealWithResult("rc1009","");
		}
		@Override
		public void rc1008() {
			dealWithResult("rc1008","");
		}
		@Override
		public void rc1007() {
			dealWithResult("rc1007","");
		}
		@Override
		public void rc1006() {
			dealWithResult("rc1006","");
		}
		@Override
		public void rc1005() {
			dealWithResult("rc1005","");
		}
		@Override
		public void rc1004() {
			dealWithResult("rc1004","");
		}
		@Override
		public void rc1003(Requestor requestor) {
			dealWithResult("rc1003","");
		}
		@Override
		public void rc1002() {
			dealWithResult("rc1002","");
		}
		@Override
		public void rc1001() {
			dealWithResult("rc1001","");
		}
		@Override
		public void rc1000() {
			dealWithResult("rc1000","");
		}
		/**
		 *支付状态回调处理
		 *@param code 返回码
		 *@param resut 返回结果
		 */
		public abstract void dealWithResult(String code,String resut);
			
		
		
	}
	
	
}
