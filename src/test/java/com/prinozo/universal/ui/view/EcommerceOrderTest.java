package com.prinozo.universal.ui.view;

import static com.prinozo.universal.ui.view.EcommerceScreens.back;
import static com.prinozo.universal.ui.view.EcommerceScreens.follow;
import static com.prinozo.universal.ui.view.EcommerceScreens.link;
import static com.prinozo.universal.ui.view.EcommerceScreens.openPromoted;
import static com.prinozo.universal.ui.view.EcommerceScreens.page;
import static com.prinozo.universal.ui.view.EcommerceScreens.screen;
import static com.prinozo.universal.ui.view.EcommerceScreens.server;
import static com.prinozo.universal.ui.view.EcommerceScreens.signIn;
import static com.prinozo.universal.ui.view.EcommerceScreens.tab;
import static com.prinozo.universal.ui.view.EcommerceScreens.tap;
import static com.prinozo.universal.ui.view.EcommerceScreens.type;
import static com.prinozo.universal.ui.view.EcommerceScreens.user;
import static com.prinozo.universal.ui.view.EcommerceScreens.waitFor;
import static com.prinozo.universal.ui.view.EcommerceScreens.waitShown;
import static com.prinozo.universal.ui.view.user.SocialUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prinozo.universal.AppRunner;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.util.SaveEcommerceHomeView;
import com.prinozo.universal1512.R;

import server.EcommerceState;

/** Filling in and submitting orders, paying online, the pay status pages, my orders. */
@RunWith(RobolectricTestRunner.class)
public class EcommerceOrderTest {

	static List<String> orders(int uid) throws Exception {
		return EcommerceState.orders(server(), uid);
	}

	static String order(int uid) throws Exception {
		List<String> o = orders(uid);
		assertEquals(o.toString(), 1, o.size());
		return o.get(0);
	}

	/** From a product's detail page: its buy button, the login, the cart, its commit button, the order form. */
	static void buyAndFillIn(String phone, String buyLabel, String inCart) throws Exception {
		tap(buyLabel);
		signIn(phone, false);
		waitShown(inCart);
		tap(R.id.ecommerce_commit_order_btn);
		waitFor(EcommerceFillInOrderView.class);
	}

	static String field(int id) {
		return ((EditText) page().findViewById(id)).getText().toString();
	}

	@Test
	public void cashOnDeliveryOrderTakesTheLocatedAddressAndThePickedLines() throws Exception {
		int uid = user("13915000045");
		EcommerceState.cartLine(server(), uid, 5003, 1);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.2585);
		fix.setLongitude(120.164);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		AppRunner.start();
		ListView list = EcommerceShopTest.openDigitalCategory();
		list.setSelection(3);
		waitShown("蓝牙音箱");
		tap("蓝牙音箱");
		waitShown("立即购买");
		tap("立即购买");
		signIn("13915000045", false);
		waitShown("快充充电宝");
		// the cart picks every line; the older one is left out of this order
		EcommerceShopTest.row("快充充电宝").findViewById(R.id.ischeck).performClick();
		tap(R.id.ecommerce_commit_order_btn);
		waitFor(EcommerceFillInOrderView.class);
		// the line takes both payments, so the form offers the choice
		assertTrue(screen(), screen().contains("支付方式：, 在线支付, 货到付款, 订单金额：, 259.0"));
		tap(R.id.cash_on_delivery);

