/*
 * Carries the state of one order: order id and order number, payment type and pay status, a
 * readable status description, total price, where it came from, and a ready-made Alipay request
 * link. Every value is a string with no default, so each getter returns null until its setter is
 * called, and no value is checked or converted here.
 */
package com.prinozo.universal.bean;

public class OrderSnBean {

	private String orderId;
	private String statusDescription;
	private String payStatus;
	private String orderSn;
	private String paymentType;
	private String alipayURL;       //直接可请求支付宝的链接
	private String fromWhere;
	/**
	 * Stored as the received text, so no rounding or currency handling happens here. It must be
	 * parsed before any calculation.
	 */
	private String totalPrice;


	

	public String getFromWhere() {
		return fromWhere;
	}



	public void setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
	}



	public String getPayStatus() {
		return payStatus;
	}



	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}



	public String getOrderSn() {
		return orderSn;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}



	public String getPaymentType() {
		return paymentType;
	}



	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}



	public String getOrderId() {
		return orderId;
	}



	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}



	public String getAlipayURL() {
		return alipayURL;
	}
	public void setAlipayURL(String alipayURL) {
		this.alipayURL = alipayURL;
	}



	public String getStatusDescription() {
		return statusDescription;
	}



	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
	
	
}
