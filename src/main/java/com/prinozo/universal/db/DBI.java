/*
 * Declares the storage contract for DataBean items kept under three kinds (favorite, order and
 * join), with add, list, check and remove methods for each kind.
 */
package com.prinozo.universal.db;

import com.prinozo.universal.bean.DataBean;

import java.util.List;

public interface DBI {

	/**
	 * The flags 1 to 3 choose which counter DBContentProvider sets when it builds a row.
	 */
	public static final int FLAG_FAVORITES = 1;

	public static final int FLAG_ORDER = 2;

	public static final int FLAG_JOIN = 3;

	public abstract int addFavorite(DataBean pbContent);

	public abstract int addOrder(DataBean pbContent);

	public abstract int addJoin(DataBean pbContent);

	public abstract List<DataBean> getFavoriteList();

	public abstract List<DataBean> getOrderList();

	public abstract List<DataBean> getJoinList();

	public abstract boolean checkHasFavorite(DataBean pbContent);

	public abstract boolean checkHasOrder(DataBean pbContent);

	public abstract boolean checkHasJoin(DataBean pbContent);

	public abstract boolean removeFavorite(DataBean pbContent);
	public abstract boolean removeOrder(DataBean pbContent);
	public abstract boolean removeJoin(DataBean pbContent);

}
