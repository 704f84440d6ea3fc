/*
 * Keeps one BmobDB per database name in a static map and opens a writable SQLite database for it,
 * so repeated create calls with the same name share one connection. When create is called without
 * a name, the database is named after the current user's id if one is set, which gives each
 * signed-in user a separate contact store. The instance methods read and write a single friends
 * table. In that table, uid identifies a contact, and isblack holds "n" for ordinary contacts or
 * "y" for blacklisted ones.
 */
package com.dalsatro.zouqi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.bmob.im.bean.BmobChatUser;
import cn.bmob.im.bean.BmobInvitation;

import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class BmobDB {

	private static HashMap<String, BmobDB> dbHashMap = new HashMap<String, BmobDB>();
	private SQLiteDatabase sqLiteDatabase;

	public static BmobDB create(Context context) {
		DBConfig dbConfig = new DBConfig();
		dbConfig.setContext(context);

		// With no current user or an empty user id the name is left unset, so whatever name
		// DBConfig holds by default becomes the map key.
		if (UserManager.getInstance(context).getCurrentUser() != null
				&& !TextUtils.isEmpty(UserManager.getInstance(context)
						.getCurrentUser().getUserId()))
			dbConfig.setDbName(UserManager.getInstance(context)
					.getCurrentUser().getUserId());

		return BmobDB.getInstance(dbConfig);
	}

	public static BmobDB create(Context context, String dbName) {
		DBConfig dbConfig = new DBConfig();
		dbConfig.setContext(context);
		dbConfig.setDbName(dbName);
		return BmobDB.getInstance(dbConfig);
	}

	public static BmobDB getInstance(DBConfig dbConfig) {
		return BmobDB.getOrCreate(dbConfig);
	}

	/**
	 * Synchronized so that two threads asking for the same name at once cannot both miss the map
	 * and build two instances over one file.
	 */
	private static synchronized BmobDB getOrCreate(DBConfig dbConfig) {
		BmobDB appBmobDB = BmobDB.dbHashMap.get(dbConfig.getDBName());
		if (appBmobDB == null) {
			appBmobDB = new BmobDB(dbConfig);
			BmobDB.dbHashMap.put(dbConfig.getDBName(), appBmobDB);
		}
		return appBmobDB;
	}

	/**
	 * 
	 * @构造方法
	 *
	 * @param dbConfig
	 */
	private BmobDB(DBConfig dbConfig) {
		if (dbConfig == null)
			throw new RuntimeException("dbConfig is null");
		if (dbConfig.getContext() == null)
			throw new RuntimeException("android context is null");
		Context context = dbConfig.getContext();
		// The helper gets the application context, so the cached instance, which lives in a static
		// map, does not keep an Activity alive.
		this.sqLiteDatabase = new MySQLiteOpenHelper(this, context
				.getApplicationContext(), dbConfig.getDBName(), dbConfig
				.getDbVersion(), dbConfig.getDbUpdateListener())
				.getWritableDatabase();
	}

	private boolean isFriendExist(String userId) {
		Cursor cursor = sqLiteDatabase.query("friends", null, "uid=?",
				new String[] { userId }, null, null, null);
		try {
			// Any matching row counts as existing; the cursor is closed in finally even if
			// moveToFirst throws.
			return cursor.moveToFirst();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * 
	 * @保存联系人
	 */
	public void saveOrCheckContactList(List<User> friendships) {

		if (this.sqLiteDatabase.isOpen()) {
			for (User user : friendships) {
				ContentValues values = new ContentValues();
				values.put("nick", user.getNickName());
				values.put("username", user.getPhoneNumber());
				values.put("avatar", user.getUserAvatar());
				// Every saved user gets isblack "n", on the update path too, so an existing row
				// flagged "y" is reset to "n".
				values.put("isblack", "n"); // 默认为否，表示非黑名单
				// A uid that already has a row is updated in place and keeps its uid column; a new
				// uid adds a row with uid set.
				if (isFriendExist(user.getUserId())) {
					String[] args = { user.getUserId() };
					// 更新好友
					sqLiteDatabase.update("friends", values, "uid = ? ", args);
				} else {
					values.put("uid", user.getUserId());
					// 如果好友不存在，则添加该好友
					sqLiteDatabase.insert("friends", null, values);
				}
			}
		}
	}

	/**
	 * 
	 * @保存联系人
	 */
	public void saveContact(BmobInvitation invite) {
		// Inserts without the existence check that saveOrCheckContactList does, so calling this
		// for a uid already stored adds a second row with that uid.
		ContentValues values = new ContentValues();

		values.put("uid", invite.getFromid());
		values.put("username", invite.getFromname());
		values.put("avatar", invite.getAvatar());
		values.put("nick", invite.getNick());
		values.put("isblack", "n"); // 默认为否，表示非黑名单
		if (sqLiteDatabase.isOpen())
			sqLiteDatabase.insert("friends", null, values);
	}

	/**
	 * 
	 * @保存联系人
	 */
	public void saveContact(BmobChatUser user) {
		ContentValues values = new ContentValues();

		values.put("uid", user.getObjectId());
		values.put("username", user.getUsername());
		values.put("avatar", user.getAvatar());
		values.put("nick", user.getNick());
		values.put("isblack", "n"); // 默认为否，表示非黑名单
		if (sqLiteDatabase.isOpen())
			sqLiteDatabase.insert("friends", null, values);
	}

	/**
	 * Returns contacts with either flag; only uid, nick and avatar are copied onto each User, and
	 * a closed database yields an empty list rather than null.
	 */
	public List<User> getAllContactList() {
		List<User> users = new ArrayList<User>();
		if (this.sqLiteDatabase.isOpen()) {

			String sql = "select * from friends";
			Cursor c = sqLiteDatabase.rawQuery(sql, null);

			while (c.moveToNext()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				String nick = c.getString(c.getColumnIndex("nick"));
				User contact = new User();
				contact.setNickName(nick);
				contact.setUserId(uid);
				contact.setUserAvatar(avatar);
				// 添加到原始的好友列表
				users.add(contact);
			}
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}

		}
		return users;
	}

	/**
	 * 
	 * @得到不是黑名单好友
	 */
	public List<User> getContactList() {
		// Filters to isblack "n" and, like getAllContactList, fills only nick, uid and avatar on
		// each User.
		ArrayList<User> users = new ArrayList<User>();
		if (this.sqLiteDatabase.isOpen()) {

			String sql = "select * from friends WHERE isblack = ?";
			Cursor c = sqLiteDatabase.rawQuery(sql, new String[] { "n" });

			while (c.moveToNext()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				String username = c.getString(c.getColumnIndex("username"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				String nick = c.getString(c.getColumnIndex("nick"));
				User contact = new User();
				contact.setNickName(nick);
				contact.setUserId(uid);
				contact.setUserAvatar(avatar);
				// 添加到原始的好友列表
				users.add(contact);
			}
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}

		}
		return users;
	}

	/**
	 * 
	 * @得到黑名单好友
	 */
	public List<BmobChatUser> getBlackList() {
		// Runs the same query with "y"; unlike the other readers it returns BmobChatUser objects
		// and also carries username.
		ArrayList<BmobChatUser> users = new ArrayList<BmobChatUser>();
		if (this.sqLiteDatabase.isOpen()) {

			String sql = "select * from friends WHERE isblack = ?";
			Cursor c = sqLiteDatabase.rawQuery(sql, new String[] { "y" });

			while (c.moveToNext()) {
				String uid = c.getString(c.getColumnIndex("uid"));
				String username = c.getString(c.getColumnIndex("username"));
				String avatar = c.getString(c.getColumnIndex("avatar"));
				String nick = c.getString(c.getColumnIndex("nick"));
				BmobChatUser contact = new BmobChatUser();
				contact.setUsername(username);
				contact.setNick(nick);
				contact.setObjectId(uid);
				contact.setAvatar(avatar);
				// 添加到原始的好友列表
				users.add(contact);
			}
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}

		}
		return users;
	}

	/**
	 * Removes every row with that uid, so duplicates added by saveContact go as well.
	 */
	public void deleteContact(String uid) {
		if (sqLiteDatabase.isOpen()) {
			sqLiteDatabase.delete("friends", "uid = ?", new String[] { uid });
		}
	}

	/**
	 * 删除所有的数据
	 * 
	 */
	public void clearAllDbCache() {
		// Empties every table except sqlite_sequence, which SQLite maintains itself; the tables stay
		// for later reads and saves.
		Cursor c = sqLiteDatabase
				.rawQuery(
						"SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'",
						null);
		if (c != null) {
			while (c.moveToNext())
				this.sqLiteDatabase.execSQL("DELETE FROM " + c.getString(0));
		}
		if (c != null)
			c.close();
	}

	/**
	 * The friends table has no key or unique constraint, so one row per uid holds only while
	 * writers check first, as saveOrCheckContactList does.
	 */
	static void createFriendsDB(BmobDB bmobDB,
			SQLiteDatabase db) {
		db.execSQL("CREATE TABLE friends (username TEXT, nick TEXT, avatar TEXT, isblack TEXT, uid TEXT);");
	}
}
