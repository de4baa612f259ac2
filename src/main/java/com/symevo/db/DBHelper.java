/*
 * Opens the local SQLite database named judaren at version 1 and defines its three tables. These
 * hold search history, messages stored per phone with a read flag and tag, and phone/tag status
 * markers. Each DAO class creates its own helper and queries these tables by name.
 */
package com.symevo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（搜索历史、消息、状态）
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "judaren"; // 数据库名称
    private static final int DATABASE_VERSION = 1; // 数据库版本
    private static final String TABLE_NAME = "historySearch"; // 表名称

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 自增长 id, 历史搜索字段
        String sql = "create table IF NOT EXISTS " + TABLE_NAME
                + " (id integer primary key autoincrement,history_search text );";
        db.execSQL(sql);
        String sql1 = "create table IF NOT EXISTS news(id integer primary key autoincrement,phone text,new text,time text,is_new integer,tag integer );";
        db.execSQL(sql1);
        String sql2 = "create table IF NOT EXISTS status(id integer primary key autoincrement,phone text,tag integer );";
        db.execSQL(sql2);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them, so stored history,
        // messages and status rows are lost rather than migrated.
        String sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        String sql1 = " DROP TABLE IF EXISTS news";
        db.execSQL(sql1);
        String sql2 = " DROP TABLE IF EXISTS status";
        db.execSQL(sql2);

        onCreate(db);
    }
}
