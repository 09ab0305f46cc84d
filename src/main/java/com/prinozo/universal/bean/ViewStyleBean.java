/*
 * Holds sizes, colours and background settings for a view. Position and size setters multiply
 * their input by screenRatio, the device screen width divided by 320, which is set once in the
 * constructor, and truncate to int, so getters return device pixels; getViewHeight also multiplies
 * by screen density at read time. Margin and padding stay as strings, and getMarginArray parses
 * and scales four margin values on demand; font size and item counts are stored unscaled.
 */
package com.prinozo.universal.bean;

import com.prinozo.universal.util.Utils;

/**
 * ViewStyle
 */
public class ViewStyleBean {

	private int listHeight;
	private int listWidth;
	private int viewWidth;
	private int font_color;
	private int font_size;
	private String background_list = "";
	private String margin;
	private String padding;
	private int viewHeight;
	private int showNumItem;
	private int rowNumItem;
	private int showAllInView;// 不滚动的listview，全部显示出来
	private int itemBgX;
	private int itemBgY;
	private int itemBgWidth;
	private int itemBgHeight;
	private String itemBgUrl;
	private int viewMarginTop;// 显示控件到屏幕顶端
	private String viewBgUrl;
	private boolean isShowTxt;

	public boolean isShowTxt() {
		return isShowTxt;
	}

	public void setShowTxt(boolean isShowTxt) {
		this.isShowTxt = isShowTxt;
	}

	public int getViewMarginTop() {
		return viewMarginTop;
	}

	public void setViewMarginTop(int viewMarginTop) {
		// Scaled and truncated like the other geometry setters: with a 360-wide screen the ratio
		// is 1.125, so 5 becomes 5.625 and is stored as 5.
		this.viewMarginTop = (int) (viewMarginTop * screenRatio);
	}

	public int getItemBgX() {
		return itemBgX;
	}

	public String getViewBgUrl() {
		return viewBgUrl;
	}

	public void setViewBgUrl(String viewBgUrl) {
		this.viewBgUrl = viewBgUrl;
	}

	public void setItemBgX(int itemBgX) {
		this.itemBgX = (int) (itemBgX * screenRatio);
	}

	public int getItemBgY() {
		return itemBgY;
	}

	public void setItemBgY(int itemBgY) {
		this.itemBgY = (int) (itemBgY * screenRatio);
	}

	public int getItemBgWidth() {
		return itemBgWidth;
	}

	public void setItemBgWidth(int itemBgWidth) {
		this.itemBgWidth = (int) (itemBgWidth * screenRatio);
	}

	public int getItemBgHeight() {
		return itemBgHeight;
	}

	public void setItemBgHeight(int itemBgHeight) {
		this.itemBgHeight = (int) (itemBgHeight * screenRatio);
	}

	public String getItemBgUrl() {
		return itemBgUrl;
	}

	public void setItemBgUrl(String itemBgUrl) {
		this.itemBgUrl = itemBgUrl;
	}

	/**
	 * ViewStyle
	 */
	public ViewStyleBean() {
		// The float cast keeps the fraction: 480 / 320 would be 1 in int division, but here gives
		// 1.5.
		screenRatio = Utils.DevUtil.getScreenWidth() / (float) STANDARD_WIDTH;
	}

	/** 标准屏幕的宽度 */
	public static final int STANDARD_WIDTH = 320;

	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so this 0
	 * is always replaced by the ratio computed in the constructor.
	 */
	private float screenRatio = 0;

	/**
	 * 列表宽度
	 * 
	 * @return
	 */
	public int getListWidth() {
		return listWidth;
	}

	/**
	 * 列表宽度
	 * 
	 * @param listWidth
	 */
	public void setListWidth(int listWidth) {
		this.listWidth = (int) (listWidth * screenRatio);
	}

	/**
	 * 列表高度
	 * 
	 * @return
	 */
	public int getListHeight() {
		return listHeight;
	}

	/**
	 * Returns the same scaled value as getItemBgWidth; getBgHeight below likewise mirrors
	 * getItemBgHeight.
	 */
	public int getBgWidth() {
		return itemBgWidth;
	}

	public int getBgHeight() {
		return itemBgHeight;
	}

