package com.prinozo.universal.pull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * 推送消息的只读 ContentProvider：content://<PullUtils.getPackageName()>/t_pullmessage，
 * 即 pull.db 的 t_pullmessage 表（列 pid、data）。消息只由 PullService 经 PullDBOpenDao 写入。
 */
public class PullMessageProvider extends ContentProvider {

	private static final String TABLE = "t_pullmessage";

	private static final int MESSAGES = 1;

	private UriMatcher mMatcher;

	private PullDBOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mMatcher.addURI(PullUtils.getPackageName(), TABLE, MESSAGES);
		mHelper = new PullDBOpenHelper(getContext());
		return true;
	}

	/**
	 * 默认按 pid 倒序，与 PullDBOpenDao.queryAll 相同。
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (mMatcher.match(uri) != MESSAGES) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		return mHelper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder == null ? "pid desc" : sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return mMatcher.match(uri) == MESSAGES ? "vnd.android.cursor.dir/vnd." + TABLE : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

}
