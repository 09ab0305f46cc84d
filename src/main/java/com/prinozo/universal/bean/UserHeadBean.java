/*
 * Holds an avatar address and a JSON array string of attribute entries. getDatas parses that
 * string into UserHeadListBean objects on every call.
 */
package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像下面数据及digit实体类
 * 
 */
public class UserHeadBean {
	private String avatar="";
	private String datas="";

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * A parse exception is logged and gives an empty list. The stored string never changes, so
	 * edits to the returned list are not kept.
	 */
	public List<UserHeadListBean> getDatas() {
		List<UserHeadListBean> datas;
		try {
			datas = JSON.parseArray(this.datas,UserHeadListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			datas = new ArrayList<UserHeadListBean>();
		}
		return datas;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}
	
	
	
}
