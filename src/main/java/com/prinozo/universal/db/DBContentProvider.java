/*
 * Stores DataBean items in a local ORMLite table as Content rows, one row per content id, app id
 * and user id, each carrying separate favorite, order and join counters. A single shared instance
 * builds a row from a bean by serializing the bean and hex-encoding the bytes, then looks for an
 * existing row with the same three keys. Adding raises the matching counter or inserts a new row,
 * checking tests that counter, and removing deletes the row. The list methods read every row back
 * and deserialize those whose counter is positive. Each database call borrows the helper from
 * OpenHelperManager and releases it right after, on success or failure.
 */
package com.prinozo.universal.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.Content;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.util.Conversion;
import com.prinozo.universal.util.Serializable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 给内容提供者提供的一个操作实现类。具体实现这些代码；
 *
 */
public class DBContentProvider implements DBI{

	/**
	 * Kept for the life of the singleton and used both to get the helper and to look up the
	 * current user.
	 */
	private Context context = null;
	
	private static DBContentProvider provider = null;
	
	private DBContentProvider(Context context){
		this.context = context;
	}
	
	/**
	 * Synchronized so two threads cannot both create an instance. The context from the first call
	 * is kept, and contexts passed later are ignored.
	 */
	public synchronized static DBContentProvider getProvider(Context context){
		if(provider == null){
			provider = new DBContentProvider(context);
		}
		return provider;
	}
	/**
	 * 从DataBean上面构造一个Content；
	 * @param pbContent
	 */
	public Content constructContentByPbAppPageContent(DataBean pbContent,int flag,int times){
		// Only the counter chosen by flag is set to times; e.g. FLAG_ORDER with 1 sets orderTimes
		// to 1. Any other flag sets no counter, and the counters not chosen keep whatever value
		// Content gives them by default.
		Content content = new Content();
		content.setAppId(AppConfiger.getAppConfiger().getAPP_ID());
		content.setUserId(UserRegister.getInstance(context).getUser().getUserId());
		content.setContentId(pbContent.getId());
		content.setContentType(pbContent.getDetailPageType());
		// The whole bean is stored as a hex string of its serialized bytes; the list methods
		// reverse this with hexStringToBytes and deserialize.
		content.setContent(Conversion.bytesToHexString(Serializable.serialize(pbContent)));
		switch (flag) {
		case FLAG_FAVORITES:
			content.setFavorTimes(times);
			break;
		case FLAG_ORDER:
			content.setOrderTimes(times);
			break;
		case FLAG_JOIN:
			content.setJoinTimes(times);
			break;
		default:
			break;
		}
		return content;
	}
	
	private DBHelper getHelper(){
		// Each getHelper in this class is matched by exactly one close on both the success and the
		// SQLException path, keeping OpenHelperManager's use count balanced.
		DBHelper helper = OpenHelperManager.getHelper(context, DBHelper.class);
		return helper;
	}
	
	private void close(){
		OpenHelperManager.releaseHelper();
	}
	
	/**
	 * 查询与content的contentId、appId、userId相同的记录。
	 * @param content
	 * @return
	 */
	private List<Content> getSameRecordList(Content content){
		List<Content> list = null;
		try {
			Dao<Content,Integer> dao =  getHelper().getContentDao();
			Map<String, Object> map = new HashMap<String, Object>();
			// The keys are Content column names, and a row matches only when all three values are
			// equal.
			map.put("contentId", content.getContentId());
			map.put("appId", content.getAppId());
			map.put("userId", content.getUserId());
			list = dao.queryForFieldValues(map);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			close();
		}
		return list;
	}
	
	private Content getSameRecord(Content content){
		List<Content> contentList = getSameRecordList(content);
		// Takes the first match, or null when no row has the same keys.
		return contentList.size() > 0 ? contentList.get(0) : null;
	}
	
	private int updateRecord(Content content){
		// Stays -1 when the DAO throws; otherwise it holds the DAO's count of rows changed.
		int result = -1;
		try {
			Dao<Content,Integer> dao =  getHelper().getContentDao();
			result = dao.update(content);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			close();
		}
		return result;
	}
	
	private int removeRecord(Content content){
		int result = -1;
		try {
			Dao<Content,Integer> dao =  getHelper().getContentDao();
			result = dao.delete(content);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			close();
		}
		return result;
	}

	private int addRecord(Content content){
		// Same -1 convention as updateRecord; on success it holds the number of rows create
		// inserted.
		int result = -1;
		try {
			Dao<Content,Integer> dao =  getHelper().getContentDao();
			result = dao.create(content);
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			close();
		}
		return result;
	}

	private List<Content> getContentList(){
		List<Content> list = null;
		try {
			Dao<Content,Integer> dao =  getHelper().getContentDao();
			// Reads every row in the table, whatever its app id or user id, and returns null if
			// the query fails.
			list = dao.queryForAll();
			close();
		} catch (SQLException e) {
			e.printStackTrace();
			close();
		}
		return list;
	}
	
