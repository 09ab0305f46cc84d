/*
 * Builds the order form for the cart items passed in the ViewBean. It chooses which payment
 * options to show from each checked item's payment type and the total price, prefills the delivery
 * fields from the user's saved address, and lets the location client supply an address. Pressing
 * the confirm button or calling onPayOrder checks the fields and posts the checked cart ids with
 * the chosen payment type. The shared confirmResultCallback parses the returned orders, opens the
 * payment page for an online order, and collects the other orders in resultParams for a summary
 * page. payType fixes the layout once, while resPayType is the value that gets sent and changes
 * with the toggle.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.EcommerceGoodsResponseBean;
import com.prinozo.universal.bean.EcommerceUserInfoBean;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.Requestor.Type;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal1512.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the two payment toggles itself; the GPS and confirm buttons get their own
 * listeners.
 */
public class EcommerceFillInOrderView extends RootView implements View.OnClickListener {
	/** 在线支付 */
	public static final int CASH_ON_LINE = 1;
	/** 货到付款 */
	public static final int CASH_ON_DELIVERY = 2;
	/** 在线支付和货到付款 */
	public static final int CASH_ON_DELIVERY_AND_LINE = 3;

	/**
	 * Payment type for points orders. getPayType returns it when no checked item needs online
	 * payment and totalPrice is empty, and dealOrderResult matches the same value with its literal
	 * case 9.
	 */
	public static final int POINTS = 9;
	// 产品列表数据
	private List<EcommerceGoodsResponseBean> datas;

	private TextView total_money, pay_txt, pay_point;
	private TextView pay_online;
	private EditText fill_in_remark_et, address_phone_et, address_user_name_et;
	private EditText address_et;
	private ImageView gps_btn;
	private ProgressBar pb;
	private TextView order_confirm_btn;
	/**
	 * Both totals come from the ViewBean. An empty string means there is no money or points total,
	 * which hides that row; an empty price also selects POINTS in getPayType.
	 */
	private String totalPrice = "";
	private String totalPoints = "";
	private EcommerceUserInfoBean ecommerceUserInfoBean;
	/**
	 * Chosen once in the constructor by getPayType. It is -1 for an empty cart list, and then
	 * initMyView changes none of the payment views.
	 */
	private int payType = -1;
	// 含货到付款和在线支付的布局
	private TextView cash_online, cash_on_delivery;

	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Last address text from the location listener. It stays empty until a fix is accepted, and
	 * the GPS button refuses to fill the address while it is empty.
	 */
	private String Gps_str = "";

	// 当前需要提交的支付方式
	private int resPayType = 1;

