/*
 * Stand-in for the cloud backend SDK's file: the url of a file field of the local store.
 */
package com.avos.avoscloud;

public class AVFile {
	private final String url;

	AVFile(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
