/*
 * Static helpers shared by the screens, with no state of their own. Those that take no Context
 * reach the app through App.getApplication, so they must run after App.onCreate; the others use
 * the Context they are given. Package manager lookups that find nothing become false or an empty
 * string instead of an exception.
 */
package com.alretra.fengshui.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alretra.fengshui.App;

public class ApplicationUtils {

	/**
	 * Always opens the same private file named setting, so values written by one screen are read
	 * by all the others.
	 */
	public static SharedPreferences getSettingPreferences() {
		return App.getApplication().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
	}

	/**
	 * The text to show: null shows as empty.
	 */
	public static String getContent(String content) {
		return content == null ? "" : content;
	}

	/**
	 * Whether the package is installed.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// A null or empty name returns false without asking the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Hands the download to the system DownloadManager.
	 */
	public static void downloadFile(String url, String title,
			String description) {
		DownloadManager downloadManager = (DownloadManager) App
				.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setTitle(title);
		request.setDescription(description);
		// The id that enqueue returns is dropped; the download runs in the system service and this
		// method returns at once.
		downloadManager.enqueue(request);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as unavailable, the same as a network that is
		// present but not connected.
		return info != null && info.isConnected();
	}

	/**
	 * The manifest's versionName, or an empty string if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int phoneWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating, to round to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, so 5.
		return (int) (dip * scale + 0.5f);
	}

	public static void closeCursor(Cursor cursor) {
		// Does nothing for null or an already closed cursor, so it can sit in a finally block
		// after a query that may have failed before a cursor was made.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

}
