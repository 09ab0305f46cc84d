package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity or comment entry (fastjson bean). actionType is a CommentType constant such as
 * COMMENTS_ADD. createUser, replies and resources are kept as JSON text and parsed on read; empty
 * text reads as null.
 */
public class Comment {

	private String actionType;
	private String content;
	private String createDt;
	private String id;
	private String likeCount;
	private String createBy;
	private String parentId;
	private String replyCount;
	private String createUser;
	private String replies;
	private String resources;

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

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

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public CreateUser getCreateUser() {
		return parseCreateUser(createUser);
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public List<Replies> getReplies() {
		return parseList(replies, Replies.class);
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	/**
	 * An ArrayList, because PicGroupView passes it on as a Serializable extra.
	 */
	public ArrayList<Resource> getResources() {
		return parseList(resources, Resource.class);
	}

	public void setResources(String resources) {
		this.resources = resources;
	}

	static CreateUser parseCreateUser(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return JSON.parseObject(text, CreateUser.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static <T> ArrayList<T> parseList(String text, Class<T> clazz) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			List<T> list = JSON.parseArray(text, clazz);
			return list == null ? null : new ArrayList<T>(list);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
