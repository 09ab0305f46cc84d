/*
 * Opens the pull.db SQLite database at version 1 and creates its single t_pullmessage table when
 * the database is first created.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息推送数据库访问类，用于保存推送消息
 */
public class PullDBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "pull.db";

	private static final int VERSION = 1;

	public PullDBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// pid is an integer primary key, and data holds the hex text written by PullDBOpenDao.
		db.execSQL("create table t_pullmessage (pid integer primary key,data text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
