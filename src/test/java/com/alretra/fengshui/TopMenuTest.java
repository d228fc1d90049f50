/*
 * Exercises the main screen's + menu and the recommended apps screen. Each test opens the main
 * screen with the splash and the update check marked done. menu opens the popup by clicking
 * right_btn and returns the content of the latest PopupWindow. Recommended apps are read from a
 * Recommend.json file in a temporary folder named by the avoscloud.store system property, which is
 * cleared after each test so that one test's folder never reaches the next.
 */
package com.alretra.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.feedback.ThreadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The + menu: notice dot, recommended apps with download and open, share and feedback. */
@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {
	@Rule
	public TemporaryFolder store = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private FengShuiBookMainActivity main;

	@Before
	public void openMainScreen() {
		SplashActivity.isStart = false;
		SplashActivity.isUpdate = false;
		main = MainScreenTest.launch();
	}

	@After
	public void sampleStore() {
		System.clearProperty("avoscloud.store");
	}

	/**
	 * Each call clicks again, so the notice dot and the other contents reflect the current
	 * settings.
	 */
	private View menu() {
		main.findViewById(R.id.right_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private int noticeDot() {
		return menu().findViewById(R.id.recommended_notice_icon).getVisibility();
	}

	/**
	 * Writes rows to Recommend.json in a new folder, or leaves the folder empty when rows is null,
	 * which gives the screen a failed load. It then builds RecommendedActivity and idles the
	 * looper so that the load has finished.
	 */
	private RecommendedActivity recommended(String rows) throws Exception {
		File folder = store.newFolder();
		if (rows != null) {
			Files.write(new File(folder, "Recommend.json").toPath(), rows.getBytes("UTF-8"));
		}
		System.setProperty("avoscloud.store", folder.getPath());
		RecommendedActivity activity = Robolectric.buildActivity(RecommendedActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The newest download's uri and title. */
	static String lastDownload() {
		// Walks every row of the download query and keeps the last one, with its uri and title
		// joined by a space; null when nothing was queued.
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloads.query(new DownloadManager.Query());
		String last = null;
		while (cursor.moveToNext()) {
			last = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)) + " "
					+ cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
		}
		return last;
	}

	/**
	 * Builds one JSON app entry: the class name is the package plus .Main and the apk file is
	 * named after name. isShow 0 hides the row and updatedAt sets the order. Values are not
	 * escaped, so they must not contain quotes.
	 */
	private static String row(String name, String pack, int isShow, String updatedAt) {
		return "{\"name\":\"" + name + "\",\"description\":\"d\",\"packname\":\"" + pack
				+ "\",\"classname\":\"" + pack + ".Main\",\"apkurl\":\"http://localhost/" + name
				+ ".apk\",\"logourl\":{\"url\":\"\"},\"isShow\":" + isShow + ",\"updatedAt\":\"" + updatedAt + "\"}";
	}

	@Test
	public void noticeDotShowsAfterTwelveHoursUnlessTheAppIsInstalled() {
		// With no recorded time the dot shows. A visit 11 hours ago, 39,600,000 ms, hides it, and
		// one 13 hours ago shows it again, so the limit lies between the two, at twelve hours.
		assertEquals(View.VISIBLE, noticeDot());
		AppConfig.setRecomNoticeIconTime(System.currentTimeMillis() - 11 * 3600 * 1000L);
		assertEquals(View.GONE, noticeDot());
		AppConfig.setRecomNoticeIconTime(System.currentTimeMillis() - 13 * 3600 * 1000L);
		assertEquals(View.VISIBLE, noticeDot());
		// Once the advertised package is installed, the dot stays hidden even past the limit.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.er.buddha";
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertEquals(View.GONE, noticeDot());
	}

	@Test
	public void recommendedOpensWithANetworkAndResetsTheDot() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Without an active network the menu shows a toast and starts nothing; the saved
		// NetworkInfo is restored for the second half.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		menu().findViewById(R.id.recommended).performClick();
		assertEquals(app.getString(R.string.current_network_cannot_use_text), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		long before = System.currentTimeMillis();
		menu().findViewById(R.id.recommended).performClick();
		assertEquals(RecommendedActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening the list stores the current time, so the dot is hidden right after.
		assertTrue(AppConfig.getRecomNoticeIconTime() >= before);
		assertEquals(View.GONE, noticeDot());
	}

	@Test
	public void recommendedListsShownRowsNewestFirst() throws Exception {
		// Three rows, one with isShow 0: the list keeps two, newest updatedAt first. Neither
		// package is installed, so the row offers download and not open.
		RecommendedActivity activity = recommended("[" + row("old", "a.old", 1, "2026-01-01") + ","
				+ row("hidden", "a.hidden", 0, "2026-03-01") + "," + row("new", "a.new", 1, "2026-02-01") + "]");
		ListView list = (ListView) activity.findViewById(R.id.recommended_listview);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("new", ((TextView) first.findViewById(R.id.app_title)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.yidu_download_btn).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.yidu_open_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tip_fav_txt).getVisibility());
	}

	@Test
	public void recommendedWithoutRowsShowsTheTipAndOnErrorAToast() throws Exception {
		RecommendedActivity empty = recommended("[" + row("hidden", "a.hidden", 0, "2026-03-01") + "]");
		assertEquals(View.VISIBLE, empty.findViewById(R.id.tip_fav_txt).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.recommended_listview).getVisibility());

		ShadowToast.reset();
		// Without a file the load fails: a network toast shows and the empty tip stays hidden,
		// unlike the empty list above.
		RecommendedActivity failed = recommended(null);
		assertEquals(app.getString(R.string.current_network_cannot_use_text), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, failed.findViewById(R.id.tip_fav_txt).getVisibility());
	}

	@Test
	public void downloadGoesToDownloadManagerOnlyWithExternalStorage() throws Exception {
		RecommendedActivity activity = recommended("[" + row("calendar", "a.calendar", 1, "2026-01-01") + ","
				+ row("notes", "a.notes", 1, "2025-01-01") + "]");
		ListView list = (ListView) activity.findViewById(R.id.recommended_listview);
		View item = list.getAdapter().getView(0, null, list);
		View download = item.findViewById(R.id.yidu_download_btn);
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

		// External storage starts unmounted here, so the first click only shows a toast, queues
		// nothing and leaves the button enabled.
		download.performClick();
		assertEquals(app.getString(R.string.sdcard_unable), ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(downloads).getRequestCount());
		assertTrue(download.isEnabled());

		// Once storage is mounted, a click disables the button and queues one request with the
		// app's file and name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download.performClick();
		assertFalse(download.isEnabled());
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://localhost/calendar.apk calendar", lastDownload());
		// The row, recycled for another app, offers that app's download.
		list.getAdapter().getView(1, item, list);
		assertTrue(download.isEnabled());
	}

	@Test
	public void openStartsTheInstalledAppsLauncher() throws Exception {
		// Registers a MAIN/LAUNCHER activity for a.calendar, so the screen treats the package as
		// installed and the open button starts that component.
		ComponentName launcher = new ComponentName("a.calendar", "a.calendar.Launcher");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		RecommendedActivity activity = recommended("[" + row("calendar", "a.calendar", 1, "2026-01-01") + "]");
		ListView list = (ListView) activity.findViewById(R.id.recommended_listview);
		View open = list.getAdapter().getView(0, null, list).findViewById(R.id.yidu_open_btn);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void shareSendsTheTextAndFeedbackOpensItsScreen() {
		// Share starts a chooser around an ACTION_SEND intent whose text is the two string
		// resources joined with nothing between them.
		menu().findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(app.getString(R.string.extra_txt) + app.getString(R.string.extra_url),
				send.getStringExtra(Intent.EXTRA_TEXT));

		menu().findViewById(R.id.feedback_layout).performClick();
		Intent feedback = shadowOf(main).getNextStartedActivity();
		assertEquals(ThreadActivity.class.getName(), feedback.getComponent().getClassName());
		// Building the feedback screen from the captured intent checks that it starts without
		// throwing.
		Robolectric.buildActivity(ThreadActivity.class, feedback).setup();
	}

}
