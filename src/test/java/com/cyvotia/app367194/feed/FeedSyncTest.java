package com.cyvotia.app367194.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.feed.components.Feed;
import com.cyvotia.app367194.store.DbHelper;
import com.cyvotia.app367194.store.DbHelperManager;
import com.cyvotia.app367194.store.SyncResult;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Storing a downloaded feed's entries: FeedStorage.sync, then FeedStore.purgeEntries. */
@RunWith(RobolectricTestRunner.class)
public class FeedSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private OrmLiteSqliteOpenHelper helper;
    private Feed feed;

    @Before
    public void setUp() throws Exception {
        DbHelperManager.getInstance().release();
        DaoManager.clearCache();
        DbHelperManager.getInstance().setHelperFactory(c -> new DbHelper(c, "sync.db", 1));
        helper = DbHelperManager.getInstance().getHelper(context);
        feed = new Feed("http://site/rss");
        helper.getDao(Feed.class).create(feed);
    }

    @After
    public void tearDown() {
        DbHelperManager.getInstance().release();
        DaoManager.clearCache();
    }

    private static List<Entity> entities(String... urls) {
        List<Entity> list = new ArrayList<>();
        for (String url : urls) {
            Entity e = new Entity();
            e.setUrl(url);
            list.add(e);
        }
        return list;
    }

    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + (c.getColumnCount() > 1 ? ":" + c.getString(1) : ""));
            }
        }
        return rows;
    }

    @Test
    public void syncInsertsNewEntriesAndMarksGoneOnesDropped() throws Exception {
        FeedStorage storage = new FeedStorage(context, feed);
        SyncResult first = storage.sync(entities("a", "b", "c"), null);
        assertEquals(Arrays.asList(3, 0), Arrays.asList(first.inserted, first.deleted));

        List<String> progress = new ArrayList<>();
        SyncResult second = storage.sync(entities("b", "c", "d"), progress::add);

        assertEquals(Arrays.asList(1, 1, 4), Arrays.asList(second.inserted, second.deleted, second.processed));
        assertEquals("Updating...100%", progress.get(progress.size() - 1));
        assertEquals(Arrays.asList("a:1", "b:0", "c:0", "d:0"), rows("SELECT url, status FROM Entity ORDER BY url"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), rows("SELECT entity_id FROM FeedEntity ORDER BY entity_id"));
    }

    @Test
    public void purgeKeepsMaxEntriesDroppedRowsAndDeletesTheRestWithTheirLinks() throws Exception {
        FeedStorage storage = new FeedStorage(context, feed);
        storage.sync(entities("a", "b", "c"), null);
        storage.sync(entities("c"), null);
        FeedStore store = new FeedStore(context);

        assertEquals(0, store.purgeEntries(2));
        assertEquals(1, store.purgeEntries(1));

        assertEquals(Arrays.asList("0:1", "1:1"), rows("SELECT status, COUNT(*) FROM Entity GROUP BY status"));
        assertEquals(Arrays.asList(), rows("SELECT entity_id FROM FeedEntity WHERE entity_id NOT IN (SELECT url FROM Entity)"));
        assertEquals(2, rows("SELECT entity_id FROM FeedEntity").size());
    }
}
