/*
 * Describes one requested page: its id, name, title, type, catalog id and child entries, plus
 * which title-bar parts show. The visibility fields use the android.view.View scale, where VISIBLE
 * is 0, INVISIBLE is 4 and GONE is 8. Title and refresh start visible, while setting, pay order,
 * cart, commit order and share start GONE. The flag field takes one of the PAGE_GUIDER_* values.
 */
package com.prinozo.universal.bean;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求页面的Bean对象
 * 
 *
 */
public class PageBean {
	private int pageId = -1;
	private String pageName = "";
	private String pageTitle = "";  
	private int pageType = -1;
	private int catelogID = -1;
	/**
	 * Typed as Object so entries of any kind can be held. Callers must know the element type to
	 * cast it back.
	 */
	private List<Object> listChild = new ArrayList<Object>();
	/**
	 * Static fields are set when the class loads, before any instance exists, so this reads
	 * PAGE_GUIDER_VISIBLE (0) even though it is declared further down. Those statics are not
	 * final, so the default is whatever they hold when the page is built.
	 */
	private int flag = PageBean.PAGE_GUIDER_VISIBLE;
	private boolean shareAble = false;
	private int visibility = 0;//0:表示可见；
	private int refreshVisibility = 0;
	private int settingVisibility = View.GONE;
	private int payOrderVisibility = View.GONE;
	private int cartVisibility = View.GONE;
	private int commitOrderVisibility = View.GONE;
	/**
	 * Null until set, unlike the other string fields, which start empty.
	 */
	private String titleBg=null;
	private int shareVisibility = View.GONE;
	
	public PageBean(){}
	/**
	 * Sets only id, name and children, keeping the given list reference as is, which may be null.
	 * Every other field keeps its default.
	 */
	public PageBean(int pageId,String pageName,List<Object> listChild){
		this.pageId = pageId;
		this.pageName = pageName;
		this.listChild = listChild;
	}
	public int getCommitOrderVisibility() {
		return commitOrderVisibility;
	}
	public void setCommitOrderVisibility(int commitOrderVisibility) {
		this.commitOrderVisibility = commitOrderVisibility;
	}
	public int getCartVisibility() {
		return cartVisibility;
	}
	public String getTitleBg() {
		return titleBg;
	}
	public void setTitleBg(String titleBg) {
		this.titleBg = titleBg;
	}
	public void setCartVisibility(int cartVisibility) {
		this.cartVisibility = cartVisibility;
	}
	public int getShareVisibility() {
		return shareVisibility;
	}
	public void setShareVisibility(int shareVisibility) {
		this.shareVisibility = shareVisibility;
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	public String getPageName() {
		return pageName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	public List<Object> getListChild() {
		return listChild;
	}
	public void setListChild(List<Object> listChild) {
		this.listChild = listChild;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getFlag() {
		return flag;
	}
	public String getPageTitle() {
		return pageTitle;
	}
	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
	public int getPageType() {
		return pageType;
	}
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	public int getCatelogID() {
		return catelogID;
	}
	public void setCatelogID(int catelogID) {
		this.catelogID = catelogID;
	}
	public boolean isShareAble() {
		return shareAble;
	}
	public void setShareAble(boolean shareAble) {
		this.shareAble = shareAble;
	}
	/**
	 * Writes the field named visibility. It is read back only through getTitleVisibility.
	 */
	public void setTitleVisibility(int visibility) {
		this.visibility = visibility;
	}
	public int getTitleVisibility() {
		return visibility;
	}
	public int getRefreshVisibility() {
		return refreshVisibility;
	}
	public void setRefreshVisibility(int refreshVisibility) {
		this.refreshVisibility = refreshVisibility;
	}
	public int getSettingVisibility() {
		return settingVisibility;
	}
	public void setSettingVisibility(int settingVisibility) {
		this.settingVisibility = settingVisibility;
	}
	/**
	 * The first two values equal View.VISIBLE and View.INVISIBLE, and the third is View.GONE, so
	 * the flag uses the same scale as the visibility fields.
	 */
	public static int PAGE_GUIDER_VISIBLE = 0x0000;//页面引导时正常的引导点
	public static int PAGE_GUIDER_INVISIBLE = 0x04;//页面引导时引导布局是可见但是引导点为INVISIBLE
	public static int PAGE_GUIDER_GONE = View.GONE;
	/**
	 * Despite the spelling of the name, this sets payOrderVisibility.
	 */
	public void setPayOderVisibility(int payOrderVisibility) {
		this.payOrderVisibility = payOrderVisibility;
	}	
	public int getPayOderVisibility() {
		return payOrderVisibility;
	}
}
