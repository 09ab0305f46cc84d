/*
 * Holds a profile field's rules: whether it is required, kept as a string, and two JSON arrays of
 * option labels and option image addresses. Each getter call parses its array into a fresh list of
 * strings.
 */
package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class UserInfoEditItemMask implements Serializable{

	private static final long serialVersionUID = 8299501306296948447L;
	
	private String required; //是否必填
	private String optionValues; //选项值的JSON数组
	private String optionImageUrls; //选项图片地址的JSON数组
	
	
	public String getRequired() {
		return required;
	}
	public void setRequired(String required) {
		this.required = required;
	}
	
	/**
	 * Nothing here catches errors, so malformed JSON throws straight to the caller, unlike the
	 * guarded parsing in UserInfoEditItem.
	 */
	public List<String> getOptionValues() {
		return JSON.parseArray(optionValues,String.class);
	}
	public void setOptionValues(String optionValues) {
		this.optionValues = optionValues;
	}
	public List<String> getOptionImageUrls() {
		return JSON.parseArray(optionImageUrls,String.class);
	}
	public void setOptionImageUrls(String optionImageUrls) {
		this.optionImageUrls = optionImageUrls;
	}
}
