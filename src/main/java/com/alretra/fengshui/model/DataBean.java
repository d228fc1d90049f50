/*
 * Holds one article as two strings, its title and its full text, both null until set.
 */
package com.alretra.fengshui.model;

/**
 * One article of a room's asset folder: its first line and its whole text.
 */
public class DataBean {
	private String title;
	private String content;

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
