package com.prinozo.universal.bean;

/**
 * The user's last shipping address (fastjson bean). title is the receiver's name.
 */
public class EcommerceUserInfoBean {

	private String addressLine;
	private String title;
	private String phoneNumber;

	public String getAddressLine() {
		return addressLine;
	}

	public void setAddressLine(String addressLine) {
		this.addressLine = addressLine;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
