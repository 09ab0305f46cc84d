// Stand-in for the Tencent weibo SDK's Account: the signed-in user's nick, name and head-image URL. The
// stand-in knows only the account name the user gave, which serves as the nick too; it has no head image.
package com.tencent.weibo.beans;

public class Account {

	private final String mName;

	public Account() {
		this("");
	}

	public Account(String name) {
		mName = name;
	}

	public String getNick() {
		return mName;
	}

	public String getName() {
		return mName;
	}

	public String getHead() {
		return "";
	}
}
