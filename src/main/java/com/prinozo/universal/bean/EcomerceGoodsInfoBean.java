package com.prinozo.universal.bean;

/**
 * A product line in the cart or an order (fastjson bean). isReal is "1" for a real (shipped)
 * product and "0" otherwise; paymentType "9" means points. check, edit_status, number and
 * totalprice are the cart screen's own state.
 */
public class EcomerceGoodsInfoBean {

	private String isReal;
	private String paymentType;
	private String price;
	private String thumbImage;
	private String title;
	private boolean check;
	private boolean edit_status;
	private int number;
	private String totalprice;

	public String getIsReal() {
		return isReal;
	}

	public void setIsReal(String isReal) {
		this.isReal = isReal;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public boolean isEdit_status() {
		return edit_status;
	}

	public void setEdit_status(boolean edit_status) {
		this.edit_status = edit_status;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
}
