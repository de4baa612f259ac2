/*
 * Stores and lists search terms in the historySearch table through a writable database opened in
 * the constructor. add appends one row per search. select returns the terms newest first with
 * repeats collapsed, and clearData removes them all.
 */
package com.symevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录方法
 */
public class SearchHistoryDAO {
    private DBHelper helper;
    private SQLiteDatabase db;

    public SearchHistoryDAO(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 增加一条历史记录
     */
    public void add(String name) {
        // Unlike the other DAOs' add methods, this one has no catch. A failed insert is rolled
        // back by endTransaction and the exception reaches the caller.
        db.beginTransaction(); // 手动设置开始事务
        try {
            db.execSQL("INSERT INTO historySearch VALUES(null,?)",
                    new Object[] { name });
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        ExecSQL("DELETE FROM historySearch");
    }

    /**
     * 历史数据查询
     */
    public List<String> select() {
        // distinct keeps each term once even when it was searched several times; for example,
        // searches a, b, a list a and b once each.
        String search = "select distinct history_search from historySearch order by id desc";
        List<String> finds = new ArrayList<String>();
        Cursor c = ExecSQLForCursor(search);
        while (c.moveToNext()) {
            String history = c.getString(c.getColumnIndex("history_search"));
            finds.add(history);
        }
        c.close();
        return finds;
    }

    // 执行更新方法
    private void ExecSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 执行查询方法
    private Cursor ExecSQLForCursor(String sql) {
        return db.rawQuery(sql, null);
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
