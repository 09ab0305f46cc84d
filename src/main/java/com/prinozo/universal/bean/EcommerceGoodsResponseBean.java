/*
 * Holds one shopping-cart entry sent back by the server: the matched product, the cart number, the
 * app id, a note and the quantity. No field has a default, so every getter returns null until its
 * setter runs.
 */
package com.prinozo.universal.bean;

/**
 * 购物车服务器响应参数
 */
public class EcommerceGoodsResponseBean {

	private String note;
	private EcomerceGoodsInfoBean product;  //匹配的商品信息
	private String shoppingCarId; //购物车编号
	private String appId;
	/**
	 * Kept as text, so it must be parsed before counting or adding.
	 */
	private String quantity;

	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getShoppingCarId() {
		return shoppingCarId;
	}
	public void setShoppingCarId(String shoppingCarId) {
		this.shoppingCarId = shoppingCarId;
	}
	
	public String getAppId() {
		return appId;
	}
	public EcomerceGoodsInfoBean getProduct() {
		return product;
	}
	public void setProduct(EcomerceGoodsInfoBean product) {
		this.product = product;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	

}