	/**
	 * Handles the saved-address request sent by loadUserInfo. Every outcome except rc1016 and
	 * rc1015 hides the spinner, and only rc2000 fills the fields.
	 */
	private Requestor.ResultCallback getCartInfoRequestResult = new ResultCallbackAction() {
		@Override
		public void rc1016() {
		}

		@Override
		public void rc1015() {

		}

		@Override
		public void rc1009() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1008() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1007() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1006() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1005() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1004() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1003(Requestor request) {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1002() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1001() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1000() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc2000(RequestResult result) {
			pb.setVisibility(View.GONE);
			String data = result.getResponse();
			// The response is parsed as one EcommerceUserInfoBean, and its address line, title and
			// phone number replace whatever the three fields hold.
			ecommerceUserInfoBean = JSON.parseObject(data, EcommerceUserInfoBean.class);
			address_et.setText(ecommerceUserInfoBean.getAddressLine());
			address_user_name_et.setText(ecommerceUserInfoBean.getTitle());
			address_phone_et.setText(ecommerceUserInfoBean.getPhoneNumber());
		}

		@Override
		public void rc2001(RequestResult result) {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc5555() {
			pb.setVisibility(View.GONE);
		}
	};
	// 最后的处理
	private Requestor.ResultCallback confirmResultCallback = new ResultCallbackAction() {
		// rc1016 and rc1015 report a failed order through the points result toast with a fixed
		// message. The other non-success codes only hide the spinner.
		@Override
		public void rc1016() {
			boolean success = false;
			String error = "积分余额不足";
			pb.setVisibility(View.GONE);
			showPointOrderResult(success, error);
		}

		@Override
		public void rc1015() {
			boolean success = false;
			String error = "支付失败";
			pb.setVisibility(View.GONE);
			showPointOrderResult(success, error);
		}

		@Override
		public void rc1009() {
			pb.setVisibility(View.GONE);

		}

		@Override
		public void rc1008() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1007() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1006() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1005() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1004() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1003(Requestor request) {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1002() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1001() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc1000() {
			pb.setVisibility(View.GONE);
		}

		@Override
		public void rc2000(RequestResult result) {
			pb.setVisibility(View.GONE);
			String data = result.getResponse();
			try {
				// The body is a JSON array with one object per created order. getString throws for
				// a missing key, which jumps to the catch and skips the remaining orders and the
				// summary page, while orders already handled keep their effects.
				JSONArray jArray = new JSONArray(data);
				resultParams = new ArrayList<OrderSnBean>();
				int size = jArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jobj = jArray.getJSONObject(i);
					OrderSnBean osb = new OrderSnBean();
					// status feeds the success check for points orders, and paymentType picks the
					// branch in dealOrderResult.
					osb.setPayStatus(jobj.getString("status"));
					osb.setOrderId(jobj.getString("orderId"));
					osb.setOrderSn(jobj.getString("orderSn"));
					String str = jobj.getString("paymentType");
					osb.setPaymentType(str);
					osb.setTotalPrice(jobj.getString("totalPrice"));
					osb.setStatusDescription(jobj.getString("statusDescription"));
					// alipayURL is optional here; dealOrderResult refuses an online order that
					// lacks it.
					if (jobj.has("alipayURL")) {
						osb.setAlipayURL(jobj.getString("alipayURL"));
					}
					dealOrderResult(osb);
				}
				// No summary is shown for online payment, because dealOrderResult has already
				// moved to the payment page. For example, resPayType 2 with two returned orders of
				// type 2 ends on a summary page listing both.
				if (resPayType != CASH_ON_LINE) {// 含有 货到付款，或者积分
					toResultView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void rc2001(RequestResult result) {
			pb.setVisibility(View.GONE);
			String data = result.getResponse();
			Log.e("confirmResultCallback", data);

		}

		@Override
		public void rc5555() {
			pb.setVisibility(View.GONE);
		}
	};

	/**
	 * Orders shown on the summary page. It is replaced for each confirm response, so it holds only
	 * that response's orders.
	 */
	ArrayList<OrderSnBean> resultParams = new ArrayList<OrderSnBean>();

	/**
	 * The order of steps matters. totalPrice must be set before getPayType reads it, payType must
	 * be set before initMyView picks the layout, and initMyView must find pb and the fields before
	 * loadUserInfo and initData use them.
	 */
	public EcommerceFillInOrderView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
		datas = (List<EcommerceGoodsResponseBean>) viewBean.getParam();
		totalPrice = viewBean.getTotalPrice();
		totalPoints = viewBean.getTotalPoint();
		// 定位服务
		mLocClient = new LocationClient(getContext());
		// The listener is registered and the options are set before start, so the first fix
		// reaches Gps_str.
		mLocClient.registerLocationListener(myListener);
		setLocationOption();
		mLocClient.start();
		payType = getPayType(datas);
		// resPayType starts equal to payType. For CASH_ON_DELIVERY_AND_LINE, initMyView then
		// resets it to CASH_ON_LINE through setPayType, so online is the default choice that gets
		// sent.
		resPayType = payType;
		initMyView();
		// 加载用户地址信息
		loadUserInfo();
		initData();
	}

	@Override
	public void initView() {
	}

	/**
	 * Stores the type to send and highlights the matching toggle. It is only reached when payType
	 * is CASH_ON_DELIVERY_AND_LINE, the only layout that looks up the two toggle views.
	 */
	private void setPayType(int type) {
		resPayType = type;
		switch (type) {
		case CASH_ON_LINE:
			cash_online.setBackgroundResource(R.drawable.l_hl);
			cash_on_delivery.setBackgroundResource(R.drawable.r_nor);
			break;
		case CASH_ON_DELIVERY:
			cash_online.setBackgroundResource(R.drawable.l_nor);
			cash_on_delivery.setBackgroundResource(R.drawable.r_hl);
			break;
		}
	}

	/**
	 * Looks only at checked items and returns CASH_ON_LINE as soon as one requires online payment.
	 * Otherwise an empty totalPrice gives POINTS, and a price gives CASH_ON_DELIVERY_AND_LINE only
	 * when every checked item allows both. For example, checked types 3 and 3 with price "20" give
	 * 3, types 3 and 2 give 2, and type 2 with no price gives 9.
	 */
	private int getPayType(List<EcommerceGoodsResponseBean> data) {
		if (data.size() < 1) {
			return -1;
		}
		boolean both = false, deliveryOnly = false;
		for (EcommerceGoodsResponseBean good : data) {
			if (!good.getProduct().isCheck()) {
				continue;
			}
			// Integer.valueOf throws NumberFormatException when the payment type is not a number.
			int type = Integer.valueOf(good.getProduct().getPaymentType());
			if (type == CASH_ON_LINE) {
				return CASH_ON_LINE;
			}
			if (type == CASH_ON_DELIVERY_AND_LINE) {
				both = true;
			} else {
				// Any type other than 1 or 3 counts as delivery only.
				deliveryOnly = true;
			}
		}
		// 不含在线支付：无金额时为积分，全部可选时两者皆可，否则货到付款
		if (TextUtils.isEmpty(totalPrice)) {
			return POINTS;
		}
		// With no checked items both flags stay false, so a non-empty price yields
		// CASH_ON_DELIVERY.
		return both && !deliveryOnly ? CASH_ON_DELIVERY_AND_LINE : CASH_ON_DELIVERY;
	}

	/**
	 * Inflates the layout and shows one of four payment presentations, chosen by payType.
	 * cash_online, cash_on_delivery and pay_online are looked up only in the branches that use
	 * them and stay null otherwise.
	 */
	private void initMyView() {
		setDisplayView(R.layout.ecommerce_fillin_orders_view);
		gps_btn = (ImageView) findViewById(R.id.gps_btn);
		address_et = (EditText) findViewById(R.id.address_et);
		pb = (ProgressBar) findViewById(R.id.loading_user);
		address_user_name_et = (EditText) findViewById(R.id.address_user_name_et);
		address_phone_et = (EditText) findViewById(R.id.address_phone_et);
		fill_in_remark_et = (EditText) findViewById(R.id.fill_in_remark_et);
		pay_txt = (TextView) findViewById(R.id.pay_txt);
		if (payType == POINTS) {
			findViewById(R.id.pay_way_layout).setVisibility(View.GONE);
		} else if (payType == CASH_ON_LINE) {
			pay_online = (TextView) findViewById(R.id.pay_online);
			pay_online.setVisibility(View.VISIBLE);
		} else if (payType == CASH_ON_DELIVERY_AND_LINE) {
			View online_and_delivery = findViewById(R.id.online_and_delivery);
			online_and_delivery.setVisibility(View.VISIBLE);
			cash_online = (TextView) findViewById(R.id.cash_online);
			cash_online.setOnClickListener(this);
			cash_on_delivery = (TextView) findViewById(R.id.cash_on_delivery);
			cash_on_delivery.setOnClickListener(this);
			setPayType(CASH_ON_LINE);
		} else if (payType == CASH_ON_DELIVERY) {
			View payTypeView = findViewById(R.id.pay_way_layout);
			payTypeView.setVisibility(View.VISIBLE);
			pay_online = (TextView) findViewById(R.id.pay_online);
			pay_online.setVisibility(View.VISIBLE);
			// Reuses the label from the online case and gives it the cash-on-delivery text.
			pay_online.setText(R.string.cash_on_delivery);
		}
		pay_point = (TextView) findViewById(R.id.pay_number);
		order_confirm_btn = (TextView) findViewById(R.id.order_confirm_btn);
		// The money row and total_money are set up only for a non-empty price; the points row
		// likewise appears only for non-empty points.
		if (!TextUtils.isEmpty(totalPrice)) {
			View view = findViewById(R.id.order_money);
			view.setVisibility(View.VISIBLE);
			total_money = (TextView) findViewById(R.id.total_money);
			total_money.setText(totalPrice);
		}
		if (!TextUtils.isEmpty(totalPoints)) {
			View view = findViewById(R.id.order_point);
			view.setVisibility(View.VISIBLE);
			pay_point.setText(totalPoints);
		}
		gps_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Filling needs a started client and a received address. The client is then
				// stopped, and start is only called in the constructor, so later taps show the
				// locating toast.
				if (mLocClient != null && mLocClient.isStarted() && !Gps_str.equals("")) {
					mLocClient.stop();
					address_et.setText(Gps_str);
				} else {
					Toast.makeText(getContext(), "正在定位中", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void initData() {
		// Like onPayOrder, this sends the cart ids of the checked items only.
		order_confirm_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike onPayOrder, this shows the spinner first, so each failed check must hide
				// it again before returning.
				pb.setVisibility(View.VISIBLE);
				String address = address_et.getText().toString();
				String username = address_user_name_et.getText().toString();
				String phonenumber = address_phone_et.getText().toString();
				String remarks = fill_in_remark_et.getText().toString();
				String url = RequestParams.getConfirmUrl();
				List<String> carIdDatas = new ArrayList<String>();
				// The delivery fields are required unless the first item's isReal is "0". That
				// first item's flag is also what gets sent for the whole order.
				if (!"0".equals(datas.get(0).getProduct().getIsReal())) {
					if (address.equals("") || address == null) {
						Toast.makeText(getContext(), "请输入您的收货地址", Toast.LENGTH_SHORT).show();
						pb.setVisibility(View.GONE);
						return;
					}
					if (username.equals("") || username == null) {
						Toast.makeText(getContext(), "请输入收货人名称", Toast.LENGTH_SHORT).show();
						pb.setVisibility(View.GONE);
						return;
					}
					if (phonenumber.equals("") || phonenumber == null) {
						Toast.makeText(getContext(), "请输入您的联系电话", Toast.LENGTH_SHORT).show();
						pb.setVisibility(View.GONE);
						return;
					}
				}
				for (EcommerceGoodsResponseBean ecommerceGoodsResponseBean : datas) {
					if (ecommerceGoodsResponseBean.getProduct().isCheck()) {
						carIdDatas.add(ecommerceGoodsResponseBean.getShoppingCarId());
					}
				}
				// Sends the currently selected resPayType as text, for example "9" for a points
				// order.
				String strType = String.valueOf(resPayType);
				// totalPrice is passed as stored, which is empty for a points order.
				Requestor requestor = new Requestor(url, RequestParams.getConfirmEntity(totalPrice, datas.get(0).getProduct().getIsReal(), remarks, strType, username,
						phonenumber, address, carIdDatas), Type.POST, false, getContext());
				requestor.setResultCallback(confirmResultCallback);
				requestor.request();
			}
		});
	}

	/**
	 * Sends a GET with no body. The answer arrives in getCartInfoRequestResult, which hides the
	 * spinner shown here.
	 */
	private void loadUserInfo() {
		pb.setVisibility(View.VISIBLE);
		String url = RequestParams.getUserAddressInfoUrl();
		Requestor requestor = new Requestor(url, null, Type.GET, false, getContext());
		requestor.setResultCallback(getCartInfoRequestResult);
		requestor.request();
	}

	/**
	 * Stops location updates when the page stops; nothing in this class restarts the client
	 * afterwards.
	 */
	@Override
	public void onStop() {
		if ((mLocClient != null) && mLocClient.isStarted())
			mLocClient.stop();
	}

	/**
	 * Handles one returned order by its paymentType. An online order opens the payment page with
	 * its alipayURL as the only param and is never added to resultParams. Any other order is added
	 * when the type that was sent is not CASH_ON_LINE.
	 */
	private void dealOrderResult(OrderSnBean osb) {
		int type = Integer.valueOf(osb.getPaymentType());
		PageBean pageBean = new PageBean();
		ViewBean viewBean = new ViewBean();
		// 获取跳转链接
		switch (type) {
		case EcommerceFillInOrderView.CASH_ON_LINE:
			// Without a URL the user gets an error toast and the order is dropped.
			if (TextUtils.isEmpty(osb.getAlipayURL())) {
				Toast.makeText(getContext(), "服务器返回失败!", Toast.LENGTH_SHORT).show();
				return;
			}
			// 在线支付
			pageBean.setPageTitle("支付中");
			Object[] mParams = { osb.getAlipayURL() };
			viewBean.setParams(mParams);
			viewBean.setViewStyle(-1002);
			pageBean.getListChild().add(viewBean);
			// Navigation goes through the static MainActivity.sMainActivity, which must be set by
			// the time the response arrives.
			MainActivity.sMainActivity.setCurrentPageView(pageBean);

			return;
		// Type 9 matches POINTS. The points toast appears only when the type that was sent was
		// CASH_ON_LINE, and a status of "2000" counts as success.
		case 9:
			if (resPayType == EcommerceFillInOrderView.CASH_ON_LINE) {
				// 积分
				if (TextUtils.equals("2000", osb.getPayStatus())) {
					showPointOrderResult(true, null);
				} else {
					showPointOrderResult(false, osb.getStatusDescription());
				}
				break;
			}
			break;
		default:
			break;
		}
		
		if (resPayType != CASH_ON_LINE) {// 含有 货到付款，或者积分
			resultParams.add(osb);
		}
	}

	/**
	 * Shows the summary page only when at least one order was collected; otherwise the user stays
	 * on this form with the spinner hidden.
	 */
	private void toResultView() {
		if (resultParams.size() < 1) {
			return;
		}
		PageBean pageBean = new PageBean();
		ViewBean viewBean = new ViewBean();
		String title = "下单成功";
		pageBean.setRefreshVisibility(View.GONE);
		pageBean.setTitleVisibility(View.VISIBLE);
		pageBean.setShareVisibility(View.GONE);
		pageBean.setCartVisibility(View.GONE);
		pageBean.setFlag(8);
		pageBean.setPageTitle(title);
		viewBean.setParam(resultParams);
		viewBean.setViewId(-1028);
		viewBean.setViewStyle(-1028);
		pageBean.getListChild().add(viewBean);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
	}

	/**
	 * Shows a custom toast built from the point_order_view layout, whose root must be a TextView
	 * for the cast. errorMsg is read only on failure, where it is appended after the failure text,
	 * so success can pass null.
	 */
	private void showPointOrderResult(boolean success, String errorMsg) {
		Context context = getContext();
		Toast toast = new Toast(context);
		TextView tv = (TextView) View.inflate(context, R.layout.point_order_view, null);
		if (success) {
			tv.setBackgroundResource(R.drawable.success_bg);
			tv.setText(R.string.point_success);
		} else {
			tv.setBackgroundResource(R.drawable.failed_bg);
			tv.setText(R.string.point_failed);
			tv.append(errorMsg);
		}
		toast.setView(tv);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/** 设置定位属性 */
	private void setLocationOption() {
		// These options must be in place before start in the constructor. GPS is preferred, the
		// cache is off, and the "all" address type asks for address text, which the listener reads
		// with getAddrStr.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("");
		option.setAddrType("all");
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setPriority(LocationClientOption.GpsFirst);
		option.setPoiNumber(10);
		option.disableCache(true);
		option.setScanSpan(0);
		mLocClient.setLocOption(option);
	}

	/**
	 * Keeps only fixes whose type is 161 and leaves Gps_str unchanged for any other fix; POI
	 * callbacks are ignored.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.getLocType() == 161) {
				Gps_str = location.getAddrStr();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Only the two toggles use this listener, and they exist only in the CASH_ON_DELIVERY_AND_LINE
	 * layout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cash_online:
			setPayType(CASH_ON_LINE);
			break;
		case R.id.cash_on_delivery:
			setPayType(CASH_ON_DELIVERY);
			break;
		}
	}

	/**
	 * Same validation and checked items' cart ids as the confirm button. The
	 * spinner is shown only after the request starts, so a failed validation leaves it hidden.
	 */
	@Override
	public void onPayOrder() {
		String address = address_et.getText().toString();
		String username = address_user_name_et.getText().toString();
		String phonenumber = address_phone_et.getText().toString();
		String remarks = fill_in_remark_et.getText().toString();
		String url = RequestParams.getConfirmUrl();
		List<String> carIdDatas = new ArrayList<String>();
		if (!"0".equals(datas.get(0).getProduct().getIsReal())) {
			if (address.equals("") || address == null) {
				Toast.makeText(getContext(), "请输入您的收货地址", Toast.LENGTH_SHORT).show();
				return;
			}
			if (username.equals("") || username == null) {
				Toast.makeText(getContext(), "请输入收货人名称", Toast.LENGTH_SHORT).show();
				return;
			}
			if (phonenumber.equals("") || phonenumber == null) {
				Toast.makeText(getContext(), "请输入您的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		for (EcommerceGoodsResponseBean ecommerceGoodsResponseBean : datas) {
			boolean isCheck = ecommerceGoodsResponseBean.getProduct().isCheck();
			if(isCheck){
				carIdDatas.add(ecommerceGoodsResponseBean.getShoppingCarId());
			}
		}
		// Sends whatever resPayType holds at this moment, so a toggle change made after the form
		// loaded is honoured.
		String strType = String.valueOf(resPayType);
		Requestor requestor = new Requestor(url, RequestParams.getConfirmEntity(totalPrice, datas.get(0).getProduct().getIsReal(), remarks, strType, username,
				phonenumber, address, carIdDatas), Type.POST, false, getContext());
		requestor.setResultCallback(confirmResultCallback);
		requestor.request();
		pb.setVisibility(View.VISIBLE);
	}

}
