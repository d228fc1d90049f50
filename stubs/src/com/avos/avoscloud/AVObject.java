/*
 * Stand-in for the cloud backend SDK's row: one JSON object of the local store (see AVQuery).
 */
package com.avos.avoscloud;

import org.json.JSONObject;

public class AVObject {
	private final JSONObject json;

	AVObject(JSONObject json) {
		this.json = json;
	}

	/** The field as text, or null when the row lacks it. */
	public String getString(String key) {
		return json.has(key) ? String.valueOf(json.opt(key)) : null;
	}

	/** A file field is an object holding its url. */
	public AVFile getAVFile(String key) {
		JSONObject file = json.optJSONObject(key);
		return file == null ? null : new AVFile(file.optString("url", null));
	}

}
