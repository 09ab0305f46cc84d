package com.prinozo.universal.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A local favourite, order or join record (ORMLite table "Content"). content holds the
 * lowercase hex of the serialized DataBean; the three counters say how often it was favoured,
 * ordered or joined.
 */
@DatabaseTable(tableName = "Content")
public class Content {

	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private int appId;
	@DatabaseField
	private int userId;
	@DatabaseField
	private int contentId;
	@DatabaseField
	private int contentType;
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String content;
	@DatabaseField
	private int favorTimes;
	@DatabaseField
	private int orderTimes;
	@DatabaseField
	private int joinTimes;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFavorTimes() {
		return favorTimes;
	}

	public void setFavorTimes(int favorTimes) {
		this.favorTimes = favorTimes;
	}

	public int getOrderTimes() {
		return orderTimes;
	}

	public void setOrderTimes(int orderTimes) {
		this.orderTimes = orderTimes;
	}

	public int getJoinTimes() {
		return joinTimes;
	}

	public void setJoinTimes(int joinTimes) {
		this.joinTimes = joinTimes;
	}
}
