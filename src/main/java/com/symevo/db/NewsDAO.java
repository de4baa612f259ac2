/*
 * Reads and writes the news table through a writable database held for the object's lifetime.
 * Messages are stored per phone number, and an empty phone marks rows shown to every user. New
 * rows start unread until updateState marks them all read. Writes run in a transaction, and
 * failures are printed and rolled back rather than thrown. closeDB ends use of the object.
 */
package com.symevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevo.entity.NewBean;

import java.util.ArrayList;
import java.util.List;

public class NewsDAO {
    private DBHelper helper;
    private SQLiteDatabase db;

    public NewsDAO(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 增加一条记录
     */
    public void add(String phone, String news, String time, int tag) {
        db.beginTransaction(); // 手动设置开始事务
        try {
            // Columns in order are id, phone, new, time, is_new and tag. The null id lets SQLite
            // assign the next id, and is_new starts at 1.
            db.execSQL("INSERT INTO news VALUES(null,?,?,?,1,?)",
                    new Object[] { phone, news, time, tag });

            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 处理完成
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        ExecSQL("DELETE FROM news");
    }

    /**
     * 获取到数据
     */
    public List<NewBean> select(String tele) {
        String search = "";
        String[] args = null;
        // tele must not be null. An empty tele returns only rows with an empty phone; otherwise
        // the user's rows are returned together with the empty-phone rows.
        if (tele.isEmpty()) {
            search = "select  * from news where phone=''";
        } else {
            search = "select  * from news where phone=? or phone=''";
            args = new String[] { tele };
        }
        List<NewBean> news = new ArrayList<NewBean>();
        Cursor c = ExecSQLForCursor(search, args);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            String phone = c.getString(c.getColumnIndex("phone"));
            String strNew = c.getString(c.getColumnIndex("new"));
            String time = c.getString(c.getColumnIndex("time"));
            int isNew = c.getInt(c.getColumnIndex("is_new"));
            int tag = c.getInt(c.getColumnIndex("tag"));
            NewBean bean = new NewBean(id, phone, strNew, time, isNew, tag,
                    false);
            // Inserting at index 0 reverses the cursor order, so rows read as A, B, C end up as C,
            // B, A.
            news.add(0, bean);
        }
        c.close();
        return news;
    }

    /**
     * 获取最新数据，以便更新首页
     *
     * @return news [is_new, new, time]
     */
    public NewBean selectLast(String tele) {
        int isNews = 0;
        String strNew = null;
        String time = null;
        String search = "";
        String[] args = null;
        if (tele.isEmpty()) {
            search = "select  * from news where phone=''";
        } else {
            // Unlike select, a non-empty tele matches only that phone, not the empty-phone rows.
            search = "select  * from news where phone=?";
            args = new String[] { tele };
        }
        Cursor c = ExecSQLForCursor(search, args);
        while (c.moveToNext()) {
            // Text and time come from the cursor's last row. With no rows, both stay null and
            // isNews stays 0.
            if (c.isLast()) {
                strNew = c.getString(c.getColumnIndex("new"));
                time = c.getString(c.getColumnIndex("time"));
            }
            // Once any row has is_new 1, the result stays 1. For is_new values 0, 1, 0 the result
            // is 1; for 0, 0 it is 0.
            if (isNews != 1) {
                isNews = c.getInt(c.getColumnIndex("is_new"));
            }
        }
        c.close();
        // The returned bean carries only text, time and the unread flag; id is 0, phone is empty
        // and tag is -1.
        return new NewBean(0, "", strNew, time, isNews, -1, false);
    }

    /**
     * 根据id删除一条数据
     */
    public void delete(int id) {
        String delete = "DELETE FROM news WHERE id = " + id;
        db.beginTransaction();
        try {
            db.execSQL(delete);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 更新状态为已读
     */
    public void updateState() {
        // Marks every row read, whatever its phone.
        String update = "UPDATE news SET is_new = 0 ";
        db.beginTransaction();
        try {
            db.execSQL(update);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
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
    private Cursor ExecSQLForCursor(String sql, String[] args) {
        // Callers own the returned cursor and must close it.
        return db.rawQuery(sql, args);
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // After this, every later call on this object fails, since all of them use db.
        db.close();
    }
}
