/*
 * SQLite helper that owns one table of logged notification checks; the name and version the caller
 * passes pick the file and trigger onCreate or onUpgrade on first database access.
 */
package com.rennevo.nile.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 記錄每次檢查通知的結果。
 */
public class NotifyDB extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "notify_log";

	public NotifyDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every logged row before the table is rebuilt.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public void addCheckLog(String title, String content, long time) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("content", content);
		// time is stored as given, with no unit conversion.
		values.put("time", time);
		getWritableDatabase().insert(TABLE_NAME, null, values);
	}
}
