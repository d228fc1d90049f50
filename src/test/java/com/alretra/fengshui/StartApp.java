/*
 * Finds the launcher through the package manager instead of naming a class, so it follows whatever
 * the manifest declares. After idling the looper, it prints what the first screen holds, and a
 * dialog only if one is showing. It asserts nothing and fails only when a lookup or cast throws.
 */
package com.alretra.fengshui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: runs the app as Android would, under Robolectric, and prints what the
 * screen shows. Named so that the test run doesn't pick it up; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// asSubclass throws ClassCastException when the launcher is not an Activity, which stops
		// the run before anything is built.
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Application: " + main.getApplication().getClass().getName());
		System.out.println("Activity: " + main.getClass().getName());
		// Null when the launch started nothing, as when the splash was already shown in this
		// process.
		Intent started = shadowOf(main).getNextStartedActivity();
		System.out.println("Started: " + (started == null ? "none" : started.getComponent().getClassName()));
		TopBarView bar = (TopBarView) main.findViewById(R.id.mtop_bar_view);
		System.out.println("Title: " + bar.getTitleView().getText()
				+ (bar.getActionButton().getVisibility() == View.VISIBLE ? "  [+]" : ""));
		// Takes the parent of the first room image and casts every child to ImageView, so the room
		// images must share one container holding nothing else.
		ViewGroup rooms = (ViewGroup) main.findViewById(R.id.yu_gang_img).getParent();
		StringBuilder words = new StringBuilder("Rooms:");
		for (int i = 0; i < rooms.getChildCount(); i++) {
			ImageView room = (ImageView) rooms.getChildAt(i);
			words.append(' ').append(room.getTag()).append('=').append(room.getContentDescription());
		}
		System.out.println(words);
		// The latest dialog may already be dismissed, so isShowing decides whether it is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.title)).getText()
					+ " / " + ((TextView) dialog.findViewById(R.id.message)).getText().toString().replace('\n', ';'));
		}
	}

}
