/*
 * Fills order summary rows from OrderItemBean entries. Each row shows the order number, the amount
 * or points, the creation time and a coloured status label. A thumbnail of the first order
 * detail's product loads asynchronously through ImageLoader. Rows are recycled through a tag-held
 * holder, and the image callback checks the icon's position tag so a late bitmap is not drawn on a
 * reused row. Tapping a row builds a PageBean holding one ViewBean that carries the order, and
 * hands it to MainActivity.sMainActivity.setCurrentPageView.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.OrderDetailBean;
import com.prinozo.universal.bean.OrderItemBean;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.LoadingImageView;
import com.prinozo.universal1512.R;

import java.util.List;

/**
 * 商品订单的Adapter
 */
public class OrderItemAdapter extends BaseAdapter {
	private Context context;
	private List<OrderItemBean> datas;

	public OrderItemAdapter(Context _context, List<OrderItemBean> _datas) {
		this.context = _context;
		this.datas = _datas;
	}

	public int getCount() {
		return datas.size();
	}

	/**
	 * Returns the boxed position rather than the bean; callers that need the order must index
	 * datas themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View v, ViewGroup parent) {

		final OrderItemViewHolder holder;
		final OrderItemBean orderItemBean = datas.get(position);
		String order_money = null;
		// A payment type of 9 switches the amount label to the points wording; the payment type
		// must be a numeric string for Integer.valueOf to parse it.
		if (Integer.valueOf(orderItemBean.getPaymentType()) == 9) {
			order_money = "订单积分 : ";
		} else {
			order_money = "订单金额 : ";
		}
		String order_numer = "订单编号 : ";
		String order_time = "下单时间 : ";

		final int tempPosition = position;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.order_item_layout, null);
			holder = new OrderItemViewHolder();
			holder.icon = (LoadingImageView) v.findViewById(R.id.order_icon);
			holder.number = (TextView) v.findViewById(R.id.order_number);
			holder.price = (TextView) v.findViewById(R.id.order_money);
			holder.time = (TextView) v.findViewById(R.id.order_time);
			holder.status = (TextView) v.findViewById(R.id.status);
			// The layout's own status colour is captured once per inflated row, so the success
			// branch can restore it after a recycled row was tinted.
			holder.defaultStatusColor = holder.status.getTextColors();
			v.setTag(holder);
		} else {
			holder = (OrderItemViewHolder) v.getTag();
		}

		// Each text is written only when its value is non-null, so a null value leaves whatever
		// the recycled row showed before.
		if (orderItemBean.getOrderSn() != null) {
			holder.number.setText(order_numer + orderItemBean.getOrderSn());
		}
		if (orderItemBean.getTotalPrice() != null) {
			holder.price.setText(order_money + orderItemBean.getTotalPrice());
		}
		if (orderItemBean.getCreateDt() != null) {
			// The T between the date and time parts is replaced by a space for display.
			String timestr = orderItemBean.getCreateDt().replace("T", " ");
			holder.time.setText(order_time + timestr);
		}
		// Any pay status other than "0" counts as paid. Then order status "5" shows the success
		// label in the default colour, and any other status shows the in-progress label in
		// on_check_color. Pay status "0" shows the unpaid label in price_color.
		if (!("0".equals(orderItemBean.getPayStatus()))) {
			if ("5".equals(orderItemBean.getOrderStatus())) {
				holder.status.setText("交易成功");
				holder.status.setTextColor(holder.defaultStatusColor);
			} else {
				holder.status.setText("交易中");
				holder.status.setTextColor(context.getResources().getColor(R.color.on_check_color));
			}

		} else {
			holder.status.setText("未付款");
			holder.status.setTextColor(context.getResources().getColor(R.color.price_color));
		}

		// The icon's tag records the position it is bound to, so the asynchronous callback can
		// tell whether the row was reused meanwhile.
		holder.icon.setTag(position);

		// The thumbnail URL of the first order detail's product is passed as both the source and
		// the last argument. get(0) requires each order to have at least one detail.
		ImageLoader.getInstance(context).loadBitmap(((OrderDetailBean) orderItemBean.getOrderDetails().get(0)).getProduct().getThumbImage(), holder.icon, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				// A bitmap is applied only while the icon is still tagged with the position that
				// requested it.
				if (params != null && holder.icon.getTag().equals(tempPosition)) {
					holder.icon.setBackgroundDrawable(params[0]);
				}
				return null;
			}
		}, ((OrderDetailBean) orderItemBean.getOrderDetails().get(0)).getProduct().getThumbImage());

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PageBean pageBean = new PageBean();
				pageBean.setRefreshVisibility(View.GONE);
				pageBean.setTitleVisibility(View.VISIBLE);
				pageBean.setShareVisibility(View.GONE);
				pageBean.setCartVisibility(View.GONE);
				pageBean.setFlag(8);
				// The new page title copies the status label as currently shown on this row.
				pageBean.setPageTitle(holder.status.getText().toString());
				ViewBean viewBean = new ViewBean();
				viewBean.setParam(orderItemBean);
				viewBean.setViewId(-1030);
				viewBean.setViewStyle(-1030);
				pageBean.getListChild().add(viewBean);
				MainActivity.sMainActivity.setCurrentPageView(pageBean);
			}
		});

		return v;
	}

	private class OrderItemViewHolder {

		LoadingImageView icon;
		TextView number;
		TextView price;
		TextView time;
		TextView status;
		ColorStateList defaultStatusColor;

	}

}
