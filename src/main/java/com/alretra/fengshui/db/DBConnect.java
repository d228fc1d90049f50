/*
 * Wraps one SQLiteDatabase and forwards queries, writes and transaction calls to it unchanged, so
 * callers get the same cursors, row ids and counts that the database returns. Cursors returned
 * here belong to the caller, who must close them, for example with ApplicationUtils.closeCursor.
 */
package com.alretra.fengshui.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The connection that DBConnectPool hands out. Each call goes to the shared database; close hands
 * the connection back and leaves the database open, as other callers may still hold it. The
 * database itself is closed by DBConnectPool.close.
 */
public class DBConnect {
	/**
	 * Set once and final, so every method works on the same database; a connection is only as open
	 * as that database.
	 */
	private final SQLiteDatabase mDatabase;

	public DBConnect(SQLiteDatabase database, DBConnectPool pool) {
		mDatabase = database;
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	public boolean isOpen() {
		return mDatabase.isOpen();
	}

	public boolean isReadOnly() {
		return mDatabase.isReadOnly();
	}

	public void close() {
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return mDatabase.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

	/**
	 * The form with DISTINCT and LIMIT; limit is the SQL LIMIT text, and null means no limit.
	 */
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return mDatabase.query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		return mDatabase.insert(table, nullColumnHack, values);
	}

	public long insertWithOnConflict(String table, String nullColumnHack,
			ContentValues values, int conflictAlgorithm) {
		return mDatabase.insertWithOnConflict(table, nullColumnHack, values,
				conflictAlgorithm);
	}

	/**
	 * Returns the number of rows changed; a where clause that matches nothing gives 0.
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return mDatabase.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return mDatabase.delete(table, whereClause, whereArgs);
	}

	/**
	 * SQLiteDatabase's rule applies: call setTransactionSuccessful before endTransaction or the
	 * work is rolled back, and pair every begin with an end, usually in a finally block.
	 */
	public void beginTransaction() {
		mDatabase.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDatabase.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDatabase.endTransaction();
	}

}
