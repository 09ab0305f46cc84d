package com.prinozo.universal.bean;

import java.util.List;

/**
 * A reply to a comment (fastjson bean), holding its own replies. createUser and replies are kept
 * as JSON text like Comment's. CommentView overwrites createBy with the alias of the reply
 * answered.
 */
public class Replies {

	private String createBy;
	private String content;
	private String id;
	private String createUser;
	private String replies;

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public CreateUser getCreateUser() {
		return Comment.parseCreateUser(createUser);
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	/**
	 * Parsed anew on each call; null when there are none.
	 */
	public List<Replies> getReplies() {
		return Comment.parseList(replies, Replies.class);
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
}
