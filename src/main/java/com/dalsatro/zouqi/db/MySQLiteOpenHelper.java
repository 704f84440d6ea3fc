/*
 * Opens the app's SQLite database through SQLiteOpenHelper and hands a freshly created database to
 * BmobDB.createFriendsDB, passing the BmobDB given to the constructor.
 */
package com.dalsatro.zouqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
	private BmobDB bmobDB;
	private Context context;
	private DBConfig.DbUpdateListener listener;

	public MySQLiteOpenHelper(BmobDB bmob, Context context, String name,
			int version, DBConfig.DbUpdateListener listener) {
		super(context, name, null, version);
		this.bmobDB = bmob;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		BmobDB.createFriendsDB(bmobDB, db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// On a version change a supplied listener decides what happens; without one,
		// clearAllDbCache is called on a BmobDB made from the stored context.
		if (listener != null) {
			listener.onUpgrade(db, oldVersion, newVersion);
		} else {
			BmobDB.create(context).clearAllDbCache();
		}

	}
}
