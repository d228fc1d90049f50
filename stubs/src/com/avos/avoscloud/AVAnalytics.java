/*
 * Stand-in for the cloud backend SDK's analytics, which is not rebuilt: it only logs the event.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {

	public static void onEvent(Context context, String event) {
		Log.i("AVAnalytics", event);
	}

}
