package com.prinozo.universal.bean;

/**
 * A shop-category filter tag (fastjson bean from the "tags" array). isclick is local selection
 * state, never sent by the server.
 */
public class GateShopCatBean {

	private String name;
	private boolean isclick;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsclick() {
		return isclick;
	}

	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
}
