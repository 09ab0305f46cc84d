/*
 * Holds the settings of one view: its identifiers, request method (POST unless changed), paging
 * counters, data list, request bytes and style. Style arrives as a JSON string through
 * setViewStyleConfig, which copies its keys into the owned ViewStyleBean, whose setters scale
 * sizes by the screen ratio as they store them. Everything else is plain get and set, except that
 * the data list is created on first read and clone copies fields shallowly, so a clone shares the
 * style bean, list and arrays with its source.
 */
package com.prinozo.universal.bean;

import android.util.Log;

import com.prinozo.universal.task.Task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * ViewBean
 * 主要是view的一些参数的设置
 */
public class ViewBean implements Cloneable {

	private String totalPoint;
	private String totalPrice;
	private String buyorin;

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getBuyorin() {
		return buyorin;
	}

	public void setBuyorin(String buyorin) {
		this.buyorin = buyorin;
	}

	/** 控件类型ID,主要是用于view的创建 */
	private int viewId = -1;

	/** 控件的名称 */
	private String viewName = "";

	/** 控件的显示风格 */
	private int viewStyle = -1;

	/**
	 * 控件请求数据的显示类型，
	 * 
	 */
	private int requestDataStyle = -1;

	/** filter */
	private int filter = -1;

	/** 请求数据是使用的方法，默认是POST */
	private Task.TaskMethod requestMethod = Task.TaskMethod.POST;

	/** 下一页页码 */
	private int nextPage = -1;

	/** 请求下一页的类型 */
	private int nextPageType = 1;

	/** 控件数据列表 */
	private List<DataBean> listDataBean;

	/** catelog id */
	private int catelogID = -1;

	/** 生成缓存数据文件名 */
	private String cacheName = "";

	/** arg1 */
	private String arg1;

	/** 总页数 */
	private int totlaPageNum = 0;
	/** 当前页数页数 */
	private int pageNum = 0;
	/** params */
	private Object[] params;

	/** 列表控件分页类型 */
	private int pagingType = 0;

	/** 对应该控件的请求参数 */
	private byte[] requestParameters;

	private DataBean dataBean;

	private Object param;

	public String getViewStyleConfig() {
		return viewStyleConfig;
	}

	/**
	 * Stores the raw string first, so getViewStyleConfig returns it even when parsing later fails;
	 * a null argument stores null and leaves the style bean untouched.
	 */
	public void setViewStyleConfig(String viewStyleConfig) {
		this.viewStyleConfig = viewStyleConfig;

		if (viewStyleConfig != null) {
			JSONTokener jsonParser;
			try {
				jsonParser = new JSONTokener(viewStyleConfig);
				// A top-level value that is not a JSON object, such as an array, fails this cast
				// with ClassCastException, which is caught below; since parsing and the cast come
				// before every setter, a bad string changes no style value.
				JSONObject json = (JSONObject) jsonParser.nextValue();
				Log.d("--->", "json == " + json.toString());
				// Missing keys are not skipped: optInt gives 0, optString an empty string and
				// optBoolean false, so each call overwrites any earlier value. Geometry setters
				// scale on the way in, e.g. viewHeight 100 on a 480-wide screen (ratio 1.5) is
				// stored as 150.
				viewStyleBean.setViewHeight(json.optInt("viewHeight"));
				viewStyleBean.setViewWidth(json.optInt("viewWidth"));
				viewStyleBean.setFont_size(json.optInt("font_size"));
				// The JSON key here is color, and below lineNumbeInView feeds setShowNumItem and
				// numberInOneLine feeds setRowNumItem; keys must match the config text exactly,
				// including case (listheight, listwidth).
				viewStyleBean.setFont_color(json.optInt("color"));
				viewStyleBean.setBackground_list(json.optString("background_list"));
				viewStyleBean.setMargin(json.optString("margin"));
				viewStyleBean.setPadding(json.optString("padding"));
				viewStyleBean.setListHeight(json.optInt("listheight"));
				viewStyleBean.setListWidth(json.optInt("listwidth"));
				viewStyleBean.setShowNumItem(json.optInt("lineNumbeInView"));
				viewStyleBean.setRowNumItem(json.optInt("numberInOneLine"));
				viewStyleBean.setShowAllInView(json.optInt("showAllInView"));
				viewStyleBean.setItemBgX(json.optInt("itemBgX"));
				viewStyleBean.setItemBgY(json.optInt("itemBgY"));
				viewStyleBean.setItemBgWidth(json.optInt("itemBgWidth"));
				viewStyleBean.setItemBgHeight(json.optInt("itemBgHeight"));
				viewStyleBean.setItemBgUrl(json.optString("itemBgUrl"));
				viewStyleBean.setViewMarginTop(json.optInt("viewMarginTop"));
				viewStyleBean.setViewBgUrl(json.optString("viewBgUrl"));
				viewStyleBean.setShowTxt(json.optBoolean("viewShowText"));

			} catch (Exception e) {
				// Errors are only printed, so the caller gets no signal, and the stored string and
				// the style bean can then disagree.
				e.printStackTrace();
			}

		}

	}

