/*
 * Holds the running Application in a static field for code that has no Context, and initialises
 * the image loader once as the process starts.
 */
package com.alretra.fengshui;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
	private static App sApplication;

	public static App getApplication() {
		return sApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getApplication returns null until this line has run.
		sApplication = this;
		// ImageLoader.getInstance() throws until it is initialised (AppListItem's logos).
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

}
