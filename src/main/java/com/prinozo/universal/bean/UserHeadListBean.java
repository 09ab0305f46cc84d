/*
 * One attribute entry from the array parsed by UserHeadBean: its type, name, id, value and order.
 * Each is kept as a string, and keys absent from the JSON leave the empty default instead of null.
 */
package com.prinozo.universal.bean;

public class UserHeadListBean{
	private String attrType = "";
	private String attrName = "";
	private String intAttriId = "";
	private String attrValue = "";
	/**
	 * Text even though it holds an order, so any numeric use needs parsing first.
	 */
	private String intOrder = "";

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getIntAttriId() {
		return intAttriId;
	}

	public void setIntAttriId(String intAttriId) {
		this.intAttriId = intAttriId;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getIntOrder() {
		return intOrder;
	}

	public void setIntOrder(String intOrder) {
		this.intOrder = intOrder;
	}
}