	/**
	 * 列表高度
	 * 
	 * @param listHeight
	 */
	public void setListHeight(int listHeight) {
		this.listHeight = (int) (listHeight * screenRatio);
	}

	/**
	 * 控件高度
	 * 
	 * @return
	 */
	public int getViewHeight() {
		// Scaled twice: the setter applies screenRatio, and this getter applies the screen
		// density. Setting 100 with ratio 1.5 stores 150, and a density of 2 then returns 300.
		return (int) (viewHeight * Utils.DevUtil.getScreenDensity());
	}

	/**
	 * 控件高度
	 * 
	 * @param viewHeight
	 */
	public void setViewHeight(int viewHeight) {
		this.viewHeight = (int) (viewHeight * screenRatio);
	}

	/**
	 * 控件宽度
	 * 
	 * @return
	 */
	public int getViewWidth() {
		return viewWidth;
	}

	/**
	 * 控件宽度
	 * 
	 * @param viewWidth
	 */
	public void setViewWidth(int viewWidth) {
		this.viewWidth = (int) (viewWidth * screenRatio);
	}

	/**
	 * 字体颜色
	 * 
	 * @return
	 */
	public int getFont_color() {
		// Forces the alpha byte to 0xff, so the colour is always opaque: a stored 0x00FF0000 is
		// returned as 0xFFFF0000, and any alpha in the stored value is lost.
		return 0xff000000 | font_color;
	}

	/**
	 * 字体颜色
	 * 
	 * @param color
	 */
	public void setFont_color(int color) {
		this.font_color = color;
	}

	/**
	 * 单行字体大小
	 * 
	 * @return
	 */
	public int getFont_size() {
		return font_size;
	}

	/**
	 * 字体大小
	 * 
	 * @param font_size
	 */
	public void setFont_size(int font_size) {
		this.font_size = font_size;
	}

	/**
	 * 背景颜色
	 * 
	 * @return
	 */
	public String getBackground_list() {
		return background_list;
	}

	/**
	 * 背景颜色
	 * 
	 * @param background_list
	 */
	public void setBackground_list(String background_list) {
		this.background_list = background_list;
	}

	public String getMargin() {
		return margin;
	}

	/**
	 * 缩放比后的边界值
	 * 
	 * @return
	 */
	public int[] getMarginArray() {
		int[] temp = new int[4];

		// A null or empty margin yields four zeros.
		if (margin != null && !margin.equals("")) {

			// Splits on single spaces and reads the first four tokens; fewer than four throws
			// ArrayIndexOutOfBoundsException and a non-numeric token throws NumberFormatException,
			// neither caught here. With ratio 1.5, "10 5 10 5" becomes {15, 7, 15, 7}, since 7.5
			// truncates to 7.
			String[] mar = margin.split(" ");

			temp[0] = (int) (Float.parseFloat(mar[0]) * screenRatio);
			temp[1] = (int) (Float.parseFloat(mar[1]) * screenRatio);
			temp[2] = (int) (Float.parseFloat(mar[2]) * screenRatio);
			temp[3] = (int) (Float.parseFloat(mar[3]) * screenRatio);
		}
		return temp;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	/**
	 * 边距
	 * 
	 * @return
	 */
	public String getPadding() {
		return padding;
	}

	/**
	 * 内边距
	 * 
	 * @param padding
	 */
	public void setPadding(String padding) {
		this.padding = padding;
	}

	/**
	 * 控件界面显示item
	 * 
	 * @return
	 */
	public int getShowNumItem() {
		return showNumItem;
	}

	/**
	 * 控件界面显示item
	 * 
	 * @param showNumItem
	 */
	public void setShowNumItem(int showNumItem) {
		this.showNumItem = showNumItem;
	}

	/**
	 * 包含哦多少行item
	 * 
	 * @return
	 */
	public int getRowNumItem() {
		return rowNumItem;
	}

	/**
	 * 包含多少行item
	 * 
	 * @param rowNumItem
	 */
	public void setRowNumItem(int rowNumItem) {
		this.rowNumItem = rowNumItem;
	}

	/**
	 * @return the showAllInView
	 */
	public int getShowAllInView() {
		return showAllInView;
	}

	/**
	 * @param showAllInView
	 *            the showAllInView to set
	 */
	public void setShowAllInView(int showAllInView) {
		this.showAllInView = showAllInView;
	}

}
