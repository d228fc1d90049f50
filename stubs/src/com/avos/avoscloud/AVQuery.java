/*
 * Stand-in for the cloud backend SDK's query (no registry serves that SDK). A local store
 * replaces the server: each class is a JSON array of objects in <folder>/<className>.json, the
 * folder given by the system property "avoscloud.store" (default stubs/avoscloud-data).
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {

	public enum CachePolicy {
		NETWORK_ONLY
	}

	static File storeFolder() {
		return new File(System.getProperty("avoscloud.store", "stubs/avoscloud-data"));
	}

	private final String className;
	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private String descendingKey;
	private int limit = -1;

	public AVQuery(String className) {
		this.className = className;
	}

	/** Only NETWORK_ONLY exists here, and the local store is always read. */
	public void setCachePolicy(CachePolicy policy) {
	}

	public AVQuery<T> whereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	public AVQuery<T> orderByDescending(String key) {
		descendingKey = key;
		return this;
	}

	public AVQuery<T> limit(int limit) {
		this.limit = limit;
		return this;
	}

	/** Reads the store now and calls back on the main thread after this call returns. */
	public void findInBackground(final FindCallback<T> callback) {
		List<T> rows = null;
		AVException error = null;
		try {
			rows = find();
		} catch (Exception e) {
			error = new AVException(e);
		}
		final List<T> result = rows;
		final AVException exception = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(result, exception);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private List<T> find() throws Exception {
		File file = new File(storeFolder(), className + ".json");
		JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()),
				StandardCharsets.UTF_8));
		List<T> rows = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			AVObject row = new AVObject(array.getJSONObject(i));
			if (matches(row)) {
				rows.add((T) row);
			}
		}
		if (descendingKey != null) {
			Collections.sort(rows, new Comparator<T>() {
				@Override
				public int compare(T a, T b) {
					return b.getString(descendingKey).compareTo(a.getString(descendingKey));
				}
			});
		}
		if (limit >= 0 && rows.size() > limit) {
			rows = new ArrayList<T>(rows.subList(0, limit));
		}
		return rows;
	}

	private boolean matches(AVObject row) {
		for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
			if (!String.valueOf(entry.getValue()).equals(row.getString(entry.getKey()))) {
				return false;
			}
		}
		return true;
	}

}
