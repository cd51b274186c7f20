/*
 * Exercises DownloadDao and BookmarkDatabase against the real SQLite schema under Robolectric.
 * Constructing a DownloadDao opens the shared database that DatabaseManager keeps in a static
 * field. The @After step closes that database and clears the field, so every test opens its own.
 * The round-trip test writes every column of a download and two fascicles, then checks both the
 * single-row query and the join query. The other tests cover a bookmark overwritten with names
 * containing apostrophes and deletePreDownloads leaving a regular row in place.
 */
package com.obletec.bplusc.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens reader.db through DatabaseManager (ReaderDatabaseHelper creates the schema), writes a
 * download with two fascicles and reads it back through both DownloadDao queries; a shelf
 * bookmark's update keeps its names as given.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    /**
     * The handle lives in a static field that outlasts the test, so it has to be closed and
     * cleared by hand.
     */
    @After
    public void closeDatabase() {
        DownloadDao.closeDatabase2();
        // Clearing the field makes the next test's DownloadDao constructor open the database again
        // instead of reusing a closed handle.
        DatabaseManager.sharedDatabase = null;
    }

    @Test
    public void downloadWithFasciclesRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        // The constructor is what opens the database; sharedDatabase is read right after it.
        DownloadDao dao = new DownloadDao(context);
        assertFalse(DatabaseManager.isDatabaseLocked());
        // Checks the schema through sqlite_master. A count of 2 means both the download and
        // fascicle tables were created.
        Cursor tables = DatabaseManager.sharedDatabase.rawQuery(
                "select name from sqlite_master where type=? and name in (?, ?)",
                new String[] { "table", "download", "fascicle" });
        assertEquals(2, tables.getCount());
        tables.close();

        DownloadEntry entry = new DownloadEntry();
        entry.name = "Dune";
        entry.status = 2;
        entry.contentId = "1001";
        entry.contentName = "Dune (complete)";
        entry.contentType = "1";
        entry.chapterId = "c7";
        entry.chapterName = "Chapter 7";
        entry.sendUrl = "http://dl.books.example/1001";
        entry.imagePath = "/covers/1001.jpg";
        entry.imageUri = "http://img.books.example/1001.jpg";
        entry.chargeMode = 1;
        entry.speed = "12.5";
        entry.page = 42;
        entry.desc = "desert";
        entry.downloadTime = 456L;
        entry.updateOrder = 123L;
        entry.isOrdered = false;
        entry.isUpdate = 1;
        // The order f1 then f2 is what the read-back expects at index 0 and index 1.
        entry.fascicles.add(fascicle("f1", "Part 1", "/books/f1.epub", "http://dl.books.example/f1",
                "2048", 1024, 3));
        entry.fascicles.add(fascicle("f2", "Part 2", "/books/f2.epub", "http://dl.books.example/f2",
                "4096", 0, 2));
        // Returns the new row id, which must be positive; the entry's int id is compared against
        // it below.
        long id = dao.insertDownloadWithFascicles(entry);
        assertTrue(id > 0);

        DownloadEntry back = DownloadDao.queryDownloadByContentId("1001");
        assertNotNull(back);
        assertEquals((int) id, back.id);
        assertEquals("Dune", back.name);
        assertEquals(2, back.status);
        assertEquals("1001", back.contentId);
        assertEquals("Dune (complete)", back.contentName);
        assertEquals("1", back.contentType);
        assertEquals("c7", back.chapterId);
        assertEquals("Chapter 7", back.chapterName);
        assertEquals("http://dl.books.example/1001", back.sendUrl);
        assertEquals("/covers/1001.jpg", back.imagePath);
        assertEquals("http://img.books.example/1001.jpg", back.imageUri);
        // cover was never set on the entry, yet it reads back equal to imageUri, so it is filled
        // in when the row is read.
        assertEquals("http://img.books.example/1001.jpg", back.cover);
        assertEquals(1, back.chargeMode);
        assertEquals(42, back.page);
        assertEquals("desert", back.desc);
        assertEquals(456L, back.downloadTime);
        // initial was never set either. Both name and contentName begin with "D" here.
        assertEquals("D", back.initial);
        assertFalse(back.isOrdered);
        assertEquals(1, back.isUpdate);
        // valid was never set on the written entry, but it reads back true.
        assertTrue(back.valid);
        assertEquals(2, back.fascicles.size());
        assertFascicle(back.fascicles.get(0), "f1", "Part 1", "/books/f1.epub",
                "http://dl.books.example/f1", "2048", 1024, 3);
        assertFascicle(back.fascicles.get(1), "f2", "Part 2", "/books/f2.epub",
                "http://dl.books.example/f2", "4096", 0, 2);

        // The static join query reads the same columns into the same fields.
        List list = DownloadDao.queryDownloadsWithFascicles("download.content_id = ?",
                new String[] { "1001" }, null);
        assertEquals(1, list.size());
        DownloadEntry joined = (DownloadEntry) list.get(0);
        assertEquals("Dune", joined.name);
        assertEquals("Dune (complete)", joined.contentName);
        assertEquals("c7", joined.chapterId);
        // speed and updateOrder are only checked on the join query's result.
        assertEquals("12.5", joined.speed);
        assertEquals(123L, joined.updateOrder);
        assertEquals(2, joined.fascicles.size());
        assertFascicle(joined.fascicles.get(0), "f1", "Part 1", "/books/f1.epub",
                "http://dl.books.example/f1", "2048", 1024, 3);
    }

    @Test
    public void aBookmarkUpdateKeepsItsNamesAsGiven() {
        Context context = RuntimeEnvironment.getApplication();
        // The DAO is built only for its side effect of opening the database; the instance is never
        // used.
        new DownloadDao(context);
        BookmarkDatabase marks = BookmarkDatabase.getInstance(context);
        marks.saveBookmark("1001", "Dune", 1, "c1", "Chapter 1", null, null, 0, "10%");
        // A second save for the same contentId replaces the first. Apostrophes in both names must
        // come back exactly as given.
        marks.saveBookmark("1001", "Dune's Heir", 1, "c2", "Paul's Return", null, null, 0, "20%");
        BookmarkEntry back = marks.getBookmark("1001");
        assertEquals("Dune's Heir", back.contentName);
        assertEquals("Paul's Return", back.chapterName);
    }

    @Test
    public void deletingPreDownloadsKeepsARegularDownload() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadDao dao = new DownloadDao(context);
        DownloadEntry book = new DownloadEntry();
        book.name = "Preface";
        book.contentId = "1002";
        book.path = "/books/preface.epub";
        // The two rows differ in contentId, name and path. Only the second path has a file name
        // starting with "pre_".
        dao.insertDownload(book);
        DownloadEntry pre = new DownloadEntry();
        pre.name = "Dune";
        pre.contentId = "1001";
        pre.path = "/books/pre_1001.epub";
        dao.insertDownload(pre);

        // Afterwards 1002 is still found and 1001 is gone.
        dao.deletePreDownloads();

        assertNotNull(DownloadDao.queryDownloadByContentId("1002"));
        assertNull(DownloadDao.queryDownloadByContentId("1001"));
    }

    /**
     * Fills every fascicle column and always uses the mimeType "epub", which assertFascicle
     * checks.
     */
    private static FascicleItem fascicle(String id, String name, String path, String url,
            String size, int downloadSize, int status) {
        FascicleItem item = new FascicleItem();
        item.fascicleId = id;
        item.fascicleName = name;
        item.path = path;
        item.url = url;
        item.size = size;
        item.downloadSize = downloadSize;
        item.status = status;
        item.mimeType = "epub";
        return item;
    }

    /**
     * Compares every field that fascicle() sets, including the fixed "epub" mimeType.
     */
    private static void assertFascicle(FascicleItem item, String id, String name, String path,
            String url, String size, int downloadSize, int status) {
        assertEquals(id, item.fascicleId);
        assertEquals(name, item.fascicleName);
        assertEquals(path, item.path);
        assertEquals(url, item.url);
        assertEquals(size, item.size);
        assertEquals(downloadSize, item.downloadSize);
        assertEquals(status, item.status);
        assertEquals("epub", item.mimeType);
    }
}
