/*
 * Opens the "contract" database, at version 1 unless a version is passed, and on first open
 * creates the same five-column friends table that BmobDB uses. onUpgrade does nothing, so raising
 * the version leaves existing tables and rows untouched.
 */
package com.dalsatro.zouqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContractSQLiteOpenHelper extends SQLiteOpenHelper {

	//	数据库名
	private static final String DB_NAME = "contract";
	//数据库版本号
	private static final int  VERSION = 1;
	
	public ContractSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public ContractSQLiteOpenHelper(Context cxt){
		this(cxt,DB_NAME, null, VERSION);
	}
	
	public ContractSQLiteOpenHelper(Context cxt,int ver){
		this(cxt,DB_NAME, null, ver);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE friends (username TEXT, nick TEXT, avatar TEXT, isblack TEXT, uid TEXT);";
		db.execSQL(sql);
	}

	/**
	 * 升级时
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		

	}

}
