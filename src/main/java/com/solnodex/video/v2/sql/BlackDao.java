/*
 * Stores and reads rows in two SQLite tables, tutu_sql2 and tutu_sql3, each reached through its
 * own BlackNumDbHelper, both created once inside a process-wide singleton. Writes build
 * ContentValues, and deletes match on play_url. Reads page through a table newest first by _id and
 * map each row into a BlackNumBean or HistoryData object. The history insert first queries for an
 * existing play_url and skips the insert when one is found, while the tutu_sql2 insert does no
 * such check. Callers must go through getInstance, since the constructor is private.
 */
package com.solnodex.video.v2.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BlackDao {


    /**
     * Helper for tutu_sql2, used by addBlackNum, deleteBlackNum, getBlackNumByPage and
     * getBlackNumCount; it is created with the table name as its name argument and version 5.
     */
    private BlackNumDbHelper dbHelper;
    private String table_black_num = "tutu_sql2";
    /**
     * Each table name is used both as a helper's name argument and in the SQL text, so a rename
     * changes both uses together.
     */
    private String table_black_num3 = "tutu_sql3";
    /**
     * Helper for tutu_sql3, used only by the history methods.
     */
    private BlackNumDbHelper dbHelper3;

    private static BlackDao instance = null;

    private BlackDao(Context context) {
        dbHelper = new BlackNumDbHelper(context, table_black_num, null, 5);
        dbHelper3 = new BlackNumDbHelper(context, table_black_num3, null, 5);
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; only the context
     * from the very first call reaches the helpers, and later contexts are ignored.
     */
    public static synchronized BlackDao getInstance(Context context) {
        if (instance == null) {
            instance = new BlackDao(context);
        }
        return instance;
    }

    /**
     * Inserts one row into tutu_sql2 with no duplicate check of its own; the row id returned by
     * insert is discarded.
     */
    public void addBlackNum(String name, String play_url, String img_url, String introduce, String type) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("play_url", play_url);
        contentValues.put("img_url", img_url);
        contentValues.put("introduce", introduce);
        contentValues.put("type", type);
        db.insert(table_black_num, null, contentValues);
    }

    /**
     * Returns true only when no tutu_sql3 row had this play_url and the insert was issued; it
     * returns false when a match exists or when rawQuery gave null. Calling twice with the same
     * play_url therefore inserts on the first call and returns false on the second.
     */
    public boolean addHistoryData(String name, String img_url, String play_url, String yanyuan, String daoyan, String type_name, String introduce, String type) {

        boolean is_success = false;
        SQLiteDatabase db = dbHelper3.getWritableDatabase();
        // String.valueOf turns a null play_url into the text "null", so the lookup then matches
        // only rows stored with that literal.
        Cursor cursor = db.rawQuery("select * from tutu_sql3 where play_url = ?", new String[]{String.valueOf(play_url)});
        if (cursor != null) {

            if (!cursor.moveToFirst()) {//说明是空的，没数据
                // The cursor is closed on both branches before anything else happens, so no cursor
                // stays open whichever way the check goes.
                cursor.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", name);
                contentValues.put("img_url", img_url);
                contentValues.put("play_url", play_url);
                contentValues.put("yanyuan", yanyuan);
                contentValues.put("daoyan", daoyan);
                contentValues.put("type_name", type_name);
                contentValues.put("introduce", introduce);
                contentValues.put("type", type);
                db.insert(table_black_num3, null, contentValues);
                is_success = true;
            } else {//说明有数据，
                //点过,不处理
                cursor.close();
            }
        }
        return is_success;
    }

    /**
     * Removes every tutu_sql2 row whose play_url equals playUrl; finding no match is not an error.
     */
    public void deleteBlackNum(String playUrl) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_black_num, "play_url = ?", new String[]{playUrl});

    }

    /**
     * Same delete as deleteBlackNum, but against tutu_sql3.
     */
    public void deleteHistoryData(String playUrl) {

        SQLiteDatabase db = dbHelper3.getWritableDatabase();
        db.delete(table_black_num3, "play_url = ?", new String[]{playUrl});

    }

    /**
     * 分页显示表
     *
     * @param pager_num  页码，从0开始
     * @param pager_size 每页条数
     */
    public List<BlackNumBean> getBlackNumByPage(int pager_num, int pager_size) {

        List<BlackNumBean> allBlackNum = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The offset is pager_num * pager_size, so page 2 with size 10 gives limit 10 offset 20,
        // that is the 21st to 30th newest rows by _id. A page past the end returns an empty list.
        Cursor cursor = db.rawQuery("select * from " + table_black_num
                + " order by _id desc limit " + pager_size + " offset " + pager_num * pager_size + ";", null);

        //移动光标遍历Cursor 取值
        while (cursor.moveToNext()) {
            // Columns are looked up by name on each row, and the bean constructor takes name,
            // img_url, play_url, introduce, type in that order.
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
            String play_url = cursor.getString(cursor.getColumnIndex("play_url"));
            String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            BlackNumBean blackNumBean = new BlackNumBean(name, img_url, play_url, introduce, type);
            allBlackNum.add(blackNumBean);
        }
        //释放资源
        cursor.close();
        return allBlackNum;
    }


    /**
     * Uses the same paging as getBlackNumByPage but on tutu_sql3; for example, page 0 with size 20
     * yields the 20 newest history rows.
     */
    public List<HistoryData> getHistoryPage(int pager_num, int pager_size) {

        List<HistoryData> allHistory = new ArrayList<>();

        SQLiteDatabase db = dbHelper3.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from " + table_black_num3
                + " order by _id desc limit " + pager_size + " offset " + pager_num * pager_size + ";", null);

        //移动光标遍历Cursor 取值
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
            String play_url = cursor.getString(cursor.getColumnIndex("play_url"));
            String daoyan = cursor.getString(cursor.getColumnIndex("daoyan"));
            String yanyuan = cursor.getString(cursor.getColumnIndex("yanyuan"));
            String type_name = cursor.getString(cursor.getColumnIndex("type_name"));
            String introduce = cursor.getString(cursor.getColumnIndex("introduce"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // HistoryData takes type_name, daoyan, yanyuan in an order that differs from the reads
            // above, so keep positions aligned when editing.
            HistoryData historyData = new HistoryData(name, img_url, play_url, type_name, daoyan, yanyuan, introduce, type);
            allHistory.add(historyData);
        }
        //释放资源
        cursor.close();
        return allHistory;
    }


    public int getBlackNumCount() {
        int count;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // count(*) without grouping always yields exactly one row, so moveToNext followed by
        // getInt(0) reads the total, which is 0 for an empty table.
        Cursor cursor = db.query(table_black_num, new String[]{"count(*)"}, null, null, null, null, null);
        cursor.moveToNext();
        count = cursor.getInt(0);
        //释放资源
        cursor.close();
        return count;
    }
}
