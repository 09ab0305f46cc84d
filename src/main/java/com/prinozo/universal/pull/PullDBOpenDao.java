/*
 * Stores push messages in the t_pullmessage table of the helper's database, reads them all back
 * with the highest id first, or deletes them all. Each message is serialized to bytes with
 * PullUtils and saved as a hex string keyed by its message id.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 消息推送数据访问类
 */
public class PullDBOpenDao {

	private PullDBOpenHelper helper;

	private SQLiteDatabase db;

	public PullDBOpenDao(Context context) {
		helper = new PullDBOpenHelper(context);
	}

	public void add(MessageData messageDataBean) {
		// A null message or null serialized bytes skips the insert without error. pid is the
		// table's integer primary key, so inserting a message id that is already stored makes
		// execSQL throw.
		if (messageDataBean != null) {
			byte[] bytes = PullUtils.getBytes(messageDataBean);
			if (bytes != null) {
				db = helper.getWritableDatabase();
				db
						.execSQL(
								"insert into t_pullmessage (pid,data) values (?,?)",
								new Object[] {
										messageDataBean.getMsgId(),
										PullUtils.bytesToHexString(bytes) });
			} else {
				return;
			}
		} else {
			return;
		}
	}

	public Cursor queryAll() {
		db = helper.getWritableDatabase();
		// The returned Cursor is still open, and the caller owns it and must close it.
		Cursor cursor = db.rawQuery("select * from t_pullmessage order by pid desc",
				null);
		return cursor;
	}
	
	public void deleteAll(){
		db = helper.getWritableDatabase();
		db.execSQL("delete from t_pullmessage");
	}

}
