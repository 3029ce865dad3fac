/*
 * Opens the database file qiaoxifu.db at version 1. It creates the shop table the first time the
 * file is made.
 */
package com.k.qiaoxifu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: table shop holds the laundry basket.
 */
public abstract class AbsDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "qiaoxifu.db";
	private static final int DB_VERSION = 1;

	public AbsDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is TEXT, so counts and prices come back as strings that readers must parse.
		db.execSQL("CREATE TABLE shop (Name TEXT, SpecPrice TEXT, Id TEXT, Count TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
