/*
 * Holds a product's display figures: favourite, comment, review and order counts, list and sale
 * price, average rating, and a list of image addresses. Every value except the image list is kept
 * as the string received, so no numeric parsing or checking happens here.
 */
package com.prinozo.universal.bean;

import java.io.Serializable;
import java.util.List;

public class EcmmerceColumnAliasDataBean implements Serializable{

	private String favCount;
	private String commentCount;
	/**
	 * Kept apart from price so both the list price and the sale price can be shown; both are text
	 * and must be converted before any arithmetic.
	 */
	private String listPrice;
	/**
	 * No default, so this is null, not empty, until set. Callers must check before iterating.
	 */
	private List<String> images;
	private String price;
	private String ratingAvg;
	private String reviewsCount;
	private String orderCount;
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public String getListPrice() {
		return listPrice;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRatingAvg() {
		return ratingAvg;
	}
	public void setRatingAvg(String ratingAvg) {
		this.ratingAvg = ratingAvg;
	}
	public String getReviewsCount() {
		return reviewsCount;
	}
	public void setReviewsCount(String reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getFavCount() {
		return favCount;
	}
	public void setFavCount(String favCount) {
		this.favCount = favCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount  = commentCount;
	}
	
}
