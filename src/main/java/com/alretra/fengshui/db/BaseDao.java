/*
 * Abstract generic contract for table access: insert one or many rows, delete by condition or all,
 * update by condition or by object, look up one record, list all records.
 */
package com.alretra.fengshui.db;

import java.util.List;

public abstract class BaseDao<T> {
	/**
	 * 插入一条数据库数据
	 */
	public abstract void insert(T t);
	
	/**
	 * 插入一组数据
	 */
	public abstract void insertAll(List<T> list);
	
	/**
	 * 删除一条数据库数据
	 */
	public abstract void delete(String where);
	
	/**
	 * 删除所有数据库数据
	 */
	public abstract void deleteAll();
	
	/**
	 * 更新一条数据库数据
	 */
	public abstract int update(String where);
	
	/**
	 * 更新一条数据库数据
	 */
	public abstract int update(T t);
	
	/**
	 * 查找一条数据库数据
	 */
	public abstract void seleteRecord(String where);
	
	/**
	 * 查找所有的数据库数据
	 */
	public abstract List<T> seleteAll();
	
}
