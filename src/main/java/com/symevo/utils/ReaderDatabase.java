/*
 * Opens a private region database through a static handle and fills it from a CSV asset the first
 * time. The database user version serves as the filled flag: 0 means empty. loadRegions sets it to
 * 1 only after every row is inserted inside one transaction, so a failed load keeps version 0 and
 * the next getDatabase call tries again.
 */
package com.symevo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 打开省市区数据库，第一次打开时由 assets/region.csv 建立 region 表
 */
public class ReaderDatabase {

    private static final String DB_NAME = "region.db";
    /**
     * Static, so all instances share one connection; it is reopened when null or closed.
     */
    private static SQLiteDatabase database;

    public SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // A new database file has user version 0, which triggers the one-time load; after a
            // successful load it is 1 and the load is skipped.
            if (database.getVersion() == 0) {
                loadRegions(context);
            }
        }
        return database;
    }

    /**
     * region(region_id, region_name, parent_id, baidu_code, region_type, pinyin)，数据来自 assets/region.csv
     */
    private void loadRegions(Context context) {
        database.beginTransaction();
        try {
            database.execSQL("create table if not exists region (region_id INTEGER, region_name TEXT, parent_id INTEGER,"
                    + " baidu_code INTEGER, region_type INTEGER, pinyin TEXT)");
            SQLiteStatement insert = database.compileStatement("insert into region values (?, ?, ?, ?, ?, ?)");
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("region.csv"), "UTF-8"));
            // Skips the CSV header row.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each comma-separated field is bound as text to the column at the same position
                // (field 0 to parameter 1), and SQLite stores integer-looking text in INTEGER
                // columns as integers.
                String[] values = line.split(",");
                for (int i = 0; i < values.length; i++) {
                    insert.bindString(i + 1, values[i]);
                }
                insert.executeInsert();
            }
            reader.close();
            // Runs only after every row is inserted; an IOException jumps past this line and
            // setTransactionSuccessful, so endTransaction rolls the rows back.
            database.setVersion(1);
            database.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }
}
