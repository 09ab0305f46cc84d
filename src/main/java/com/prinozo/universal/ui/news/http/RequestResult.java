package com.prinozo.universal.ui.news.http;

/**
 * The envelope of every REST reply (fastjson bean): status ("2000" ok, "2001", "1000"-"1016",
 * "5555" for an unreadable reply), statusDesc, response (the payload as JSON text), tips (shown
 * to the user), count and startIndex. Every field is a String; fastjson turns numbers and nested
 * objects or arrays into their text.
 */
public class RequestResult {

	private String status;
	private String statusDesc;
	private String response;
	private String tips;
	private String count;
	private String startIndex;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}
}