		AppRunner.waitFor("the located address", new Callable<Boolean>() {
			public Boolean call() {
				// until a fix has come, the button only says it is locating
				tap(R.id.gps_btn);
				return field(R.id.address_et).length() > 0;
			}
		});
		assertEquals("30.258500,120.164000", field(R.id.address_et));
		type(R.id.address_user_name_et, "张三");
		type(R.id.address_phone_et, "13915000045");
		tap("提交订单");
		waitShown("查看订单");
		assertEquals("下单成功", page().getPageBean().getPageTitle());
		assertTrue(screen(), screen().contains("支付方式：, 货到付款, 合计：, ￥259.00, 结果：, 下单成功，货到付款"));
		assertTrue(order(uid), order(uid).endsWith(" type=2 paid=0 status=1 total=259.00 to=张三/13915000045/30.258500,120.164000 lines=5004x1"));
		assertEquals(Arrays.asList("5003 x1 "), EcommerceState.cart(server(), uid));
	}

	@Test
	public void onlinePaymentIsSettledOnlyWhenTheUserConfirmsOnThePaymentPage() throws Exception {
		int uid = user("13915000046");
		EcommerceState.address(server(), uid, "湖滨路18号", "李四", "13915000046");
		AppRunner.start();
		openPromoted("无线耳机限时特惠", "立即购买");
		buyAndFillIn("13915000046", "立即购买", "￥399.0");
		waitShown("湖滨路18号");
		assertEquals("李四 13915000046", field(R.id.address_user_name_et) + " " + field(R.id.address_phone_et));

		tap(R.id.pay_order_btn);
		waitFor(MyWebView.class);
		assertEquals("支付中", page().getPageBean().getPageTitle());
		assertTrue(order(uid), order(uid).contains(" type=1 paid=0 status=1 total=399.00 to=李四/13915000046/湖滨路18号"));
		assertTrue(link("cancel").endsWith("&result=fail"));
		assertTrue("a cancelled payment settles nothing", order(uid).contains(" paid=0 "));

		follow(link("pay"));
		waitShown("查看订单");
		assertEquals("支付成功", page().getPageBean().getPageTitle());
		assertTrue(screen(), screen().contains("支付方式：, 在线支付, 合计：, ￥399.00, 结果：, 支付成功"));
		assertTrue(order(uid), order(uid).contains(" type=1 paid=1 status=2 "));
	}

	// After a payment, back (or the page's button) goes from the pay status page three pages back, once:
	// the flag SaveEcommerceHomeView.isSuccess that the page sets is cleared by that jump.
	@Test
	public void payStatusPageListsTheOrderAndGoesThreePagesBackOnce() throws Exception {
		int uid = user("13915000047");
		AppRunner.start();
		openPromoted("积分换保温杯", "立即兑换");
		buyAndFillIn("13915000047", "立即兑换", "不锈钢保温杯");
		tap("提交订单");
		waitShown("查看订单");
		assertTrue(screen(), screen().contains("支付方式：, 积分支付, 所需积分：, 300, 结果：, 兑换成功，剩余积分200"));
		assertTrue(order(uid), order(uid).contains(" type=9 paid=1 status=5 total=300 "));
		assertTrue(SaveEcommerceHomeView.inStance().isSuccess());

		tap("查看订单");
		assertTrue("the product, past the form and the cart: " + screen(), screen().startsWith("[商品详情, 不锈钢保温杯, 原价, 300, 价格, 300"));
		assertFalse(SaveEcommerceHomeView.inStance().isSuccess());
		back();
		assertTrue(find(page(), Gallery1StyleView.class) != null);

		// the committed-order page: no page of the app opens it, a server page of style -1027 would
		String sn = order(uid).substring(0, order(uid).indexOf(' '));
		OrderSnBean committed = new OrderSnBean();
		committed.setOrderSn(sn);
		committed.setOrderId(sn.substring(12));
		committed.setPaymentType("9");
		ViewBean view = new ViewBean();
		view.setViewStyle(-1027);
		view.setParam(committed);
		PageBean pageBean = new PageBean();
		pageBean.getListChild().add(view);
		MainActivity.sMainActivity.setCurrentPageView(pageBean);
		assertTrue(screen(), screen().contains(sn));
		tap(R.id.online_pay_btn);
		waitShown("查看订单");
		assertEquals("支付成功", page().getPageBean().getPageTitle());
	}

	@Test
	public void myOrdersListByStateAndAnUnpaidOrderIsPaidFromItsDetail() throws Exception {
		final int uid = user("13915000048");
		final String unpaid = EcommerceState.order(server(), uid, 5001, 1, "1", false);
		EcommerceState.order(server(), uid, 5003, 1, "2", false);
		String underway = EcommerceState.order(server(), uid, 5002, 1, "1", true);
		String done = EcommerceState.order(server(), uid, 5202, 1, "9", true);
		AppRunner.start();
		tab("我的");
		waitShown("我的订单");
		tap("我的订单");
		signIn("13915000048", false);
		waitShown("订单编号 : " + done);
		assertEquals(4, find(page(), ListView.class).getCount());
		tap("审核中");
		waitShown("订单编号 : " + underway);
		assertEquals(1, find(page(), ListView.class).getCount());
		tap("已付款");
		waitShown("订单编号 : " + done);
		assertEquals(1, find(page(), ListView.class).getCount());
		tap("待付款");
		waitShown("订单编号 : " + unpaid);
		assertEquals(2, find(page(), ListView.class).getCount());

		tap("订单编号 : " + unpaid);
		waitFor(OrderDetailView.class);
		assertTrue(screen(), screen().contains("未付款"));
		assertTrue(screen(), screen().contains("支付方式 : 在线支付"));
		tap("立即支付");
		waitFor(MyWebView.class);
		follow(link("pay"));
		waitShown("查看订单");
		assertEquals("支付成功", page().getPageBean().getPageTitle());
		assertTrue(orders(uid).get(0), orders(uid).get(0).startsWith(unpaid + " type=1 paid=1 "));
		tap("查看订单");
		waitFor(EcommerceMyOrderView.class);
	}

	@Test
	public void anOrderOfRealGoodsNeedsAddressNameAndPhone() throws Exception {
		int uid = user("13915000145");
		AppRunner.start();
		openPromoted("无线耳机限时特惠", "立即购买");
		buyAndFillIn("13915000145", "立即购买", "￥399.0");
		tap("提交订单");
		assertEquals("请输入您的收货地址", ShadowToast.getTextOfLatestToast());
		type(R.id.address_et, "湖滨路18号");
		tap(R.id.pay_order_btn);
		assertEquals("请输入收货人名称", ShadowToast.getTextOfLatestToast());
		type(R.id.address_user_name_et, "王五");
		tap("提交订单");
		assertEquals("请输入您的联系电话", ShadowToast.getTextOfLatestToast());
		AppRunner.idle(500);
		assertEquals(Collections.emptyList(), orders(uid));
	}

	@Test
	public void aRefusedOrderFormHidesItsProgressBar() throws Exception {
		user("13915000245");
		AppRunner.start();
		openPromoted("无线耳机限时特惠", "立即购买");
		buyAndFillIn("13915000245", "立即购买", "￥399.0");
		type(R.id.address_et, "湖滨路18号");
		tap("提交订单");
		assertEquals("请输入收货人名称", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page().findViewById(R.id.loading_user).getVisibility());
	}

	// Goods paid in points need no address; the order is paid from the user's points, or not at all when they
	// fall short.
	@Test
	public void anOrderInPointsFailsWhenThePointsFallShort() throws Exception {
		int uid = user("13915000147");
		EcommerceState.cartLine(server(), uid, 5201, 1);
		AppRunner.start();
		openPromoted("积分换保温杯", "立即兑换");
		buyAndFillIn("13915000147", "立即兑换", "600.0");
		assertTrue(screen(), screen().contains("备注：, 所需积分：, 600.0, 提交订单"));
		tap("提交订单");
		waitShown("查看订单");
		assertTrue(screen(), screen().contains("支付方式：, 积分支付, 所需积分：, 600, 结果：, 积分余额不足"));
		assertTrue(order(uid), order(uid).contains(" type=9 paid=0 status=1 total=600 "));
		assertEquals(500, EcommerceState.points(server(), uid));
	}
}
