/*
 * Carries one row of the why table between the database and the screens: integer id, fav, read and
 * cate columns plus the title and content text. The ints default to 0 and the strings to null, and
 * null fields are left out of the ContentValues built from a bean, as DatabaseTest checks.
 */
package com.alretra.fengshui.db;

/**
 * One row of the why table. Field names equal the column names, which ClassUtil maps by name.
 */
public class BaikeBaiZhiPO {
	private int id;
	private int fav;
	private int read;
	private int cate;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getCate() {
		return cate;
	}

	public void setCate(int cate) {
		this.cate = cate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
