// Stand-in for the Bmob IM SDK's local database (cn.bmob.im.db.BmobDB), which no Maven registry
// serves: DbOpenHelper creates its four tables (recent conversations, friends, chat messages, friend
// requests) through the table creators below; clearAllDbCache empties them.
package cn.bmob.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BmobDB {

	private static final String[] TABLES = { "recent", "friends", "chat", "tab_new_contacts" };

	private final SQLiteDatabase db;

	private BmobDB(Context context) {
		db = new DbOpenHelper(this, context.getApplicationContext(), DBConfig.DB_NAME,
				DBConfig.DB_VERSION, null).getWritableDatabase();
	}

	public static BmobDB create(Context context) {
		return new BmobDB(context);
	}

	/** 删除所有的数据 */
	public void clearAllDbCache() {
		for (String table : TABLES) {
			db.delete(table, null, null);
		}
	}

	static void createRecentDB(BmobDB bmobDB, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE recent (uid TEXT, username TEXT, nick TEXT, avatar TEXT, message TEXT, time TEXT, unread INTEGER);");
	}

	static void createChatDB(BmobDB bmobDB, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chat (conversationid TEXT, belongid TEXT, content TEXT, time TEXT, status INTEGER);");
	}

	static void createFriendsDB(BmobDB bmobDB, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (username TEXT, nick TEXT, avatar TEXT, isblack TEXT, uid TEXT);");
	}

	static void createNewContactsDB(BmobDB bmobDB, SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tab_new_contacts (fromid TEXT, fromname TEXT, avatar TEXT, nick TEXT, status INTEGER);");
	}
}
