/*
 * Checks the database that the first launch copies from assets, through BaikeBaiZhiDao and the
 * static SqliteDBUtil helpers. Each test starts from a fresh copy. The assertions depend on the
 * shipped file: five rows in the why table, ids 1 to 3 in category 0 and ids 4 and 5 in category
 * 1, with only row 2 having fav=1, and empty GATHER_USER and bus_Attachment tables.
 */
package com.alretra.fengshui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.alretra.fengshui.db.BaikeBaiZhiDao;
import com.alretra.fengshui.db.BaikeBaiZhiPO;
import com.alretra.fengshui.db.DBConnectPool;
import com.alretra.fengshui.db.util.ContentValuesUtil;
import com.alretra.fengshui.db.util.FileUtil;
import com.alretra.fengshui.db.util.SqliteDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The database that the first start copies: BaikeBaiZhiDao and SqliteDBUtil. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * The pool is closed before the file is deleted, so no open handle outlives the file. isUpdate
	 * false marks the update check as done, and the launch then writes the asset again as a real
	 * first start does.
	 */
	@Before
	public void firstStart() {
		DBConnectPool.getDBConnectPool().close();
		new File(FileUtil.DB_FILE_PATH).delete();
		SplashActivity.isStart = true;
		SplashActivity.isUpdate = false;
		MainScreenTest.launch();
	}

	/**
	 * Joins row ids with spaces, so rows 1, 2, 3 compare as "1 2 3" and their order is checked
	 * too.
	 */
	private static String ids(List<BaikeBaiZhiPO> rows) {
		StringBuilder ids = new StringBuilder();
		for (BaikeBaiZhiPO row : rows) {
			ids.append(row.getId()).append(' ');
		}
		return ids.toString().trim();
	}

	/**
	 * Takes column and value strings in turn, so the count must be even: values("A","1","B","2")
	 * puts A=1 and B=2.
	 */
	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	@Test
	public void daoReadsRowsByCateAndKeepsFavourites() {
		BaikeBaiZhiDao dao = BaikeBaiZhiDao.getInstance();
		List<BaikeBaiZhiPO> cateZero = dao.seleteAll();
		assertEquals("1 2 3", ids(cateZero));
		assertEquals("大门的朝向", cateZero.get(0).getTitle());
		assertEquals("4 5", ids(dao.getTitleListByNum("1")));
		// The int overload returns another list than the String one: 1 gives only row 2, while "1"
		// gives the category 1 rows.
		assertEquals("2", ids(dao.getTitleListByNum(1)));

		// The favourite flags of rows 1 and 2 swap: isUpdate_1 on row 1 makes isExist true for it,
		// isUpdate_0 on row 2 makes it false, and an id with no row gives false from both.
		assertTrue(dao.isExist(2));
		assertFalse(dao.isExist(1));
		assertTrue(dao.isUpdate_1(1));
		assertTrue(dao.isUpdate_0(2));
		assertTrue(dao.isExist(1));
		assertFalse(dao.isExist(2));
		assertFalse(dao.isUpdate_1(99));
		assertFalse(dao.isExist(99));
	}

	@Test
	public void sqliteUtilMapsRowsIntoBeansAndMaps() {
		List<BaikeBaiZhiPO> beans = SqliteDBUtil.query(BaikeBaiZhiPO.class, "why", null, "fav=?",
				new String[] { "1" });
		assertEquals(1, beans.size());
		assertEquals(2, beans.get(0).getId());
		assertEquals("玄关的作用", beans.get(0).getTitle());
		assertEquals(0, beans.get(0).getCate());
		assertEquals(4, SqliteDBUtil.queryOne(BaikeBaiZhiPO.class, "why", null, "cate=?",
				new String[] { "1" }).getId());
		// The map form keys each value by column name, so index 1 is the second category 1 row,
		// row 5.
		List<Map<String, String>> rows = SqliteDBUtil.query("select id, title from why where cate=?",
				new String[] { "1" });
		assertEquals("卧室不宜放鱼缸", rows.get(1).get("title"));
		assertEquals(5, SqliteDBUtil.querySqlList("select * from why").size());
		// A null field is left out and the fields after it stay.
		BaikeBaiZhiPO untitled = new BaikeBaiZhiPO();
		untitled.setContent("正文");
		assertEquals("正文", ContentValuesUtil.getContentValues(untitled, null).getAsString("content"));
	}

	@Test
	public void sqliteUtilWritesAndCounts() {
		// GATHER_USER starts empty, so every count below is exact.
		assertEquals(1, SqliteDBUtil.insert("GATHER_USER", null, values("USERNAME", "li", "PASSWORD", "pw")));
		assertEquals(1, SqliteDBUtil.queryUser("li", "pw").size());
		assertEquals(0, SqliteDBUtil.queryUser("li", "other").size());

		String[] user = { "li" };
		assertEquals(1, SqliteDBUtil.update("GATHER_USER", values("PASSWORD", "new"), "USERNAME=?", user));
		assertEquals(1, SqliteDBUtil.queryUser("li", "new").size());
		// Insert if missing: a new row, then an update of the same row.
		String[] wang = { "wang" };
		ContentValues wangValues = values("USERNAME", "wang", "PASSWORD", "a");
		// With the last argument true, an update that matches no row inserts the values instead.
		// Both calls report one row, and the count of 2 shows that the second call updated wang
		// instead of adding another row.
		assertEquals(1, SqliteDBUtil.update("GATHER_USER", wangValues, "USERNAME=?", wang, true));
		wangValues.put("PASSWORD", "b");
		assertEquals(1, SqliteDBUtil.update("GATHER_USER", wangValues, "USERNAME=?", wang, true));
		assertEquals(2, SqliteDBUtil.getCount("GATHER_USER", null, null));
		assertEquals(1, SqliteDBUtil.queryUser("wang", "b").size());
		// The bean form on an existing row: its inner query must not end the outer update.
		BaikeBaiZhiPO row = SqliteDBUtil.queryOne(BaikeBaiZhiPO.class, "why", null, "id=?", new String[] { "4" });
		row.setTitle("新标题");
		// The ?id argument takes its value from the bean's own id field, here 4, so each bean
		// updates its own row.
		assertEquals(1, SqliteDBUtil.update("why", row, "id=?", new String[] { "?id" }, true));
		assertEquals("新标题", BaikeBaiZhiDao.getInstance().getTitleListByNum("1").get(0).getTitle());
		// Each bean writes its own values: row 5's null title keeps row 5's title, in both forms.
		BaikeBaiZhiPO next = SqliteDBUtil.queryOne(BaikeBaiZhiPO.class, "why", null, "id=?", new String[] { "5" });
		next.setTitle(null);
		assertEquals(2, SqliteDBUtil.updateList("why", Arrays.asList(row, next), "id=?", new String[] { "?id" }, false));
		assertEquals("卧室不宜放鱼缸", BaikeBaiZhiDao.getInstance().getTitleListByNum("1").get(1).getTitle());
		assertEquals(2, SqliteDBUtil.updateList("why", Arrays.asList(row, next), new String[] { "title", "content" },
				"id=?", new String[] { "?id" }, false));
		assertEquals("卧室不宜放鱼缸", BaikeBaiZhiDao.getInstance().getTitleListByNum("1").get(1).getTitle());
		// With insertion off, a where clause that matches no user changes nothing and adds
		// nothing, so the result is 0.
		assertEquals(0, SqliteDBUtil.update("GATHER_USER", values("PASSWORD", "c"), "USERNAME=?",
				new String[] { "zhao" }, false));

		assertEquals(1, SqliteDBUtil.delete("GATHER_USER", "USERNAME=?", user));
		assertEquals(1, SqliteDBUtil.getCount("GATHER_USER", null, null));
	}

	@Test
	public void saveAddsAnAttachmentOnceAndCountsTheUnsent() {
		// The two attachments differ only in file name and VisitsStatus, and queryUploadDataCount
		// is expected to count one of them.
		ContentValues attachment = values("FKCommon", "v1", "AttachFileName", "a.jpg", "VisitsStatus", "0");
		assertTrue(SqliteDBUtil.save(null, "bus_Attachment", attachment) > 0);
		// Saving the same values again returns -1 and adds no row, so the total of 2 below holds
		// only the two distinct file names.
		assertEquals(-1, SqliteDBUtil.save(null, "bus_Attachment", attachment));
		SqliteDBUtil.save(null, "bus_Attachment", values("FKCommon", "v1", "AttachFileName", "b.jpg",
				"VisitsStatus", "1"));
		assertEquals(1, SqliteDBUtil.queryUploadDataCount(null));
		assertEquals(2, SqliteDBUtil.getCount("bus_Attachment", null, null));
		// Without the database file the lookup fails: save gives -1 and throws nothing.
		DBConnectPool.getDBConnectPool().close();
		new File(FileUtil.DB_FILE_PATH).delete();
		assertEquals(-1, SqliteDBUtil.save(null, "bus_Attachment", attachment));
	}

}