	/** 控件风格 */
	private String viewStyleConfig;
	/** 控件风格 */
	private ViewStyleBean viewStyleBean = new ViewStyleBean();

	private boolean alwaysRefresh = false;

	public ViewStyleBean getViewStyleBean() {
		return viewStyleBean;
	}

	public boolean getAlwaysRefresh() {
		return alwaysRefresh;
	}

	public void setAlwaysRefresh(boolean alwaysRefresh) {
		this.alwaysRefresh = alwaysRefresh;
	}

	/**
	 * Object.clone copies field references, so the clone shares viewStyleBean, listDataBean,
	 * params and requestParameters; changing one of those through either object affects both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public int getViewStyle() {
		return viewStyle;
	}

	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
	}

	public int getRequestDataStyle() {
		return requestDataStyle;
	}

	public void setRequestDataStyle(int requestDataStyle) {
		this.requestDataStyle = requestDataStyle;
	}

	public Task.TaskMethod getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(Task.TaskMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	/**
	 * Creates an empty list on first read, so callers can add to the result directly; after
	 * setListDataBean(null) the next read creates a new empty list.
	 */
	public List<DataBean> getListDataBean() {
		if (listDataBean == null) {
			listDataBean = new ArrayList<DataBean>();
		}
		return listDataBean;
	}

	public void setListDataBean(List<DataBean> listDataBean) {
		this.listDataBean = listDataBean;
	}

	public byte[] getRequestParameters() {
		return requestParameters;
	}

	public void setRequestParameters(byte[] requestParameters) {
		this.requestParameters = requestParameters;
	}

	public int getNextPageType() {
		return nextPageType;
	}

	public void setNextPageType(int nextPageType) {
		this.nextPageType = nextPageType;
	}

	public int getCatelogID() {
		return catelogID;
	}

	public void setCatelogID(int catelogID) {
		this.catelogID = catelogID;
	}

	public int getFilter() {
		return filter;
	}

	public void setFilter(int filter) {
		this.filter = filter;
	}

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public int getTotlaPageNum() {
		return totlaPageNum;
	}

	public void setTotlaPageNum(int totlaPageNum) {
		this.totlaPageNum = totlaPageNum;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public Object[] getParams() {
		return params;
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	public int getPagingType() {
		return pagingType;
	}

	public void setPagingType(int pagingType) {
		this.pagingType = pagingType;
	}

	public DataBean getDataBean() {
		return dataBean;
	}

	public void setDataBean(DataBean dataBean) {
		this.dataBean = dataBean;
	}

	public Object getParam() {
		return param;
	}

	public void setParam(Object param) {
		this.param = param;
	}

}
