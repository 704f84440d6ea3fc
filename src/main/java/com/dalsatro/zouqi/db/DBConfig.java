/*
 * Holds the settings ChatDBManager passes to its open helper: context, database name, version and
 * upgrade listener. Name and version start at the defaults. Only context and name have setters, so
 * the version stays 1 and the listener stays null.
 */
package com.dalsatro.zouqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库配置：上下文、数据库名（无人登录时用默认名）、版本和升级监听
 */
public class DBConfig {

	/** 没有登录用户时使用的数据库名 */
	public static final String DEFAULT_DB_NAME = "zouqi_chat";
	public static final int DEFAULT_DB_VERSION = 1;

	private Context context;
	private String dbName = DEFAULT_DB_NAME;
	private int dbVersion = DEFAULT_DB_VERSION;
	/** 为空时升级会清空所有表 */
	private DbUpdateListener dbUpdateListener;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getDBName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public DbUpdateListener getDbUpdateListener() {
		return dbUpdateListener;
	}

	/**
	 * 数据库升级监听
	 */
	public interface DbUpdateListener {
		/**
		 * Receives the open database together with the old and new version numbers when the
		 * version changes.
		 */
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
