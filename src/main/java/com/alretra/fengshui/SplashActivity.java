/*
 * Shows a title-less splash screen with the app's version name for two seconds, then closes
 * itself. The two static flags are process-wide switches that other screens read and that the
 * tests reset before each run; creating the splash clears isStart.
 */
package com.alretra.fengshui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.alretra.fengshui.utils.ApplicationUtils;

public class SplashActivity extends Activity {
	/** True until the splash has been shown once in this process. */
	public static boolean isStart = true;
	/** True until an update check has succeeded in this process. */
	public static boolean isUpdate = true;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SplashActivity.class);
		// The caller passes the application context, which needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_start);
		((TextView) findViewById(R.id.version_name)).setText("V"
				+ ApplicationUtils.getVersionName(this));
		// Cleared as soon as the splash is created, so a later start of the main screen in the
		// same process does not open it again, as MainScreenTest checks.
		isStart = false;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 2000);
	}

}
