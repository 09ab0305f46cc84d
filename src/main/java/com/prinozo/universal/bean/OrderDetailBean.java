package com.prinozo.universal.bean;

/**
 * One product line of an order (fastjson bean); quantity and price are decimal strings.
 */
public class OrderDetailBean {

	private EcomerceGoodsInfoBean product;
	private String quantity;
	private String price;

	public EcomerceGoodsInfoBean getProduct() {
		return product;
	}

	public void setProduct(EcomerceGoodsInfoBean product) {
		this.product = product;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
