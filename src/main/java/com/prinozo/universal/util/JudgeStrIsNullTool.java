/*
 * A single-constant enum acting as a singleton; strTool turns null into the empty string and
 * returns any other string unchanged.
 */
package com.prinozo.universal.util;

/***************************************************************
 * 判断字符串是否为空，或为""，如果是那么就转为"",如果不是不会转
 ***************************************************************/

public enum JudgeStrIsNullTool {
	//定义枚举类型
	getInstance;
	
	
  public String strTool(String str){
	  String result = str;
	  if (str == null || str.equals("")) {
			result = "";
		}
	  return result;
	}
  }
