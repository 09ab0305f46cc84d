// Stand-in for the Tencent weibo SDK's User_API: there is no weibo service to ask for the user's profile,
// so info() fails with an IOException.
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

import java.io.IOException;

public class User_API {

	public String info(OAuth oauth, String format) throws Exception {
		throw new IOException("user info unavailable: no weibo service");
	}
}
