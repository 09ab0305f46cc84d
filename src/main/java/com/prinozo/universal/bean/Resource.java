package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * An image or media attachment of a comment, or a product picture. It travels in Intents as
 * Serializable. createUser is kept as JSON text and parsed on read.
 */
public class Resource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String createDt;
	private String id;
	private String mediaType;
	private String mediaUrl;
	private String thumbImage;
	private String title;
	private String createUser;

	public String getCreateDt() {
		return createDt;
	}

	public void setCreateDt(String createDt) {
		this.createDt = createDt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getThumbImage() {
		return thumbImage;
	}

	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null when no creator is stored or the text is not a user object.
	 */
	public CreateUser getCreateUser() {
		return Comment.parseCreateUser(createUser);
	}

	/**
	 * Takes the creator as JSON text (CreateUser.parseToString); fastjson hands a nested object
	 * over as its text too.
	 */
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public static String parseListObjectToString(List<Resource> list) {
		return JSON.toJSONString(list);
	}
}
