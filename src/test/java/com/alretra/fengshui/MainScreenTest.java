/*
 * Drives the screens as a user would under Robolectric. Each test launches the main activity,
 * builds every started activity from the intent it recorded, clicks views and reads what they
 * show. The main looper is idled after each launch so that work posted during start has run before
 * the checks. Each test starts as a first run: splash allowed, update check marked done, pool
 * closed and database file deleted.
 */
package com.alretra.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alretra.fengshui.db.DBConnectPool;
import com.alretra.fengshui.db.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

/** Start, browse a room, read an article, share, feedback and the broadcast receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Shared with the other test classes. It first checks that the manifest's launcher is
	 * FengShuiBookMainActivity, so a changed launcher fails here before anything is built.
	 */
	static FengShuiBookMainActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alretra.fengshui");
		assertEquals(FengShuiBookMainActivity.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume in order, as the system does for a new activity.
		FengShuiBookMainActivity main = Robolectric.buildActivity(FengShuiBookMainActivity.class, launch)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Before
	public void firstStart() {
		SplashActivity.isStart = true;
		SplashActivity.isUpdate = false;
		// The file is deleted after the pool closes, so the next launch copies it again from
		// assets.
		DBConnectPool.getDBConnectPool().close();
		new File(FileUtil.DB_FILE_PATH).delete();
	}

	@Test
	public void startShowsSplashCopiesDatabaseAndShowsTwelveRooms() {
		FengShuiBookMainActivity main = launch();
		// getNextStartedActivity removes the intent from the recorded queue, so each call returns
		// the next one, or null when none is left.
		Intent splash = shadowOf(main).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		assertTrue(FileUtil.checkDBFileExists());
		TopBarView bar = (TopBarView) main.findViewById(R.id.mtop_bar_view);
		assertEquals("风水大师", bar.getTitleView().getText().toString());
		assertEquals(View.VISIBLE, bar.getActionButton().getVisibility());
		int[] rooms = { R.id.yu_gang_img, R.id.canting_img, R.id.shiwu_img, R.id.chufang_img,
				R.id.zhiwu_img, R.id.woshi_img, R.id.yangtai_img, R.id.shufang_img, R.id.chuang_img,
				R.id.jingzi_img, R.id.keting_img, R.id.weishengjian_img };
		// Tags run from 1 to 12 in this order, and a room's tag is what its screen receives:
		// keting, at index 10, gives 11 in the next test.
		for (int i = 0; i < rooms.length; i++) {
			ImageView room = (ImageView) main.findViewById(rooms[i]);
			assertEquals(String.valueOf(i + 1), room.getTag());
			assertTrue(room.getContentDescription().length() > 0);
		}

		SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		assertEquals("V1.0.0", text(splashActivity, R.id.version_name));
		assertFalse(SplashActivity.isStart);
		// Three seconds of looper time pass the splash's 2000 ms delay, so its finish has run.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(splashActivity.isFinishing());
		// The splash opens only once a run.
		assertEquals(null, shadowOf(launch()).getNextStartedActivity());
	}

	@Test
	public void roomListsItsArticlesAndReadsThemPageByPage() {
		FengShuiBookMainActivity main = launch();
		// Drains the splash intent so that the next call returns the room screen's intent.
		shadowOf(main).getNextStartedActivity();
		main.findViewById(R.id.keting_img).performClick();
		Intent roomIntent = shadowOf(main).getNextStartedActivity();
		assertEquals("11", roomIntent.getStringExtra("tag"));
		assertEquals("keting", roomIntent.getStringExtra("muLu"));
		BaiKeBookTagActivity room = Robolectric.buildActivity(BaiKeBookTagActivity.class, roomIntent)
				.setup().get();
		TopBarView bar = (TopBarView) room.findViewById(R.id.mtop_bar_view);
		assertEquals("客厅", bar.getTitleView().getText().toString());
		ListView list = (ListView) room.findViewById(R.id.book_tag_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the second article, and its row numbers it from 1, as (2).
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("(2)", ((TextView) row.findViewById(R.id.title_num)).getText().toString());
		assertEquals("沙发的摆放", ((TextView) row.findViewById(R.id.companyInfo_name)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent read = shadowOf(room).getNextStartedActivity();
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class, read).setup().get();
		assertEquals("沙发的摆放", text(content, R.id.title_content));
		assertTrue(text(content, R.id.content).startsWith("沙发的摆放\n沙发宜背靠实墙"));
		content.findViewById(R.id.down_tv).performClick();
		// keting has three articles. One step down from index 1 reaches the last, index 2, where
		// down_tv hides; two steps up reach index 0, where up_tv hides.
		assertEquals("客厅的财位", text(content, R.id.title_content));
		assertEquals(View.GONE, content.findViewById(R.id.down_tv).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.up_tv).getVisibility());
		content.findViewById(R.id.up_tv).performClick();
		content.findViewById(R.id.up_tv).performClick();
		assertEquals("客厅宜方正明亮", text(content, R.id.title_content));
		assertEquals(View.GONE, content.findViewById(R.id.up_tv).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.down_tv).getVisibility());

		content.findViewById(R.id.left_btn).performClick();
		assertTrue(content.isFinishing());
		room.findViewById(R.id.left_btn).performClick();
		assertTrue(room.isFinishing());
	}

	@Test
	public void firstAndOnlyArticlesHideTheirEnds() {
		// createIntent takes the folder and a start index directly. canting has two articles, so
		// index 0 is the first and index 1 the last.
		ContentActivity first = Robolectric.buildActivity(ContentActivity.class,
				ContentActivity.createIntent(RuntimeEnvironment.getApplication(), "canting", 0)).setup().get();
		assertEquals(View.GONE, first.findViewById(R.id.up_tv).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.down_tv).getVisibility());
		ContentActivity last = Robolectric.buildActivity(ContentActivity.class,
				ContentActivity.createIntent(RuntimeEnvironment.getApplication(), "canting", 1)).setup().get();
		assertEquals(View.VISIBLE, last.findViewById(R.id.up_tv).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.down_tv).getVisibility());
	}

	@Test
	public void receiverPrintsTheActionItGets() {
		// System.out is swapped for a buffer to catch what the receiver prints, and restored in
		// finally so that a failure does not leave later tests writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// idle delivers the broadcast, which is queued on the main looper and not run inside
			// sendBroadcast.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Action ============== " + DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

}
