/*
 * Manages one SQLite table of scores, each with a player and a time text. The nested helper
 * creates the table on first use and drops and recreates it on a version change. open must run
 * before any other method, since it sets mDbHelper and mDb. The queries return open cursors sorted
 * by score, highest first, and saveScore adds one row.
 */
package com.GartaBex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NinjaCatDbAdapter {

	private static final String DATABASE_NAME       = "dbForNinjaCat.db";
    private static final String TABLE_NAME          = "NinjaCatScore";
    private static final int    DATABASE_VERSION    = 1;
    
	public static final String  KEY_SCORE        = "score";
    public static final String  KEY_TIME         = "time";
	public static final String  KEY_PLAYER       = "player";
    public static final String  KEY_ROWID           = "_id";

    private static class DatabaseHelper extends SQLiteOpenHelper {
        
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Every column except _id is not null, so an insert with a null player or time is
            // rejected.
            String sql = "CREATE TABLE " + TABLE_NAME + " (" + 
            		KEY_ROWID           + " integer primary key autoincrement," +
             		KEY_SCORE        + " int not null, " +
            		KEY_PLAYER          + " text not null," +
                    KEY_TIME            + " text not null" +
                    ");";
 
            Log.i("ninja:createDB=", sql);

              db.execSQL(sql);
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the score table and recreates it empty; no rows are carried across versions.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
		}            
       }
  
	private final Context mCtx;
    private DatabaseHelper        mDbHelper;
    private SQLiteDatabase        mDb;
    private Cursor                mCursor;
    

    public NinjaCatDbAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Each call builds a new helper; a second open without close leaves the first helper unclosed.
     */
    public NinjaCatDbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public boolean deleteScore(long rowId) {
        // The row id is placed into the WHERE text, and the method returns true when at least one
        // row was removed.
        return mDb.delete(TABLE_NAME, KEY_ROWID + "=" + rowId, null) > 0;
    }

	/**
	 * The helper recreates the table only when the database file is created or its version
	 * changes, so the table stays absent until then.
	 */
	public void deleteTable()
	{
		String sql="DROP TABLE IF EXISTS "+TABLE_NAME;
		mDb.execSQL(sql);
	}

    /**
     * Ignores the db argument and queries through the helper; the outer select passes on the inner
     * ordered rows as score, player, time.
     */
    public Cursor getAllScores(SQLiteDatabase db) {

    	SQLiteDatabase db2=mDbHelper.getWritableDatabase();
    	String sql="select t.* from"+
    			   "("+
    			   "select score,player,time "+ 
				   " from "+TABLE_NAME+" order by score " +
				   " desc "+ ")t ";
    	
    	 Log.i("ninja:createDB=", sql);
    	mCursor = db2.rawQuery(sql,null);

        return mCursor;
    }

    /**
     * Same ordering as getAllScores, but adds _id and puts player first.
     */
    public Cursor getAllUser(SQLiteDatabase db) {

    	SQLiteDatabase db2=mDbHelper.getWritableDatabase();
    	String sql="select t.* from"+
    			   "("+
    			   "select  _id, player,time,score "+ 
				   " from "+TABLE_NAME+" order by score " +
				   " desc "+
				   ")t ";
    	
    	 Log.i("ninja:createDB=", sql);
    	mCursor = db2.rawQuery(sql,null);

        return mCursor;
    }

    /**
     * The player is bound as an argument, and max compares the time texts; with no GROUP BY, the
     * query yields one row even when nothing matches.
     */
    public Cursor getUserDate(SQLiteDatabase db,String player) {

    	SQLiteDatabase db2=mDbHelper.getWritableDatabase();
    	String sql="select t.* from"+
    			   "("+
    			   "select  _id, max(time) "+ 
				   " from "+TABLE_NAME+
				   " where player= ? "+
				   " order by score " +
				   " desc "+
				   ")t ";
    	
    	 Log.i("ninja:createDB=", sql);
    	mCursor = db2.rawQuery(sql,new String[] { player });

        return mCursor;
    }

    public boolean saveScore(int   score, String player,  String  time
            				) {
        // The ContentValues keys must match the column names created in onCreate.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SCORE       ,    score);
        initialValues.put(KEY_PLAYER         , player);
        initialValues.put(KEY_TIME,       time);

        // insert returns -1 when the row was rejected.
        return mDb.insert(TABLE_NAME, null, initialValues) != -1;
    }

}
