/*
 * Opens one writable SQLite database per name and caches it in a static map. The name is the
 * current user's id, or DBConfig's default name when no user with an id is logged in. create is
 * synchronized and returns the cached manager unless it is missing or its database has been
 * closed, in which case a new helper opens the database again. The friends table is created
 * through BmobDB and used by the contact lookup and insert below.
 */
package com.dalsatro.zouqi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalsatro.zouqi.bean.User;
import com.dalsatro.zouqi.manager.UserManager;

import java.util.HashMap;

/**
 * 聊天联系人数据库：每个登录用户一个数据库（以用户id命名，未登录时用默认名），
 * 与 BmobDB 相同的 friends 表。
 */
public class ChatDBManager {

    /** 每个数据库名一个实例；数据库被关闭后再取时重新打开 */
    private static HashMap<String, ChatDBManager> dbHashMap = new HashMap<String, ChatDBManager>();
    private SQLiteDatabase sqLiteDatabase;

    public static synchronized ChatDBManager create(Context context) {
        DBConfig dbConfig = new DBConfig();
        dbConfig.setContext(context);
        // The user is read on every call, so after a login or logout the next create opens the
        // database of whoever is current at that point.
        User user = UserManager.getInstance(context).getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getUserId()))
            dbConfig.setDbName(user.getUserId());

        ChatDBManager manager = dbHashMap.get(dbConfig.getDBName());
        // A closed database counts as missing, so a manager whose database was closed is replaced
        // rather than returned.
        if (manager == null || !manager.sqLiteDatabase.isOpen()) {
            manager = new ChatDBManager(dbConfig);
            dbHashMap.put(dbConfig.getDBName(), manager);
        }
        return manager;
    }

    private ChatDBManager(DBConfig dbConfig) {
        // getWritableDatabase runs the helper's create or upgrade steps on first open, and throws
        // SQLiteException if the database cannot be opened.
        this.sqLiteDatabase = new ChatSQLiteOpenHelper(this, dbConfig
                .getContext().getApplicationContext(), dbConfig.getDBName(),
                dbConfig.getDbVersion(), dbConfig.getDbUpdateListener())
                .getWritableDatabase();
    }

    /**
     * 该用户是否已是联系人
     */
    public boolean isContractExsit(String userId) {
        // Matches on the uid column and returns true as soon as one row exists, so duplicate rows
        // do not change the result.
        Cursor cursor = sqLiteDatabase.query("friends", null, "uid=?",
                new String[] { userId }, null, null, null);
        // The cursor is closed in finally, so it is released even if moveToFirst throws.
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存联系人
     */
    public void saveContact(User user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUserId());
        // The phone number is stored in the username column.
        values.put("username", user.getPhoneNumber());
        values.put("avatar", user.getUserAvatar());
        values.put("nick", user.getNickName());
        values.put("isblack", "n"); // 默认为否，表示非黑名单
        sqLiteDatabase.insert("friends", null, values);
    }

    /**
     * 删除所有的表
     */
    public void clearAllDbCache() {
        // sqlite_sequence is left out because SQLite manages that table itself and does not allow
        // it to be dropped.
        Cursor c = sqLiteDatabase.rawQuery(
                "SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'",
                null);
        // Each table found by the query above is dropped while the cursor is read.
        while (c.moveToNext())
            sqLiteDatabase.execSQL("DROP TABLE " + c.getString(0));
        c.close();
    }

    /**
     * 建好友表，表结构与 BmobDB 的相同
     */
    static void createFriendsDB(ChatDBManager chatDBManager,
            SQLiteDatabase sqLiteDatabase) {
        // Hands table creation to BmobDB, so both stores share one friends schema.
        BmobDB.createFriendsDB(null, sqLiteDatabase);
    }
}
