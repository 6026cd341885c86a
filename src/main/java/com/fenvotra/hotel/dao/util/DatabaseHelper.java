/*
 * Opens the hotel.db SQLite file at schema version 1 and, the first time the file is created,
 * builds its table from SqlConst.TABLE_CREATE.
 */
package com.fenvotra.hotel.dao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 城市缓存数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hotel.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when no database file exists yet.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SqlConst.TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
