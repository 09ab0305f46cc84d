package com.prinozo.universal.bean;

import java.util.List;

/**
 * A product of the shop list or detail page (fastjson bean). paymentType "9" means the price is
 * in points instead of yuan.
 */
public class EcommerceDataBean {

	private String catId;
	private String commentCount;
	private String favCount;
	private String listPrice;
	private String orderCount;
	private String paymentType;
	private String price;
	private String productId;
	private String thumbImage;
	private String title;
	private List<BodyBean> body;
	private List<String> images;
	private boolean isReal;
	private EcmmerceColumnAliasDataBean ecmmerceColumnAliasDataBean;

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getFavCount() {
		return favCount;
	}

	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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

	public List<BodyBean> getBody() {
		return body;
	}

	public void setBody(List<BodyBean> body) {
		this.body = body;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public boolean getIsReal() {
		return isReal;
	}

	public void setIsReal(boolean isReal) {
		this.isReal = isReal;
	}

	/**
	 * Never null: when the reply holds no column labels an empty bean is made, and it takes the
	 * product's own images, as the list adapter does before opening the detail page.
	 */
	public EcmmerceColumnAliasDataBean getEcmmerceColumnAliasDataBean() {
		if (ecmmerceColumnAliasDataBean == null) {
			ecmmerceColumnAliasDataBean = new EcmmerceColumnAliasDataBean();
		}
		if (ecmmerceColumnAliasDataBean.getImages() == null) {
			ecmmerceColumnAliasDataBean.setImages(images);
		}
		return ecmmerceColumnAliasDataBean;
	}

	public void setEcmmerceColumnAliasDataBean(EcmmerceColumnAliasDataBean ecmmerceColumnAliasDataBean) {
		this.ecmmerceColumnAliasDataBean = ecmmerceColumnAliasDataBean;
	}
}
