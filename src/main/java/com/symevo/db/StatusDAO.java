/*
 * Keeps markers in the status table recording that a tag applies to a phone number, and answers
 * whether such a marker exists. Rows are added and removed by phone and tag through the writable
 * database opened in the constructor. Writes run in transactions, and failures are printed and
 * rolled back. select reads the table only when Checkutils.checkUsername returns true for the
 * given context.
 */
package com.symevo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symevo.utils.net.Checkutils;

public class StatusDAO {
    private DBHelper helper;
    private SQLiteDatabase db;

    public StatusDAO(Context context) {
        helper = new DBHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 添加一个标签
     */
    public void add(String phone, int tag) {
        db.beginTransaction(); // 手动设置开始事务
        try {
            // tag is an int, so concatenation puts a plain number into the SQL. String.valueOf
            // turns a null phone into the text "null".
            db.execSQL("INSERT INTO status VALUES(null,?," + tag + ")",
                    new Object[] { String.valueOf(phone) });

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
        ExecSQL("DELETE FROM status");
    }

    /**
     * 检查是否存在
     */
    public boolean select(String tele, int tag, Context context) {
        boolean result = false;
        // When this check returns false, the method returns false without reading the table.
        if (Checkutils.checkUsername(context)) {
            String search = "select  * from status where phone=? and tag="
                    + tag;
            Cursor c = ExecSQLForCursor(search,
                    new String[] { String.valueOf(tele) });
            // Returns true on the first matching row, closing the cursor before leaving; duplicate
            // rows do not change the result.
            while (c.moveToNext()) {
                result = true;
                c.close();
                return result;
            }
            c.close();
        }
        return result;
    }

    /**
     * 根据手机号删除一条数据
     */
    public void deleteStatus(String tele, int tag) {
        // Removes every row with that phone and tag, so duplicates left by repeated add calls are
        // all deleted.
        String delete = "DELETE FROM status WHERE phone = ? and tag=" + tag;
        db.beginTransaction();
        try {
            db.execSQL(delete, new Object[] { String.valueOf(tele) });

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
        return db.rawQuery(sql, args);
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
