/*
 * Describes one editable field of a user profile form: its id, English field name, display name
 * and type code, plus two JSON strings. On each getMask call the mask string is parsed into a
 * UserInfoEditItemMask. On each getValues call the values string is parsed into a list of strings.
 * Setters store the raw strings unchanged.
 */
package com.prinozo.universal.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoEditItem implements Serializable{

	private static final long serialVersionUID = 6278052065150197436L;

	private String id;
	private String mask;
	private String values;
	private String name;//返回的英文字段名
	private String aliasName; //用于显示
	private String metaType; //取值见 UserInfoEditItemMetaType
	
	/**
	 * Codes that metaType is compared against as plain strings, so the match is case-sensitive.
	 */
	public static class UserInfoEditItemMetaType{
		
		public static final String TEXT_SINGLE_LINE = "TEXT"; //单行文本
		
		public static final String TEXT_EMAIL = "EMAIL"; //邮件类型
		
		public static final String TEXT_NUMBER = "NUMBER"; //数字类型
		
		public static final String TEXT_AREA = "TEXTAREA"; //多行文本
		
		public static final String RADIO = "RADIO"; //单选 
		
		public static final String CHECKBOX = "CHECKBOX"; //多选
		
		public static final String DATE = "DATE"; //日期
		
		public static final String WEIBO = "WEIBO"; //关联微博
		
		public static final String IMAGERADIO = "IMAGERADIO"; //图片单选
		
		public static final String ADDRESS = "ADDRESS"; //地址
		
		public static final String IMAGE = "IMAGE"; //图片
		
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Returns null both when no mask was set and when parsing throws. Callers must null-check
	 * before reading the required flag or the options.
	 */
	public UserInfoEditItemMask getMask() {
		UserInfoEditItemMask uieiMask = null;
		if(mask != null){
			try {
				uieiMask = JSON.parseObject(mask, UserInfoEditItemMask.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uieiMask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	/**
	 * Starts from an empty list, so a null string or a failed parse both return that empty list.
	 * For example, ["a","b"] gives a two-element list.
	 */
	public List<String> getValues() {
		List<String> valueLists = new ArrayList<String>();
		if(values != null){
			try {
				valueLists = JSON.parseArray(values,String.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return valueLists;
	}
	public void setValues(String values) {
		this.values = values;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAliasName() {
		return aliasName;
	}
	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}
	public String getMetaType() {
		return metaType;
	}
	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}
	
	
}