	public int addFavorite(DataBean pbContent){
		int result = -1;
		if(pbContent == null){
			return result;
		}else{
			// The new row starts with favorTimes 1, which is used only when no row matches yet.
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_FAVORITES,1);
			if(getSameRecord(content) != null){
				// Swapping in the stored row keeps its database id, its other counters and its
				// stored payload, so the update targets that row; a stored favorTimes of 2 is
				// written back as 3. The lookup runs the same query a second time.
				content = getSameRecord(content);
				int favorTimes = content.getFavorTimes();
				favorTimes++;
				content.setFavorTimes(favorTimes);
				result = updateRecord(content);
			}else{
				result = addRecord(content);
			}
		}
		return result;
	}
	
	public int addOrder(DataBean pbContent){
		int result = -1;
		if(pbContent == null){
			return result;
		}else{
			// Same flow as addFavorite, applied to the order counter.
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_ORDER,1);
			if(getSameRecord(content) != null){
				content = getSameRecord(content);
				int orderTimes = content.getOrderTimes();
				orderTimes++;
				content.setOrderTimes(orderTimes);
				result = updateRecord(content);
			}else{
				result = addRecord(content);
			}
		}
		return result;
	}
	
	public int addJoin(DataBean pbContent){
		int result = -1;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_JOIN,1);
			if(getSameRecord(content) != null){
				content = getSameRecord(content);
				int joinTimes = content.getJoinTimes();
				joinTimes++;
				content.setJoinTimes(joinTimes);
				result = updateRecord(content);
			}else{
				result = addRecord(content);
			}
		}
		return result;
	}

	public List<DataBean> getFavoriteList(){
		List<DataBean> mListBean = new ArrayList<DataBean>();
		List<Content> contentList = getContentList();
		if(contentList != null){
			for (Content content : contentList) {
				// A row is listed when its favorite count is above zero, whatever its other
				// counters hold. Its payload is decoded back into a DataBean.
				if(content.getFavorTimes() > 0){
					DataBean mDataBean = null;
					String str = content.getContent();
					byte[] data = Conversion.hexStringToBytes(str);
					mDataBean=(DataBean) Serializable.deserialize(data);
					mListBean.add(mDataBean);
				}
			}
		}
		return mListBean;
	}
	
	public List<DataBean> getOrderList(){
		List<DataBean> mListBean = new ArrayList<DataBean>();
		List<Content> contentList = getContentList();
		if(contentList != null){
			for (Content content : contentList) {
				if(content.getOrderTimes() > 0){
					DataBean mDataBean = null;
					String str = content.getContent();
					byte[] data = Conversion.hexStringToBytes(str);
					mDataBean=(DataBean) Serializable.deserialize(data);
					mListBean.add(mDataBean);
				}
			}
			
		}
		return mListBean;
	}
	
	public List<DataBean> getJoinList(){
		List<DataBean> mListBean = new ArrayList<DataBean>();
		List<Content> contentList = getContentList();
		if(contentList != null){
			for (Content content : contentList) {
				if(content.getJoinTimes() > 0){
					DataBean mDataBean = null;
					String str = content.getContent();
					byte[] data = Conversion.hexStringToBytes(str);
					mDataBean=(DataBean) Serializable.deserialize(data);
					mListBean.add(mDataBean);
				}
			}
		}
		return mListBean;
	}
	
	public boolean checkHasFavorite(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_FAVORITES,1);
			if(getSameRecord(content) != null){
				// True only when a matching row exists and its favorite count is above zero; the
				// lookup runs twice.
				if(getSameRecord(content).getFavorTimes() > 0){
					result = true;
				}
			}
		}
		return result;
	}
	
	public boolean checkHasOrder(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_ORDER,1);
			if(getSameRecord(content) != null){
				if(getSameRecord(content).getOrderTimes() > 0){
					result = true;
				}
			}
		}
		return result;
	}
	
	public boolean checkHasJoin(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_JOIN,1);
			if(getSameRecord(content) != null){
				if(getSameRecord(content).getJoinTimes() > 0){
					result = true;
				}
			}
		}
		return result;
	}

	public boolean removeFavorite(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_FAVORITES,1);
			if(getSameRecord(content) != null){
				content = getSameRecord(content);
				if(content.getFavorTimes() > 0){
					// Deletes the whole row, so an item that is also ordered or joined loses those
					// counts too. The int from removeRecord is not checked, so true means only
					// that a matching row with a positive count was found.
					removeRecord(content);
					result = true;
				}else{
					return result;
				}
			}else{
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Mirrors removeFavorite for the order counter, including the whole-row delete.
	 */
	public boolean removeOrder(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_ORDER,1);
			if(getSameRecord(content) != null){
				content = getSameRecord(content);
				if(content.getOrderTimes() > 0){
					removeRecord(content);
					result = true;
				}else{
					return result;
				}
			}else{
				return result;
			}
		}
		return result;
	}
	
	public boolean removeJoin(DataBean pbContent){
		boolean result = false;
		if(pbContent == null){
			return result;
		}else{
			Content content = constructContentByPbAppPageContent(pbContent,FLAG_JOIN,1);
			if(getSameRecord(content) != null){
				content = getSameRecord(content);
				if(content.getJoinTimes() > 0){
					removeRecord(content);
					result = true;
				}else{
					return result;
				}
			}else{
				return result;
			}
		}
		return result;
	}
}
