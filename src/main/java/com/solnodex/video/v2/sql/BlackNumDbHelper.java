/*
 * SQLiteOpenHelper whose database file name is also used as its single table's name, so opening
 * two names gives two files, each with its own table. Favourites and history share one column set
 * and use different subsets of it.
 */
package com.solnodex.video.v2.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：库名和表名相同（tutu_sql2 收藏，tutu_sql3 历史记录）
 */
public class BlackNumDbHelper extends SQLiteOpenHelper {

    private String tableName;

    public BlackNumDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // The name must be a plain SQL identifier, because onCreate pastes it into the statement
        // unquoted.
        this.tableName = name;
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, so changing these
     * columns does not alter a database that is already installed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //收藏用 name/play_url/img_url/introduce/type，历史记录另外用 yanyuan/daoyan/type_name
        db.execSQL("create table " + tableName + " (_id integer primary key autoincrement,"
                + " name text, img_url text, play_url text, yanyuan text, daoyan text,"
                + " type_name text, introduce text, type text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
