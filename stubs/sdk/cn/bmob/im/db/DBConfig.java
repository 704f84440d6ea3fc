// Stand-in for the Bmob IM SDK's database settings (cn.bmob.im.db.DBConfig), which no Maven registry
// serves: the name and version of the SDK's local database, and the upgrade hook.
package cn.bmob.im.db;

import android.database.sqlite.SQLiteDatabase;

public class DBConfig {

	public static final String DB_NAME = "bmobchat";
	public static final int DB_VERSION = 1;

	/** 数据库升级监听；没有时升级会清空数据 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
