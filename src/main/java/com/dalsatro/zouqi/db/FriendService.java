/*
 * Wraps ContractSQLiteOpenHelper to insert, delete and look up rows of its friends table, getting
 * the database from the helper on every call.
 */
package com.dalsatro.zouqi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalsatro.zouqi.bean.Friend;

/**
 * Data access over the friends table opened by ContractSQLiteOpenHelper.
 */
public class FriendService {

	/** 数据库访问帮助类 **/
	private ContractSQLiteOpenHelper dbOpenHelper;

	/**
	 * 初始化FriendService类
	 * 
	 * @param context
	 * 
	 */
	public FriendService(Context context) {
		dbOpenHelper = new ContractSQLiteOpenHelper(context);
	}

	/**
	 * 
	 * @保存联系人
	 */
	public void saveContact(Friend friend) {

		// isblack is not set here, so rows stored through this method leave that column null; the
		// "userName" key still lands in the username column because SQLite column names ignore
		// case.
		ContentValues values = new ContentValues();

		values.put("uid", friend.getUid());
		values.put("avatar", friend.getAvatar());
		values.put("nick", friend.getNick());
		values.put("userName", friend.getUserName());
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		if (db.isOpen())
			db.insert("friends", null, values);

	}

	/**
	 * 
	 * @更新数据库
	 */
	public void update(Friend person) {
	}

	/**
	 * 
	 * @删除
	 */
	public void delete(Integer id) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The id is matched against SQLite's built-in rowid, not uid, so callers must pass the row
		// number rather than the contact id.
		db.execSQL("delete from friends where rowid=?",
				new Object[] { id.toString() });
	}

	/**
	 * 
	 * @查询
	 */
	public Friend find(String Id) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from friends where uid = ?",
				new String[] { Id });
		Friend p = null;
		// Only the first matching row is read; with no match the method returns null.
		if (cursor.moveToFirst()) {
			String username = cursor.getString(cursor
					.getColumnIndex("username"));
			String nick = cursor.getString(cursor.getColumnIndex("nick"));
			String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			p = new Friend(username, nick, avatar, Id);
		}
		if (cursor != null) {
			cursor.close();
		}
		return p;
	}
}
