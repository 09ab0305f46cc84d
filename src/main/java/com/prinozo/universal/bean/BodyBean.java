package com.prinozo.universal.bean;

import java.io.Serializable;

/**
 * One part of a product description: type "TXT" holds text in value, type "IMAGE" an image URL.
 */
public class BodyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String value;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
