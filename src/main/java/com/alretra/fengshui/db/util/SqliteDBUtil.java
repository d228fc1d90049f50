/*
 * Wraps the app's SQLite access in static helpers that each take a DBConnect from DBConnectPool,
 * run one query, insert, update, delete or count, and close that connection in a finally block, so
 * no connection is kept between calls. Read helpers copy each cursor row either into a new
 * instance of a given class, matched by column name, or into a map from column name to string
 * value. Write helpers take ContentValues directly or build them from a bean's fields, using the
 * table's column names found by an empty-result query. Failures are caught and printed, so callers
 * get an empty list, 0 or -1 rather than an exception.
 */
package com.alretra.fengshui.db.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alretra.fengshui.db.DBConnect;
import com.alretra.fengshui.db.DBConnectPool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class SqliteDBUtil {

	public SqliteDBUtil() {
	}

	/**
	 * Returns the first mapped row or null, with no distinct, grouping, having or ordering; for
	 * example whereText "ID=?" with args {"7"} gives the object for the row whose ID is 7, or null
	 * when none matches.
	 */
	public static <T> T queryOne(Class<T> cls, String table,
			String[] selectionColumn, String whereText, String[] selectionArgs) {
		return query(cls, table, false, selectionColumn, whereText,
				selectionArgs, null, null, null);
	}

	public static <T> T query(Class<T> cls, String table, boolean isDistinct,
			String[] selectionColumn, String whereText, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		T ret = null;
		// Limit "1" makes the query return at most one row; an empty list, from no match, no
		// connection or a failure, leaves ret null.
		List<T> list = query(cls, table, isDistinct, selectionColumn, whereText,
				selectionArgs, groupBy, having, orderBy, "1");
		if (list.size() > 0)
			ret = list.get(0);
		return ret;
	}

	/**
	 * Returns every matching row, with no limit, grouping or ordering.
	 */
	public static <T> List<T> query(Class<T> cls, String table,
			String[] selectionColumn, String whereText, String[] selectionArgs) {
		return query(cls, table, false, selectionColumn, whereText,
				selectionArgs, null, null, null, null);
	}

	public static <T> List<T> query(Class<T> cls, String table,
			boolean isDistinct, String[] selectionColumn, String whereText,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		DBConnect con = DBConnectPool.getDBConnectPool().getDBConnect();
		// A null table name falls back to the class's simple name, so a class Foo reads table Foo.
		if (table == null)
			table = cls.getSimpleName();
		Cursor cursor = null;
		try {
			if (con != null) {
				cursor = con.query(isDistinct, table, selectionColumn,
						whereText, selectionArgs, groupBy, having, orderBy,
						limit);
				T obj = null;
				String colName = null;
				String colValue = null;
				final int count = cursor.getColumnCount();

				while (cursor.moveToNext()) {
					// cls.newInstance needs an accessible no-argument constructor; any exception
					// here or in the mapping ends the whole loop in the catch below, so the
					// returned list holds only the rows mapped before it.
					obj = cls.newInstance();
					for (int i = 0; i < count; i++) {
						colName = cursor.getColumnName(i);
						colValue = cursor.getString(i);
						// Each column goes over as a string under its column name, with
						// DateUtil.FORMAT_SQLITE passed as the date format.
						ClassUtil.setValueFromString(obj, colName, colValue,
								DateUtil.FORMAT_SQLITE);
					}
					list.add(obj);
				}
				cursor.close();// 关闭游标
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the cursor when an exception skipped the close above, then closes the
			// connection if it is still open.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (con != null && con.isOpen())
				con.close();
		}
		return list;
	}

	/**
	 * Runs raw SQL with ? placeholders bound from selectionArgs and returns each row as a map of
	 * column name to its getString value; if two result columns share a name, the later one wins
	 * in the map.
	 */
	public static List<Map<String, String>> query(String sql,
			String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		DBConnect con = DBConnectPool.getDBConnectPool().getDBConnect();
		if (con != null) {
			Cursor cursor = null;
			try {
				cursor = con.rawQuery(sql, selectionArgs);
				String colName = null;
				String colValue = null;
				Map<String, String> map = null;
				final int count = cursor.getColumnCount();
				if (count > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, String>();
						for (int i = 0; i < count; i++) {
							colName = cursor.getColumnName(i);
							colValue = cursor.getString(i);
							map.put(colName, colValue);
						}
						list.add(map);
					}
				}

				cursor.close();// 关闭游标
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (con != null && con.isOpen())
					con.close();
			}
		}
		return list;
	}

	/**
	 * Same row-to-map copying as the raw-SQL form, but the statement is built by con.query from
	 * the table, columns, where, group, having, order and limit parts.
	 */
	public static List<Map<String, String>> query(boolean isDistinct,
			String table, String[] selectionColumn, String whereText,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		DBConnect con = DBConnectPool.getDBConnectPool().getDBConnect();
		if (con != null) {
			try {
				Cursor cursor = con.query(isDistinct, table, selectionColumn,
						whereText, selectionArgs, groupBy, having, orderBy,
						limit);
				String colName = null;
				String colValue = null;
				Map<String, String> map = null;
				final int count = cursor.getColumnCount();
				if (count > 0) {
					while (cursor.moveToNext()) {
						map = new HashMap<String, String>();
						for (int i = 0; i < count; i++) {
							colName = cursor.getColumnName(i);
							colValue = cursor.getString(i);
							map.put(colName, colValue);
						}
						list.add(map);
					}
				}

				cursor.close();// 关闭游标
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null && con.isOpen())
					con.close();
			}
		}

		return list;
	}

	/**
	 * Runs SQL with no bound arguments; columns named exactly X or Y, case-sensitive, are read as
	 * doubles and turned into text, so a stored 12 comes back as "12.0", while every other column
	 * comes back through getString.
	 */
	public static List<Map<String, String>> querySqlList(String sql) {
		List<Map<String, String>> queryListDatas = new ArrayList<Map<String, String>>();
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				Map<String, String> m = null;
				String colName = null;
				String colValue = null;
				int count = cursor.getColumnCount();
				if (count > 0) {
					while (cursor.moveToNext()) {
						m = new HashMap<String, String>();
						for (int i = 0; i < count; i++) {
							colName = cursor.getColumnName(i);
							if (colName.equals("X") || colName.equals("Y")) {
								double value = cursor.getDouble(i);
								colValue = Double.toString(value);
							} else {
								colValue = cursor.getString(i);
							}
							m.put(colName, colValue);
						}
						queryListDatas.add(m);
					}
				}
				m = null;

				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
		return queryListDatas;
	}

	// 用户名和密码查询
	public static List<Map<String, String>> queryUser(String userName,
			String password) {
		// One map is added per GATHER_USER row whose USERNAME and PASSWORD equal the two bound
		// arguments; an empty list means no match, no connection or a failure.
		List<Map<String, String>> queryListDatas = new ArrayList<Map<String, String>>();
		String sql = "select * from GATHER_USER where USERNAME=? and PASSWORD =?";
		System.out.println("SQLITE==>sql===>" + sql);
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { userName, password });
				Map<String, String> m = null;
				String colName = null;
				String colValue = null;
				int count = cursor.getColumnCount();
				if (count > 0) {
					while (cursor.moveToNext()) {
						m = new HashMap<String, String>();
						for (int i = 0; i < count; i++) {
							colName = cursor.getColumnName(i);
							colValue = cursor.getString(i);
							m.put(colName, colValue);
						}
						queryListDatas.add(m);
					}
				}
				m = null;

				cursor.close();
				cursor = null;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
		return queryListDatas;
	}

	// 查询上传未上传数据数目
	public static int queryUploadDataCount(Context cxt) {
		// Counts bus_Attachment rows whose VisitsStatus is the text '0'; a return of 0 also covers
		// no connection and a failed query.
		String sql = "select count(*) from bus_Attachment where VisitsStatus = '0'";
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		Cursor cursor = null;
		int count = 0;
		if (db != null) {
			try {
				cursor = db.rawQuery(sql, null);
				// count(*) yields a single row holding the number
				if (cursor != null && cursor.moveToFirst()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("SqliteDBUtil", "sql exception ===" + e.getMessage());
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		}
		return count;
	}

	public static long insert(String table, String nullColumnHack,
			ContentValues values) {
		// Passes SQLiteDatabase.CONFLICT_NONE as the conflict algorithm.
		return insert(table, nullColumnHack, values,
				SQLiteDatabase.CONFLICT_NONE);
	}

	public static long insert(String table, String nullColumnHack,
			ContentValues values, int conflictAlgorithm) {
		// Holds -1 unless insertWithOnConflict returns, so no connection or a thrown call both
		// yield -1; otherwise it carries the returned row id.
		long ret = -1;
		

		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		if (db != null) {
			try {
				ret = db.insertWithOnConflict(table, nullColumnHack, values,
						conflictAlgorithm);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}

		}
		return ret;
	}
	/**
	 * Inserts values into tableName only when bus_Attachment has no row with the same FKCommon and
	 * AttachFileName as values, returning the new row id, or -1 when such a row exists or the
	 * insert fails. The lookup always reads bus_Attachment whatever tableName is, and values must
	 * hold both keys since their get results have toString called on them.
	 */
	public static long save(Context cxt,String tableName,
			ContentValues values) {
		long ret = -1;
		String visitID = values.get("FKCommon").toString();
		String fileName = values.get("AttachFileName").toString();
		String sql = "select * from bus_Attachment where FKCommon=? and AttachFileName=?";
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		// Stays -1 when the lookup fails, so no transaction is ended that never began.
		int count = -1;
		try {
			
			Cursor cursor = db.rawQuery(sql, new String[]{visitID,fileName});
			count = cursor.getCount();
			cursor.close();
			// The transaction is opened only for a new row and wraps the single insert; if an
			// exception skips setTransactionSuccessful, endTransaction in finally runs without
			// that mark.
			if(count==0){
				db.beginTransaction();
				if (db != null) {
					ret = db.insertWithOnConflict(tableName, "", values,
							SQLiteDatabase.CONFLICT_NONE);
				}
				db.setTransactionSuccessful();
			}
			
		} catch (Exception ex) {
			Log.e("FileService", "====save error==="+ex.getMessage());
		}finally {
			if(count==0){
				db.endTransaction();
			}
			if (db != null)
				db.close();
			
		}

		return ret;
	}
	/**
	 * Passes a null table name, so the bean's class simple name is used.
	 */
	public static long insert(Object bean) {
		return insert(null, bean);
	}

	public static long insert(String tableName, Object bean) {
		if (tableName == null) {
			tableName = bean.getClass().getSimpleName();
		}
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		long ret = -1;
		if (db != null) {
			try {
				// The "1 = 0" condition matches no rows, so this query only supplies the table's
				// column names, which decide which bean fields are copied.
				Cursor cursor = db.query(tableName, null, "1 = 0", null, null,
						null, null);
				ContentValues values = new ContentValues();
				String[] colNames = cursor.getColumnNames();
				for (String colName : colNames) {
					try {
						// A column is left out of values whenever this block throws, for example
						// when the bean's own class declares no field of that name
						// (getDeclaredField does not search superclasses) or the value is null,
						// since toString is then called on null; Date fields go through
						// DateUtil.toSqliteDate first.
						Object colValue = ClassUtil.getValue(bean, colName);
						Class<?> type = bean.getClass()
								.getDeclaredField(colName).getType();
						if (type.equals(Date.class)) {
							colValue = DateUtil.toSqliteDate((Date) colValue);
						}
						values.put(colName, colValue.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
				// Every value is stored as its toString text; ret is the new row id or stays -1 on
				// failure.
				ret = db.insert(tableName, "", values);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (db != null && db.isOpen())
				db.close();
		}

		return ret;
	}

	/**
	 * Returns the row count db.update reports, or 0 when there is no connection or the call
	 * throws.
	 */
	public static int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		int ret = 0;
		if (db != null) {
			try {
				ret = db.update(table, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (db != null && db.isOpen())
				db.close();
		}

		return ret;
	}

	/**
	 * With isInsertNoExist, rows matching the where clause are counted first: none leads to an
	 * insert counted as 1, and a failed insert falls back to an update; otherwise it only updates.
	 * For example, an empty table with where "ID=?" and {"3"} inserts values and returns 1.
	 */
	public static int update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs, boolean isInsertNoExist) {
		int ret = 0;
		if (isInsertNoExist) {
			int oldCount = query(false, tableName, null, whereClause,
					whereArgs, null, null, null, null).size();
			if (oldCount < 1) {
				long i = SqliteDBUtil.insert(tableName, "", values);
				if (i != -1) {
					ret = 1;
				} else {
					ret = update(tableName, values, whereClause, whereArgs);
				}
			} else {
				ret = update(tableName, values, whereClause, whereArgs);
			}
		} else {
			ret = update(tableName, values, whereClause, whereArgs);
		}
		return ret;
	}

	public static int update(Object bean, String whereClause, String[] whereArgs) {
		return update(bean, whereClause, whereArgs, false);
	}

	public static int update(Object bean, String whereClause,
			String[] whereArgs, boolean isInsertNoExist) {
		return update(null, bean, whereClause, whereArgs, isInsertNoExist);
	}

	/**
	 * Wraps the single bean in a list so it takes the updateList path, where a null table name
	 * means the bean's class simple name.
	 */
	public static int update(String tableName, Object bean, String whereClause,
			String[] whereArgs, boolean isInsertNoExist) {
		List<Object> list = new ArrayList<Object>();
		list.add(bean);
		return updateList(tableName, list, whereClause, whereArgs,
				isInsertNoExist);
	}

	/**
	 * @param whereArgs
	 *            其中以“?”开头的为从对象属性中取
	 */
	public static int updateList(String tableName, List<?> objs,
			String whereClause, String[] whereArgs, boolean isInsertNoExist) {
		// For each bean, builds ContentValues from the table's columns, resolves "?"-prefixed
		// whereArgs from that bean, then updates, or inserts when isInsertNoExist and no row
		// matches; ret sums rows updated plus one per successful insert.
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		int ret = 0;
		String[] newWhereArgs = null;
		if (objs.size() < 1)
			return ret;
		if (tableName == null) {
			tableName = objs.get(0).getClass().getSimpleName();
		}
		if (db != null) {
			Cursor cursor = null;
			try {
				cursor = db.query(tableName, null, "1 = 0", null, null,
						null, null);
				ContentValues values = new ContentValues();
				String[] colNames = cursor.getColumnNames();
				for (Object bean : objs) {
					// values is reused across beans, so clearing it keeps one bean's columns from
					// carrying into the next.
					values.clear();
					newWhereArgs = dealWithWhereArgs(bean, whereArgs);
					for (String colName : colNames) {
						try {
							Object colValue = ClassUtil.getValue(bean, colName);
							System.out.println("--------" + colName + "::::"
									+ colValue + ":::" + (colValue == null));
							Class<?> type = bean.getClass()
									.getDeclaredField(colName).getType();
							if (type.equals(Date.class)) {
								System.out.println("--------" + colValue);
								colValue = DateUtil
										.toSqliteDate((Date) colValue);
							}
							values.put(colName, colValue.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (isInsertNoExist) {
						// The existence check and the insert go through query and insert, each
						// taking its own connection from the pool while db stays open here; only
						// the updates use db.
						int oldCount = query(false, tableName, null,
								whereClause, newWhereArgs, null, null, null,
								null).size();
						if (oldCount < 1) {
							long i = SqliteDBUtil.insert(tableName, "", values);
							if (i != -1) {
								ret++;
							} else {
								ret = ret
										+ db.update(tableName, values,
												whereClause, newWhereArgs);
							}
						} else {
							ret = ret
									+ db.update(tableName, values,
											whereClause, newWhereArgs);
						}
					} else {
						ret = ret
								+ db.update(tableName, values, whereClause,
										newWhereArgs);
					}
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (db != null && db.isOpen())
				db.close();
		}

		return ret;
	}

	public static int updateList(String tableName, List<?> objs,
			String[] cols, String whereClause, String[] whereArgs,
			boolean isInsertNoExist) {
		// Works like the other updateList, except that a non-empty cols limits the copied columns
		// to those names and skips the empty-result column lookup; null or empty cols means all
		// table columns.
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		int ret = 0;
		String[] newWhereArgs = null;
		if (objs.size() < 1)
			return ret;
		if (tableName == null) {
			tableName = objs.get(0).getClass().getSimpleName();
		}
		if (db != null) {
			try {
				Cursor cursor = null;
				ContentValues values = new ContentValues();
				String[] colNames = null;
				if (cols == null || cols.length < 1) {
					cursor = db.query(tableName, null, "1 = 0", null, null,
							null, null);
					colNames = cursor.getColumnNames();
				} else {
					colNames = cols;
				}

				for (Object bean : objs) {
					values.clear();
					newWhereArgs = dealWithWhereArgs(bean, whereArgs);
					for (String colName : colNames) {
						try {
							Object colValue = ClassUtil.getValue(bean, colName);
							Class<?> type = bean.getClass()
									.getDeclaredField(colName).getType();
							if (type.equals(Date.class)) {
								colValue = DateUtil
										.toSqliteDate((Date) colValue);
							}
							values.put(colName, colValue.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (isInsertNoExist) {
						int oldCount = query(false, tableName, null,
								whereClause, newWhereArgs, null, null, null,
								null).size();
						if (oldCount < 1) {
							long i = SqliteDBUtil.insert(tableName, "", values);
							if (i != -1) {
								ret++;
							} else {
								ret = ret
										+ db.update(tableName, values,
												whereClause, newWhereArgs);
							}
						} else {
							ret = ret
									+ db.update(tableName, values,
											whereClause, newWhereArgs);
						}
					} else {
						ret = ret
								+ db.update(tableName, values, whereClause,
										newWhereArgs);
					}
				}
				// cursor is set only when the column lookup ran, so it may still be null here.
				if (cursor != null && cursor.isClosed() == false)
					cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (db != null && db.isOpen())
				db.close();
		}

		return ret;
	}

	/**
	 * Returns a copy of whereArgs in which each entry starting with "?" is replaced by the text of
	 * the bean property named by the rest; for example {"?id", "1"} with id 42 becomes {"42",
	 * "1"}. An entry whose property value is null keeps its "?name" text, and null whereArgs
	 * yields null.
	 */
	private static String[] dealWithWhereArgs(Object obj, String[] whereArgs) {
		String[] newWhereArgs = null;
		if (whereArgs == null) {
			return null;
		} else {
			// Cloning leaves the caller's array unchanged, so the same template resolves afresh
			// for every bean in a list.
			newWhereArgs = whereArgs.clone();
		}
		for (int i = 0; i < whereArgs.length; i++) {
			String arg = whereArgs[i];
			if (arg.startsWith("?")) {
				// The pattern is escaped because ? is a regex quantifier, and replaceFirst removes
				// only the leading ?.
				String propName = arg.replaceFirst("\\?", "");
				Object objValue = ClassUtil.getValue(obj, propName);
				if (objValue != null) {
					newWhereArgs[i] = "" + objValue;
				}
			}
		}
		return newWhereArgs;
	}

	/**
	 * Returns the number of rows deleted, or 0 when there is no connection or delete throws.
	 */
	public static int delete(String tableName, String whereClause,
			String[] whereArgs) {
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		int ret = 0;
		if (db != null) {
			try {
				ret = db.delete(tableName, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (db != null && db.isOpen())
				db.close();
		}
		return ret;
	}

	/**
	 * Counts matching rows through a count(*) column; -1 means no connection or a failed query,
	 * which keeps it apart from a real count of 0.
	 */
	public static int getCount(String tableName, String where,
			String[] whereArgs) {
		DBConnect db = DBConnectPool.getDBConnectPool().getDBConnect();
		int ret = -1;
		Cursor cursor = null;
		if (db != null) {
			try {
				cursor = db.query(tableName, new String[] { "count(*)" },
						where, whereArgs, null, null, null);
				if (cursor.moveToNext()) {
					ret = cursor.getInt(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				if (db != null && db.isOpen())
					db.close();
			}
		} else {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null && db.isOpen())
				db.close();
		}
		return ret;
	}

}
