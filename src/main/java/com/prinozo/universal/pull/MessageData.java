package com.prinozo.universal.pull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条推送消息。它被 Java 序列化后存入 t_pullmessage.data，并作为通知 Intent 的 "message" 附加数据；
 * MainActivity.initPullView 只允许 com.prinozo.universal.*、java.lang.*、java.util.* 的类，
 * 所以字段只用 String、Integer 和 ArrayList。
 */
public class MessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String userMessageId;
	private String msgId;
	private String icon;
	private String title;
	private String summary;
	private String date;
	private String intervalTime;
	/**
	 * 0 未读，1 已读。
	 */
	private Integer msgStatus;
	private ArrayList<MessageBody> msgBody = new ArrayList<MessageBody>();

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserMessageId() {
		return userMessageId;
	}

	public void setUserMessageId(String userMessageId) {
		this.userMessageId = userMessageId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}

	public Integer getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(Integer msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * 消息内容列表，与 getListMessageContentBean 是同一个列表；复制进 ArrayList 以便序列化。
	 */
	public void setMsgBody(List<MessageBody> msgBody) {
		this.msgBody = new ArrayList<MessageBody>();
		if (msgBody != null) {
			this.msgBody.addAll(msgBody);
		}
	}

	public List<MessageBody> getListMessageContentBean() {
		return msgBody;
	}

}
