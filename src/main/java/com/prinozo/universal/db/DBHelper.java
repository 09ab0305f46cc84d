package com.prinozo.universal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prinozo.universal.bean.Content;

import java.sql.SQLException;

/**
 * The local database of favourites, orders and joins: one table, Content.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "universal.db";
	private static final int DATABASE_VERSION = 1;

	private Dao<Content, Integer> contentDao = null;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Content.class);
		} catch (SQLException e) {
			Log.e("DBHelper", "cannot create the Content table", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * The records are a local convenience, so an upgrade simply starts the table afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Content.class, true);
		} catch (SQLException e) {
			Log.e("DBHelper", "cannot drop the Content table", e);
		}
		onCreate(database, connectionSource);
	}

	public Dao<Content, Integer> getContentDao() throws SQLException {
		if (contentDao == null) {
			contentDao = getDao(Content.class);
		}
		return contentDao;
	}
}
