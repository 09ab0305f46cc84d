package com.prinozo.universal.bean;

import java.io.Serializable;

/**
 * One extra attribute of a content item, copied from PbContentAttributeValue. Serializable,
 * because DataBean holds a list of them and is stored serialized.
 */
public class AddContentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int attributeId;
	private int contentId;
	private String attributeKey;
	private String attributeValue;
	private int attributeOrder;

	public void setId(int id) {
		this.id = id;
	}

	public int getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public void setAttributeOrder(int attributeOrder) {
		this.attributeOrder = attributeOrder;
	}
}
