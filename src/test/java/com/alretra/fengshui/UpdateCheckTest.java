/*
 * Runs the splash screen's update check under Robolectric against the local JSON store that the
 * stub AVQuery reads, with "avoscloud.store" pointed at a fresh temporary folder for each test.
 * Each test writes Version rows with versions(), starts the app through MainScreenTest.launch(),
 * then checks the static SplashActivity.isUpdate flag and the latest dialog. isUpdate stays true
 * while a check is still owed, and goes false once a check completes.
 */
package com.alretra.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The update check: the newest Version row against the manifest's versionName. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Rule
	public TemporaryFolder store = new TemporaryFolder();

	@Before
	public void newRun() {
		// These flags are static and outlive each test, so they are reset to make every launch act
		// as a first run with the check still pending.
		SplashActivity.isStart = false;
		SplashActivity.isUpdate = true;
		System.setProperty("avoscloud.store", store.getRoot().getPath());
	}

	@After
	public void sampleStore() {
		// Without this, later tests would read a deleted temporary folder instead of the default
		// store.
		System.clearProperty("avoscloud.store");
	}

	/**
	 * Each row's updatedAt grows with its position, so the last name given is the newest; APK_info
	 * "one,two" shows up as "one\ntwo" in the dialog.
	 */
	private void versions(String... names) throws Exception {
		StringBuilder rows = new StringBuilder("[");
		for (int i = 0; i < names.length; i++) {
			rows.append(i == 0 ? "" : ",").append("{\"VersionName\":\"").append(names[i])
					.append("\",\"APK_info\":\"one,two\",\"APK_File\":{\"url\":\"http://localhost/")
					.append(names[i]).append(".apk\"},\"updatedAt\":\"2026-0").append(i + 1).append("\"}");
		}
		Files.write(new File(store.getRoot(), "Version.json").toPath(), rows.append("]").toString().getBytes("UTF-8"));
	}

	@Test
	public void newerVersionOffersItsDownload() throws Exception {
		versions("0.9.9", "1.0.1");
		MainScreenTest.launch();
		assertFalse(SplashActivity.isUpdate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("one\ntwo", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("http://localhost/1.0.1.apk 风水大师", TopMenuTest.lastDownload());
	}

	@Test
	public void sameVersionShowsNothingAndAFailedCheckIsRetried() throws Exception {
		// No Version.json exists yet, so the query fails and isUpdate stays true, letting the next
		// launch retry.
		MainScreenTest.launch();
		assertTrue(SplashActivity.isUpdate);
		assertEquals(null, ShadowDialog.getLatestDialog());

		// 1.0.0 equals the manifest version, so the check completes without a dialog.
		versions("1.0.0");
		MainScreenTest.launch();
		assertFalse(SplashActivity.isUpdate);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelClosesTheDialog() throws Exception {
		versions("1.1.0");
		MainScreenTest.launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
	}

}
