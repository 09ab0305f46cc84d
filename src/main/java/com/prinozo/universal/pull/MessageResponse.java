package com.prinozo.universal.pull;

import java.util.List;

/**
 * 拉取消息列表的应答：总数、起始与下一页序号、状态码（2000 为成功）及消息列表。
 */
public class MessageResponse {

	private String count;
	private String start;
	private String next;
	private int status;
	private String statusDescription;
	private List<MessageData> listMessageData;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public List<MessageData> getListMessageData() {
		return listMessageData;
	}

	public void setListMessageData(List<MessageData> listMessageData) {
		this.listMessageData = listMessageData;
	}

}
