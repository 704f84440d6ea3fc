package com.dalsatro.zouqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for databases reached through ChatDBManager; the friends table is created on first
 * open.
 */
final class ChatSQLiteOpenHelper extends SQLiteOpenHelper {
    private DBConfig.DbUpdateListener dbUpdateListener;
    private Context context;

    /** The chat db manager. */
    private ChatDBManager chatDBManager;

    /**
     * Instantiates a new chat sql lite open helper.
     * 
     * @param chatDBManager
     *            the chat db manager
     * @param context
     *            the context 上下文环境
     * @param dbName
     *            the db name 数据库名字
     * @param dbVersion
     *            the db version 数据库版本
     * @param dbUpdateListener
     *            the db update listener 升级数据库监听器
     */
    public ChatSQLiteOpenHelper(ChatDBManager chatDBManager, Context context,
            String dbName, int dbVersion, DBConfig.DbUpdateListener dbUpdateListener) {

        // A null cursor factory makes SQLite use its default cursors.
        super(context, dbName, null, dbVersion);
        this.dbUpdateListener = dbUpdateListener;
        this.context = context;
        this.chatDBManager = chatDBManager;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建好友表
        ChatDBManager.createFriendsDB(chatDBManager, sqLiteDatabase);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
     * sqlite .SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
            int newVersion) {

        // A supplied listener fully owns the upgrade; without one, every table is dropped through
        // the ChatDBManager for this context, and the stored data is lost.
        if (dbUpdateListener != null)
            dbUpdateListener.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        else {

            ChatDBManager.create(context).clearAllDbCache();
        }
    }

}
