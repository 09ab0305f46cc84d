// Stand-in for the Tencent weibo SDK's Account: the signed-in user's nick, name and head-image URL; empty,
// since the stand-in signs no one in.
package com.tencent.weibo.beans;

public class Account {

	public String getNick() {
		return "";
	}

	public String getName() {
		return "";
	}

	public String getHead() {
		return "";
	}
}
