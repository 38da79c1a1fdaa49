/*
 * Stores game scores in a local SQLite table of score, player name and time text through an
 * SQLiteOpenHelper. open() must run first: it creates the helper and keeps its writable database,
 * which deleteScore, deleteTable and saveScore use directly. The three query methods fetch the
 * database from the helper again and ignore their SQLiteDatabase argument, each keeping its cursor
 * in mCursor before returning it. close() closes the helper and, with it, the database.
 */
package com.GartaBex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 游戏成绩数据库操作的类
 */
public class DbAdapter {
    public static final String KEY_PLAYER = "player";           //用户名
    public static final String KEY_SCORE = "score";             //成绩
    public static final String KEY_ROWID = "_id";               //主键
    public static final String KEY_TIME = "time";               //日期
    private static final String TABLE_NAME = "ninjaCatScore";
    private static final String DATABASE_NAME = "dbForNinjaCat.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the cursor from the latest query; each query overwrites it.
     */
    private Cursor mCursor;
    private final Context mCtx;

    private SQLiteDatabase mDb; //实例化SQLiteDatabase变量
    private DatabaseHelper mDbHelper;  //实例化DatabaseHelper类，负责创建和管理数据库

    /**
     *新建表
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Version 1 with no cursor factory; raising DATABASE_VERSION makes onUpgrade run.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds CREATE TABLE ninjaCatScore (_id integer primary key autoincrement,score int
            // not null, player text not null,time text not null); every column except _id must be
            // given on insert.
            StringBuilder buffer = new StringBuilder();
            buffer.append("CREATE TABLE").append(" ").append(TABLE_NAME).append(" ");
            buffer.append("(");
            buffer.append(KEY_ROWID).append(" ").append("integer").append(" ").append("primary key autoincrement").append(",");
            buffer.append(KEY_SCORE).append(" ").append("int").append(" ").append("not null").append(",").append(" ");
            buffer.append(KEY_PLAYER).append(" ").append("text").append(" ").append("not null").append(",");
            buffer.append(KEY_TIME).append(" ").append("text").append(" ").append("not null");
            buffer.append(");");
            String sql = buffer.toString();
            Log.i("zy:createDB=", sql);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every saved score and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS ninjaCatScore");
            onCreate(db);
        }
    }

    public DbAdapter(Context ctx) {//这里使用构造函数初始化Context
        this.mCtx = ctx;
    }

    /**
     * 创建数据库或连接数据库
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // getWritableDatabase creates the file and runs onCreate when it does not exist yet, or
        // runs onUpgrade when its version is older.
        mDb = mDbHelper.getWritableDatabase();   //返回数据库
        return this;
    }

    public void close() {
        mDbHelper.close();  //关闭数据库
    }

    /**
     * 根据主键删除分数和名字
     */
    public boolean deleteScore(long rowId) {
        // rowId is appended as a number into the where clause; the result is true when at least
        // one row was removed.
        return mDb.delete(TABLE_NAME, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * 删除表
     */
    public void deleteTable() {

        // Only drops the table; onCreate runs only for a new database file, so nothing here
        // recreates it, and later inserts and queries find no table.
        mDb.execSQL("DROP TABLE IF EXISTS ninjaCatScore");
    }

    /**
     * 获得所有数据，按分数从高到低排序
     */
    public Cursor getAllScores(SQLiteDatabase db) {
        // Columns come back as _id, score, player, time, ordered by score descending.
        SQLiteDatabase db1 = mDbHelper.getWritableDatabase();      //获得WritableDatabase
        StringBuilder buffer = new StringBuilder();
        buffer.append("select");
        buffer.append(" ").append("t.*").append(" ");
        buffer.append("from").append("(");
        buffer.append("select").append(" ").append("_id").append(",").append("score").append(",").append("player").append(",").append("time").append(" ");
        buffer.append(" ").append("from").append(" ").append(TABLE_NAME).append(" ");
        buffer.append("order by").append(" ").append(KEY_SCORE).append(" ").append(" ").append("desc");
        buffer.append(" )t ");
        String sql = buffer.toString();
        Log.i("zy:createDB=", sql);
        mCursor = db1.rawQuery(sql, null);

        return mCursor;   //返回数据
    }

    /**
     * 获得所有数据，按分数从高到低排序
     */
    public Cursor getAllUser(SQLiteDatabase db) {
        // Returns the same rows as getAllScores, but the columns come back as _id, player, time,
        // score, so column indexes differ between the two cursors.
        SQLiteDatabase db1 = mDbHelper.getWritableDatabase();      //获得WritableDatabase
        StringBuilder buffer = new StringBuilder();
        buffer.append("select");
        buffer.append(" ").append("t.*").append(" ");
        buffer.append("from").append("(");
        buffer.append("select").append("  ").append("_id").append(",").append(" ").append("player").append(",").append("time").append(",").append("score").append(" ");
        buffer.append(" ").append("from").append(" ").append(TABLE_NAME).append(" ");
        buffer.append("order by").append(" ").append(KEY_SCORE).append(" ").append(" ").append("desc");
        buffer.append(" )t ");
        String sql = buffer.toString();
        Log.i("zy:createDB=", sql);
        mCursor = db1.rawQuery(sql, null);

        return mCursor;   //返回数据
    }

    /**
     * 根据游戏用户名获得用户上一次更新的日期
     */
    public Cursor getUserDate(SQLiteDatabase db, String name) {

        // max without GROUP BY makes SQLite return exactly one row: the latest time text for the
        // player and, in SQLite, the _id of that row; both are null when the player has no rows.
        // Times compare as text, so "latest" holds only for formats that sort as text. The ORDER
        // BY has no effect on a single row.
        SQLiteDatabase db1 = mDbHelper.getWritableDatabase();      //获得WritableDatabase
        StringBuilder buffer = new StringBuilder();
        buffer.append("select");
        buffer.append(" ").append("t.*").append(" ");
        buffer.append("from").append("(");
        buffer.append("select").append("  ").append("_id").append(",").append(" ").append("max(time)").append(" ");
        buffer.append(" ").append("from").append(" ").append(TABLE_NAME).append(" ");
        buffer.append("where").append(" ").append("player=").append(" ").append("?").append(" ");
        buffer.append("order by").append(" ").append(KEY_SCORE).append(" ").append(" ").append("desc");
        buffer.append(" )t ");
        String sql = buffer.toString();
        Log.i("zy:createDB=", sql);
        // 用户名作为参数绑定
        mCursor = db1.rawQuery(sql, new String[]{name});

        return mCursor;   //返回数据
    }


    /**
     * 将分数，用户名，积分的年月日插入数据库进行保存
     */
    public boolean saveScore(int _score, String _player, String _time) {
        // _time is stored as given, and getUserDate compares these strings as text.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SCORE, _score);
        initialValues.put(KEY_PLAYER, _player);
        initialValues.put(KEY_TIME, _time);
        // insert returns -1 on failure, so false means the row was not saved.
        return mDb.insert(TABLE_NAME, null, initialValues) != -1;
    }

}
