package com.prinozo.universal.pull;

import java.io.Serializable;

/**
 * 推送消息的一段内容。type 为 "TXT"、"IMAGE" 或 "URL"，content 为文字、图片地址或网页地址。
 * 随 MessageData 一起序列化，字段只用 java.lang 类型。
 */
public class MessageBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
