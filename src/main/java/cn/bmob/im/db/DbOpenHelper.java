/*
 * Opens the chat database through SQLiteOpenHelper. A new database gets its tables from BmobDB's
 * static create methods. When the version rises, the work goes to the given update listener or,
 * without one, all cached data is cleared.
 */
package cn.bmob.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DbOpenHelper extends SQLiteOpenHelper {

	private BmobDB bmobDB;
	// 数据库更新监听
	private DBConfig.DbUpdateListener updateListener;
	private Context context;

	public DbOpenHelper(BmobDB bmobDB, Context context, String name, int version,
			DBConfig.DbUpdateListener updateListener) {
		// A null cursor factory uses the default cursors, and onUpgrade runs when the stored
		// version is below version.
		super(context, name, null, version);
		this.bmobDB = bmobDB;
		this.updateListener = updateListener;
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// BmobDB creates the four tables on the new database, in this fixed order.
		BmobDB.createRecentDB(bmobDB, db);
		BmobDB.createFriendsDB(bmobDB, db);
		BmobDB.createChatDB(bmobDB, db);
		BmobDB.createNewContactsDB(bmobDB, db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		/**
		 * 当版本更新,如果没设置监听的话，则会清空所有数据
		 */
		if (updateListener != null) {
			updateListener.onUpgrade(db, oldVersion, newVersion);
		} else {
			BmobDB.create(context).clearAllDbCache();
		}
	}

}
