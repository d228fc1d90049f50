/*
 * Keeps a single DBConnect wrapper around a SQLite database opened from FileUtil.DB_FILE_PATH and
 * hands it to every caller through one static instance. getDBConnect reuses the cached connection
 * while it is open and writable; otherwise it opens the file read-write and caches a new wrapper.
 * close releases the database and clears the cache, so the next request reopens it. The methods
 * are synchronized on the instance, so opening and closing do not interleave.
 */
package com.alretra.fengshui.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.alretra.fengshui.db.util.FileUtil;

public class DBConnectPool {
	private static final String TAG = DBConnectPool.class.getSimpleName();
	private static DBConnectPool instance = new DBConnectPool();
    private final String mPath = FileUtil.DB_FILE_PATH;
    private DBConnect connect = null;
    /**
     * True only while a database is being opened; a nested open attempt during that time throws
     * instead of recursing.
     */
    private boolean mIsInitializing = false;
    
    public static DBConnectPool getDBConnectPool() {
        return instance;
    }
    
    public synchronized void closeDataBase(){
    	if(instance!=null)
    	instance.close();
    }
    public synchronized DBConnect getDBConnect(){
    	return instance.getWritableDatabase();
    }
    
    private synchronized DBConnect getWritableDatabase() {
        SQLiteDatabase sqLiteWriteDatabase;

        if (connect != null && connect.isOpen() && !connect.isReadOnly()) {
            return connect;
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        try {
            mIsInitializing = true;
            // Opens an existing file without a create flag, so a missing file fails here and ends
            // in the catch below.
            sqLiteWriteDatabase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
            // A database that comes back read-only is closed and null is returned, so callers get
            // either a writable connection or null.
            if (sqLiteWriteDatabase.isReadOnly()) {
                sqLiteWriteDatabase.close();
                return null;
            }
            onOpen(sqLiteWriteDatabase);
            connect = new DBConnect(sqLiteWriteDatabase, this);
            
            return connect;
        } catch (Exception e) {
        	Log.e(TAG, e.getMessage());
        }
        finally {
            // Cleared in finally so that a failed open does not block later attempts.
            mIsInitializing = false;
        }
        return null;
    }
    
    private synchronized DBConnect getReadableDatabase() {
        SQLiteDatabase sqLiteReadDatabase = null;
        
        if (connect != null && connect.isOpen()) {
            return connect;
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mPath == null) {
                throw e;
            }
            Log.e(TAG, "Couldn't open " + mPath + " for writing (will try read-only):", e);
        }
        
        try {
            mIsInitializing = true;
            sqLiteReadDatabase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READONLY);
            onOpen(sqLiteReadDatabase);
            
            Log.w(TAG, "Opened " + mPath + " in read-only mode");
            connect = new DBConnect(sqLiteReadDatabase, this);
            return connect;
        } finally {
            mIsInitializing = false;
        }

    }
    
    public synchronized void close(){
        // Refuses to close while an open is in progress.
        if (mIsInitializing) throw new IllegalStateException("Closed during initialization");

        if (connect != null && connect.isOpen()) {
        	connect.getDatabase().close();
        	// Dropping the reference makes the next getDBConnect open a fresh database.
        	connect = null;
        }

    }
        
    /**
     * Hook called on each newly opened database before it is wrapped; it does nothing here.
     */
    public void onOpen(SQLiteDatabase db) {
    }
}
