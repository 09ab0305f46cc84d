/*
 * Keeps one shared holder of two PageView references and a success flag that any caller can set
 * and read through inStance(). The instance is built when the nested holder class is first
 * initialized, which the JVM does once, so every call returns the same object. The fields are
 * plain, unsynchronized values that stay null or false until set.
 */
package com.prinozo.universal.util;

import com.prinozo.universal.ui.PageView;

/******************************************************************
 *        SaveEcommerceHomeView 的基本功能： 保存电商页面的生成器引用
 ******************************************************************/
public class SaveEcommerceHomeView {

	//利用静态holder实现安全的与平台无关的惰性初始化
	private static class SaveEcommerceHomeViewHolder {
		public static SaveEcommerceHomeView saveEcommerceHomeView = new SaveEcommerceHomeView();
	}
	
	private PageView e_homeview;  //电商生成的页面
	
	private PageView mPrePageView = null;	// 启动页面生成的视图
	
	private boolean isSuccess;    // 判断得到SaveEcommerceHomeView的对象是否成功
	
	private SaveEcommerceHomeView(){}

	/**********************************************************
	 the get and set function 
	 **********************************************************/
	public PageView getmPrePageView() {
		return mPrePageView;
	}

	public void setmPrePageView(PageView mPrePageView) {
		this.mPrePageView = mPrePageView;
	}
	

	/**********************************************************
	 方法: inStance<br>
	 参数: @return<br>
	 返回值: SaveEcommerceHomeView<br>
	 功能: 返回该实例<br>
	 **********************************************************/
	public static SaveEcommerceHomeView inStance() {
		return SaveEcommerceHomeViewHolder.saveEcommerceHomeView;
	}

	public PageView getE_homeview() {
		return e_homeview;
	}

	public void setE_homeview(PageView e_homeview) {
		this.e_homeview = e_homeview;
	}

	/**
	 * Reads false before any setSuccess call, since the field starts at its default.
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
