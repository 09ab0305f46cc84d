/*
 * Carries one content item: text, image address, settings for the next or detail page, nested
 * child items of the same type, and counts for comments, collections, views and joins. The counts
 * come from a StatisticDataBean set directly when there is one. Otherwise they are parsed from a
 * JSON string on every getStatisticConfig call. Every field starts non-null except sdb, addObject
 * and mUserMessageId, so an untouched item reads back empty strings, empty lists and -1 or 0 ints.
 */
package com.prinozo.universal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataBean implements Serializable{
	
	private int id = -1;
	private String title = "";
	private String imageUrl= "";
	private String describe = "";
	/**
	 * The getter hands out this live list, not a copy, so changes made through it change the item.
	 */
	private List<AddContentBean> addContent = new ArrayList<AddContentBean>();
	private int nextPageId = -1;
	private int nextPageType = 2001;
	private int myType = 0;
	private int detailPageType = 0;
	private int actionType = -1;
	private String detailPageUrl = "";
	/**
	 * Child items use this same class, so items can nest to any depth.
	 */
	private List<DataBean> childListDataBean = new ArrayList<DataBean>();
	/**
	 * Raw JSON for the counts, used only while sdb is null.
	 */
	private String statisticConfig = "";
	private StatisticDataBean sdb;
	private Object addObject = null;
	private String msg = "";
	private int intCateType = 0; 
	private boolean isRead = true;

	private String mUserMessageId = null;
	

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getIntCateType() {
		return intCateType;
	}
	public void setIntCateType(int intCateType) {
		this.intCateType = intCateType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public List<AddContentBean> getAddContent() {
		return addContent;
	}
	public void setAddContent(List<AddContentBean> addContent) {
		this.addContent = addContent;
	}
	public int getNextPageId() {
		return nextPageId;
	}
	public void setNextPageId(int nextPageId) {
		this.nextPageId = nextPageId;
	}
	public int getNextPageType() {
		return nextPageType;
	}
	public void setNextPageType(int nextPageType) {
		this.nextPageType = nextPageType;
	}
	
	
	public int getMyType() {
		return myType;
	}
	public void setMyType(int myType) {
		this.myType = myType;
	}
	
	public int getDetailPageType() {
		return detailPageType;
	}
	public void setDetailPageType(int detailPageType) {
		this.detailPageType = detailPageType;
	}
	public String getDetailPageUrl() {
		return detailPageUrl;
	}
	public void setDetailPageUrl(String detailPageUrl) {
		this.detailPageUrl = detailPageUrl;
	}
	public int getActionType() {
		return actionType;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	public List<DataBean> getChildListDataBean() {
		return childListDataBean;
	}
	public void setChildListDataBean(List<DataBean> childListDataBean) {
		this.childListDataBean = childListDataBean;
	}
	/**
	 * 该方法所返回的是分享评论搜藏的统计量
	 * 
	 */
	public StatisticDataBean getStatisticConfig() {
		// A bean set through setStatisticDataBean wins over the JSON string. Without one, a new
		// bean is built on each call and is not stored in sdb, so repeated calls parse again and
		// return distinct objects.
		StatisticDataBean statisticDataBean;
		if(sdb != null){
			statisticDataBean = sdb;
		}else{
			statisticDataBean = new StatisticDataBean();
			// A null or empty string leaves all four counts at 0.
			if(statisticConfig ==null||statisticConfig.equals("")){
			}else{
				JSONTokener jsonParser;
				
				try {
					jsonParser = new JSONTokener(statisticConfig);
					// The cast requires a top-level JSON object. optInt gives 0 for a missing or
					// non-numeric key, and keys map by position: collectNum to store, viewNum to
					// click. For example, {"commentNum":3,"viewNum":12} gives comment 3, click 12,
					// store 0 and join 0.
					JSONObject message = (JSONObject) jsonParser.nextValue();
					statisticDataBean.setCountComment(message.optInt("commentNum"));
					statisticDataBean.setCountStore(message.optInt("collectNum"));
					statisticDataBean.setCountClick(message.optInt("viewNum"));
					statisticDataBean.setCountJoin(message.optInt("joinNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		return statisticDataBean;
	}
	/**
	 * 统计量的JSON字符串
	 * @param statisticConfig
	 */
	public void setStatisticConfig(String statisticConfig) {
		this.statisticConfig = statisticConfig;
	}
	public void setStatisticDataBean(StatisticDataBean sdb) {
		this.sdb= sdb;
	}
	public Object getAddObject() {
		return addObject;
	}
	/**
	 * 附加数据对象
	 * @param addObject
	 */
	public void setAddObject(Object addObject) {
		this.addObject = addObject;
	}
	/**
	 * A non-static inner class, so each instance can only be created through an enclosing DataBean
	 * and keeps a reference to it.
	 */
	public class StatisticDataBean implements Serializable{
		
		private int countComment = 0;
		private int countStore = 0;
		private int countClick = 0;
		private int countJoin = 0;
		public int getCountComment() {
			return countComment;
		}
		public void setCountComment(int countComment) {
			this.countComment = countComment;
		}
		public int getCountStore() {
			return countStore;
		}
		public void setCountStore(int countStore) {
			this.countStore = countStore;
		}
		public int getCountClick() {
			return countClick;
		}
		public void setCountClick(int countClick) {
			this.countClick = countClick;
		}
		public int getCountJoin() {
			return countJoin;
		}
		public void setCountJoin(int countJoin) {
			this.countJoin = countJoin;
		}
		
		
	}
	public String getUserMessageId() {
		return mUserMessageId;
	}
	public void setUserMessageId(String mUserMessageId) {
		this.mUserMessageId = mUserMessageId;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	
}
