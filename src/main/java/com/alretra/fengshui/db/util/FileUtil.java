/*
 * Locates the app's database file in a fengshui folder on external storage and fills it from the
 * bundled asset of the same name. checkDBFileExists only tests whether the file exists.
 * writeDBFileToSD creates the folder and streams the asset over in 8192-byte blocks; an
 * IOException is printed and the method returns normally.
 */
package com.alretra.fengshui.db.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The database ships in assets and is copied to external storage on the first start.
 */
public class FileUtil {
	public static final String DB_NAME = "fengshui.db";
	/**
	 * Computed once when the class loads, so the path keeps the external storage root of that
	 * moment.
	 */
	public static final String DB_FILE_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/fengshui/"
			+ DB_NAME;

	public static boolean checkDBFileExists() {
		return new File(DB_FILE_PATH).exists();
	}

	public static void writeDBFileToSD(Context context) {
		File file = new File(DB_FILE_PATH);
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(DB_NAME);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
