package com.prinozo.universal.bean;

/**
 * One action the current user has already done on a content item (fastjson bean), e.g.
 * "ACTIVITIES_FAV" or "EC_ORDER_ADD".
 */
public class Status {

	private String actionType;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
