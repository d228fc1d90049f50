/*
 * Stand-in for the cloud backend SDK's feedback screen, which is not rebuilt: a plain screen
 * that says what it is.
 */
package com.avos.avoscloud.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ThreadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Feedback: stand-in for the cloud backend's feedback screen");
		setContentView(text);
	}

}
