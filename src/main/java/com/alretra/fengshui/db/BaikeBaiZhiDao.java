/*
 * Reads and updates rows of the "why" table, turning each row into a BaikeBaiZhiPO, through the
 * one shared connection that DBConnectPool hands out. Queries list rows by category or by the fav
 * flag, check whether a row is marked favourite, and set that flag to 0 or 1 by id. Every list
 * query passes its cursor to getDataFromCursor, which builds the objects and closes the cursor.
 * When the pool yields no connection, list methods return null and boolean methods return false.
 */
package com.alretra.fengshui.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alretra.fengshui.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

public class BaikeBaiZhiDao extends BaseDao<BaikeBaiZhiPO> {
	private static final String TAG = BaikeBaiZhiDao.class.getSimpleName();
	private static BaikeBaiZhiDao instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static BaikeBaiZhiDao getInstance() {
		if (instance == null) {
			instance = new BaikeBaiZhiDao();
		}
		return instance;
	}

	@Override
	public void insert(BaikeBaiZhiPO obj) {

	}

	@Override
	public void insertAll(List<BaikeBaiZhiPO> list) {

	}

	@Override
	public void delete(String where) {

	}

	@Override
	public int update(String where) {

		return 0;
	}

	@Override
	public int update(BaikeBaiZhiPO obj) {

		return 0;
	}

	@Override
	public void seleteRecord(String id) {

	}

	@Override
	public List<BaikeBaiZhiPO> seleteAll() {
		// Stays null when no connection is available, so callers must tell that case apart from an
		// empty list.
		List<BaikeBaiZhiPO> poList = null;
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			Cursor cursor;
			String whereClause = "cate =?";
			// Only rows whose cate is "0" are returned, ordered by ascending id.
			String[] whereArgs = { "0" };
			cursor = dbHelper.query("why", null, whereClause, whereArgs,
					null, null, "id ASC");
			if (cursor != null) {
				poList = getDataFromCursor(cursor);
			}
		}
		return poList;
	}

	@Override
	public void deleteAll() {

	}
	public List<BaikeBaiZhiPO> getTitleListByNum(String cate) {
		Log.e("", "cate:"+cate);
		List<BaikeBaiZhiPO> poList = null;
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			String whereClause = "cate =?";
			String[] whereArgs = { cate };
			Cursor cursor = dbHelper.query("why", null, whereClause, whereArgs,
					null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				Log.e("", "count:"+count);
				poList = getDataFromCursor(cursor);
			
			}

		}
		return poList;
	}
	
	public boolean isExist(int id) {
		Log.e("", "id:"+id);
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			// Both conditions must hold: a row with this id whose fav is 1, so a row with fav 0
			// counts as absent.
			String whereClause = "id =? and fav =?";
			String[] whereArgs = { id + "","1" };
			Cursor cursor = dbHelper.query("why", null, whereClause, whereArgs,
					null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				// The cursor is closed before the count is tested, since only the number of rows
				// is needed.
				ApplicationUtils.closeCursor(cursor);
				if(count>0){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}

		}
		return false;
	}
	
	public boolean isUpdate_0(int id){
		Log.e("", "id:"+id);
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			String whereClause = "id =?";
			String[] whereArgs = { id + "" };
			ContentValues value=new ContentValues();
			value.put("fav",0);
			// The result is the number of rows whose id matched; 0 means there is no such id,
			// which gives false.
			int row=dbHelper.update("why", value, whereClause, whereArgs);
			if(row>0){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	/**
	 * Same update as isUpdate_0 but with fav set to 1, after which isExist returns true for this
	 * id.
	 */
	public boolean isUpdate_1(int id){
		Log.e("", "id:"+id);
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			String whereClause = "id =?";
			String[] whereArgs = { id + "" };
			ContentValues value=new ContentValues();
			value.put("fav",1);
			int row=dbHelper.update("why", value, whereClause, whereArgs);
			if(row>0){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	/**
	 * Chosen when the argument is an int; it filters on the fav column instead of cate, so fav 1
	 * lists the rows marked as favourites.
	 */
	public List<BaikeBaiZhiPO> getTitleListByNum(int fav) {
		Log.e("", "fav:"+fav);
		List<BaikeBaiZhiPO> poList = null;
		DBConnect dbHelper = DBConnectPool.getDBConnectPool().getDBConnect();
		if (dbHelper != null) {
			String whereClause = "fav =?";
			String[] whereArgs = { fav + "" };
			Cursor cursor = dbHelper.query("why", null, whereClause, whereArgs,
					null, null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				Log.e("", "count:"+count);
				poList = getDataFromCursor(cursor);
			}

		}
		return poList;
	}

	/**
	 * Reads columns by name, so the query must include id, fav, read, cate, title and content; a
	 * null column list returns them all. An empty cursor gives an empty list, not null. The cursor
	 * is closed after the last row, so callers must not use it afterwards.
	 */
	private List<BaikeBaiZhiPO> getDataFromCursor(Cursor cursor) {

		if (cursor != null) {

			List<BaikeBaiZhiPO> poList = new ArrayList<BaikeBaiZhiPO>();
			while (cursor.moveToNext()) {
				BaikeBaiZhiPO po = new BaikeBaiZhiPO();
				po.setId(cursor.getInt(cursor.getColumnIndex("id")));
				po.setFav(cursor.getInt(cursor.getColumnIndex("fav")));
				po.setRead(cursor.getInt(cursor.getColumnIndex("read")));
				po.setCate(cursor.getInt(cursor.getColumnIndex("cate")));
				po.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				po.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				poList.add(po);
			}
			ApplicationUtils.closeCursor(cursor);
			return poList;
		} else {
			return null;
		}

	}




}
