/*
 * Shows one order's details: its number, status, amount, creation time, payment method, note,
 * shipping, and one row per purchased item. Unpaid orders also get a pay button. The constructor
 * takes the order bean from the view bean's param, binds the layout and fills it. Tapping pay
 * queries the order's payment status, parses the reply into an order bean and turns it into a new
 * page, either a web payment page or a result page, which the main activity shows in place of the
 * current one. An rc1016 reply, or a reply that cannot be parsed, leads instead to a result page
 * built from the local order data.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.OrderSnBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal.util.JudgeStrIsNullTool;
import com.prinozo.universal1512.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailView extends RootView {

    private TextView order_tag;
    private TextView order_status;
    private TextView order_price;
    private TextView order_time;
    private TextView order_pay_way;
    private TextView order_remarkes;
    private TextView pay_right_now;
    private LinearLayout goodsinfo_container_view;
    private TextView order_trans;
    /**
     * Set in the constructor from the view bean's param, which must be an OrderItemBean. It is
     * read by initData and by the payment callbacks.
     */
    private OrderItemBean orderItemBean;

    public OrderDetailView(Context context, ViewBean viewBean, boolean isRefresh) {
        super(context, viewBean, isRefresh);
        orderItemBean = (OrderItemBean) viewBean.getParam();
        initMyView();
        initData();
    }

    @Override
    public void initView() {

    }

    private void initMyView() {
        setDisplayView(R.layout.ordertail_firstview);
        goodsinfo_container_view = (LinearLayout) findViewById(R.id.goodsinfo_container_view);
        order_tag = (TextView) findViewById(R.id.order_tag);
        order_status = (TextView) findViewById(R.id.order_status);
        order_price = (TextView) findViewById(R.id.order_price);
        order_time = (TextView) findViewById(R.id.order_time);
        order_pay_way = (TextView) findViewById(R.id.order_pay_way);
        order_remarkes = (TextView) findViewById(R.id.order_remarkes);
        order_trans = (TextView) findViewById(R.id.order_trans);
        pay_right_now = (TextView) findViewById(R.id.pay_right_now);
    }

    private void initData() {
        order_tag.setText("订单编号 : " + orderItemBean.getOrderSn());
        // A pay status of "0" shows the unpaid text in the price color and reveals the pay button.
        // Any other pay status shows the completed text for order status "5" and, for every other
        // order status, the in-progress text in the check color.
        if (!"0".equals(orderItemBean.getPayStatus())) {
            if ("5".equals(orderItemBean.getOrderStatus())) {
                order_status.setText("交易成功");
            } else {
                order_status.setText("交易中");
                order_status.setTextColor(getResources().getColor(R.color.on_check_color));
            }
        } else {
            order_status.setText("未付款");
            order_status.setTextColor(this.getContext().getResources().getColor(R.color.price_color));
            pay_right_now.setVisibility(View.VISIBLE);
            pay_right_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadPayInfo();// 立即支付
                }
            });
        }

        // Integer.valueOf needs the payment type to be a numeric string; a null or non-numeric
        // value throws NumberFormatException. Type 9 labels the total as points, and every other
        // type labels it as an amount.
        if (Integer.valueOf(orderItemBean.getPaymentType()) == 9) {
            order_price.setText("订单积分 : " + orderItemBean.getTotalPrice());
        } else {
            order_price.setText("订单金额 : " + orderItemBean.getTotalPrice());
        }

        // A T separator between the date and the time is shown as a space.
        String timestr = orderItemBean.getCreateDt().replace("T", " ");
        order_time.setText("下单时间 : " + timestr);
        // Only types "9", "1" and "2" get a payment method label; any other type keeps the
        // layout's default text. For type "2", an unpaid order has the pay button hidden again.
        if ("9".equals(orderItemBean.getPaymentType())) {
            order_pay_way.setText("支付方式 : 积分支付");
        } else if ("1".equals(orderItemBean.getPaymentType())) {
            order_pay_way.setText("支付方式 : 在线支付");
        } else if ("2".equals(orderItemBean.getPaymentType())) {
            order_pay_way.setText("支付方式 : 货到付款");
            if ("0".equals(orderItemBean.getPayStatus())) {
                pay_right_now.setVisibility(View.GONE);
            }
        }

        order_remarkes.setText("订单备注 : " + JudgeStrIsNullTool.getInstance.strTool(orderItemBean.getNote()));
        // The shipping line is written only when both the ship type and the ship number are
        // present.
        if (orderItemBean.getShipType() != null && orderItemBean.getShipSn() != null) {
            order_trans.setText(orderItemBean.getShipType() + " : " + orderItemBean.getShipSn());
        }
        // An order with no detail list, or an empty one, gets no item rows.
        if (orderItemBean.getOrderDetails() == null || orderItemBean.getOrderDetails().size() == 0) {
            return;
        }
        final int size = orderItemBean.getOrderDetails().size();
        int i = 0;
        for (OrderDetailBean orderDetailBean : orderItemBean.getOrderDetails()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ecommerce_order_detail_goodsinfo_item, null);
            final LoadingImageView icon = (LoadingImageView) view.findViewById(R.id.goodsIcon);
            TextView orders_goods_name = (TextView) view.findViewById(R.id.orders_goods_name);
            ImageView line = (ImageView)view.findViewById(R.id.line);
            // The divider is first made visible when the order has several items; the check after
            // addView then sets its final state for this row.
            if (orderItemBean.getOrderDetails().size()>1) {
                line.setVisibility(View.VISIBLE);
            }
            orders_goods_name.setText(orderDetailBean.getProduct().getTitle());
            TextView orders_goods_number = (TextView) view.findViewById(R.id.orders_goods_number);
            // Quantity is a String and is shown as it is. It is also parsed as a double below, so
            // it must be numeric.
            orders_goods_number.setText(orderDetailBean.getQuantity());
            TextView orders_total_price = (TextView) view.findViewById(R.id.orders_total_price);
            // The row total is quantity times unit price: both are parsed as doubles, multiplied
            // as BigDecimal and shown as a float. For quantity "2" and price "19.9" the text is
            // 39.8.
            BigDecimal number_bigD = new BigDecimal(Double.parseDouble(orderDetailBean.getQuantity()));
            BigDecimal price_bigD = new BigDecimal(Double.parseDouble(orderDetailBean.getPrice()));
            float total = number_bigD.multiply(price_bigD).floatValue();
            orders_total_price.setText(total + "");
            // The thumbnail URL is passed both as the source and as the final argument. When the
            // loader delivers a bitmap array, its first bitmap becomes the icon's background.
            ImageLoader.getInstance(this.getContext()).loadBitmap(orderDetailBean.getProduct().getThumbImage(), icon, new Processor<Bitmap, Void>() {

                @Override
                public Void execute(Bitmap... params) {
                    if (params != null) {
                        icon.setBackgroundDrawable(params[0]);
                    }
                    return null;
                }
            }, orderDetailBean.getProduct().getThumbImage());
            goodsinfo_container_view.addView(view);
            
            ImageView divider = (ImageView) view.findViewById(R.id.line);
            // Every row except the last shows its divider. With three items, rows one and two show
            // it and row three hides it; a single item hides it.
            if (i < size - 1) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            i = i + 1;
        }
    }

    /**
     * 查询订单支付状态信息
     */
    private void loadPayInfo() {
        // Asks for this order's payment status by its order id, using a GET request.
        String url = RequestParams.getPayStatusUrl(orderItemBean.getOrderId());
        final Requestor requestor = new Requestor(url, null, Requestor.Type.GET, false, getContext());
        // 设置请求成功后回调接口,不处理具体的code
        PayStatusCallBack payStatusCallBack = new PayStatusCallBack() {

            // Parses the trimmed reply into an OrderSnBean and builds a page whose one child view
            // has as its params the URL from getAlipayURL. Payment type 1 gets the in-progress
            // payment title and view style -1002. Any other type passes the bean in a list with
            // view style -1028. A JSON error falls back to rc1016 below.
            public void dealWithResult(String code, String resut) {
                try {
                    OrderSnBean orderSnBean = JSON.parseObject(resut, OrderSnBean.class);
                    // A null parse result shows no page.
                    if (orderSnBean == null) {
                        return;
                    }
                    PageBean pageBean = new PageBean();
                    pageBean.setRefreshVisibility(View.GONE);
                    pageBean.setTitleVisibility(View.VISIBLE);
                    pageBean.setShareVisibility(View.GONE);
                    pageBean.setCartVisibility(View.GONE);
                    pageBean.setPayOderVisibility(View.GONE);
                    pageBean.setFlag(View.GONE);
                    ViewBean viewBean = new ViewBean();
                    Object[] mParams = { orderSnBean.getAlipayURL(), };
                    viewBean.setParams(mParams);
                    // Integer.valueOf again needs the payment type in the reply to be a numeric
                    // string.
                    Integer payType = Integer.valueOf(orderSnBean.getPaymentType());
                    if (payType == 1) {
                        pageBean.setPageTitle("支付中");
                        viewBean.setViewStyle(-1002);

                    } else {
                        ArrayList<OrderSnBean> params = new ArrayList<OrderSnBean>();
                        params.add(orderSnBean);
                        viewBean.setParam(params);
                        viewBean.setViewStyle(-1028);
                    }
                    pageBean.getListChild().add(viewBean);
                    MainActivity.sMainActivity.setCurrentPageView(pageBean);
                } catch (JSONException jsonE) {
                    jsonE.printStackTrace();
                    rc1016();
                }
            }

            // This overrides PayStatusCallBack's rc1016, so an rc1016 reply builds this page
            // directly instead of going through dealWithResult. The page's title text is also used
            // as the pay status and the status description. It copies the id, number, payment type
            // and total from the displayed order and marks the order detail view as its source.
            public void rc1016() {
                String title = "积分余额不足";
                OrderSnBean orderSnBean = new OrderSnBean();
                orderSnBean.setPayStatus(title);
                orderSnBean.setOrderId(orderItemBean.getOrderId());
                orderSnBean.setOrderSn(orderItemBean.getOrderSn());
                orderSnBean.setPaymentType(orderItemBean.getPaymentType());
                orderSnBean.setPayStatus(title);
                orderSnBean.setTotalPrice(orderItemBean.getTotalPrice());
                orderSnBean.setFromWhere("orderdetail");
                orderSnBean.setStatusDescription(title);
                PageBean pageBean = new PageBean();
                pageBean.setRefreshVisibility(View.GONE);
                pageBean.setTitleVisibility(View.VISIBLE);
                pageBean.setShareVisibility(View.GONE);
                pageBean.setCartVisibility(View.GONE);
                pageBean.setFlag(View.GONE);
                pageBean.setPageTitle(title);
                ViewBean viewBean = new ViewBean();
                ArrayList<OrderSnBean> params = new ArrayList<OrderSnBean>();
                params.add(orderSnBean);
                viewBean.setParam(params);
                viewBean.setViewId(-1028);
                viewBean.setViewStyle(-1028);
                pageBean.getListChild().add(viewBean);
                MainActivity.sMainActivity.setCurrentPageView(pageBean);
            }

        };
        requestor.setResultCallback(payStatusCallBack);
        requestor.request();
    }

    /**
     * 支付状态回调 : rc2000 解析返回的订单信息, rc1016 表示积分余额不足.
     */
    abstract private class PayStatusCallBack extends ResultCallbackAction {

        /**
         * The first and last characters of the response are removed before parsing, which turns a
         * one-element array such as [{...}] into the {...} object. The response must therefore
         * hold at least two characters.
         */
        @Override
        public void rc2000(RequestResult result) {
            super.rc2000(result);
            String str = result.getResponse();
            dealWithResult("rc2000", str.substring(1, str.length() - 1));
        }

        @Override
        public void rc1016() {
            super.rc1016();
            dealWithResult("rc1016", "");
        }
        
        /**
         * The anonymous subclass does not override rc1015, so an rc1015 reply reaches
         * dealWithResult with an empty body.
         */
        @Override
        public void rc1015() {
            super.rc1015();
            dealWithResult("rc1015", "");
        }

        public abstract void dealWithResult(String code, String resut);
    }
}
