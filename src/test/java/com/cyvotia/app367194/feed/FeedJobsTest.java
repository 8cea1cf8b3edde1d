/*
 * Runs the main screen's feed jobs against the stub server: first load, refresh, section switching
 * from the drawer, offline refresh, parse errors, and the trim of old entries. setUp stops
 * SystemManager, releases the DB helper and clears ORMLite's DAO cache before building
 * MainActivity, so each test starts its services fresh. It then waits until the News section is on
 * screen in order. Tests change the served XML under the server root, trigger a job, and poll
 * through waitForFeed or TestSupport.until. Some results are checked in the Entity table by direct
 * SQL.
 */
package com.cyvotia.app367194.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.feed.components.Entity;
import com.cyvotia.app367194.store.DbHelperManager;
import com.cyvotia.app367194.util.DateFormats;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feed jobs on the main screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    /**
     * Titles of the default section, in the order the list must show them; setUp waits for exactly
     * this list.
     */
    private static final List<String> NEWS = Arrays.asList("Harbour concert tonight",
            "Bridge opening on film", "Market square reopens", "Council budget approved");
    private static final List<String> WORLD = Arrays.asList("Summit ends with accord", "Rivers rise after storms");

    /**
     * The file root the stub server serves from; feed files live under its feeds directory.
     */
    private File root;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView feed;

    @Before
    public void setUp() throws Exception {
        TestSupport.grantPermissions();
        root = TestSupport.startServer();
        // These singletons outlive a single test, so they are reset before the activity starts
        // using them.
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
        DbHelperManager.getInstance().release();
        DaoManager.clearCache();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        feed = main.findViewById(R.id.feedview);
        waitForFeed(NEWS);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        TestSupport.stopServer();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = feed.getAdapter();
        // An adapter not yet set gives an empty list, so waitForFeed keeps polling instead of
        // failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(((Entity) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private void waitForFeed(List<String> expected) {
        // The flipper must be on the feed view and the titles must match in order; a matching list
        // behind the error view does not count.
        TestSupport.until(() -> shown() == R.id.feedview && titles().equals(expected), 30000);
    }

    private int shown() {
        // Id of the flipper's current child, such as the feed view or the error view.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private void editFeed(String name, String from, String to) throws Exception {
        File file = new File(root, "feeds/" + name);
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // String.replace changes every occurrence and does nothing if from is absent, so a
        // mistyped edit leaves the feed unchanged.
        Files.write(file.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // Hidden views give null, so comparing to a string also checks that the view is shown.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private static boolean visible(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void browseListsTheDefaultSectionWithItsFields() {
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        View concert = feed.getAdapter().getView(0, null, feed);
        assertEquals("Harbour concert tonight", text(concert, R.id.entryTitle));
        assertEquals("The city orchestra plays on the harbour stage at eight.", text(concert, R.id.entryDescription));
        assertEquals("Anna Berg", text(concert, R.id.authorName));
        Entity entity = (Entity) feed.getAdapter().getItem(0);
        // The expected date goes through the same formatter as the row, so the check does not
        // depend on the zone.
        assertEquals(DateFormats.shortDateFormat.format(entity.getPubdate()), text(concert, R.id.pubDate));
        // Each list is audio, movie, geo; rows 0, 1 and 2 each carry exactly one kind of media.
        assertEquals(Arrays.asList(true, false, false), Arrays.asList(visible(concert, R.id.entryAudioIcon),
                visible(concert, R.id.entryMovieIcon), visible(concert, R.id.entryGeoIcon)));
        View bridge = feed.getAdapter().getView(1, null, feed);
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(visible(bridge, R.id.entryAudioIcon),
                visible(bridge, R.id.entryMovieIcon), visible(bridge, R.id.entryGeoIcon)));
        View market = feed.getAdapter().getView(2, null, feed);
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(visible(market, R.id.entryAudioIcon),
                visible(market, R.id.entryMovieIcon), visible(market, R.id.entryGeoIcon)));
    }

    @Test
    public void refreshShowsAddedItemsAndDropsRemovedOnes() throws Exception {
        String council = "http://127.0.0.1:8765/news/council-budget.html";
        String xml = new String(Files.readAllBytes(new File(root, "feeds/news.xml").toPath()), StandardCharsets.UTF_8);
        int at = xml.indexOf(council);
        // Cuts the whole item holding the council link: from the last item tag before it through
        // its closing tag, where 7 is the length of the closing tag.
        String item = xml.substring(xml.lastIndexOf("<item>", at), xml.indexOf("</item>", at) + 7);
        editFeed("news.xml", item, "<item><title>Ferry timetable changes</title>"
                + "<link>http://127.0.0.1:8765/news/ferry.html</link>"
                + "<pubDate>Tue, 15 Dec 2026 08:00:00 +0000</pubDate></item>");

        // The served file now lacks the council item and has the ferry item in its place.
        Shadows.shadowOf(main).clickMenuItem(R.id.mnu_refresh);

        waitForFeed(Arrays.asList("Ferry timetable changes", "Harbour concert tonight",
                "Bridge opening on film", "Market square reopens"));
        SQLiteDatabase db = DbHelperManager.getInstance().getHelper(main).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT status FROM Entity WHERE url=?", new String[] { council })) {
            assertTrue(c.moveToFirst());
            // The dropped entry stays in the table with status 1 rather than being deleted.
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void drawerListsSectionsOpensThemAndBackReturns() {
        ListView sections = main.findViewById(R.id.section_list);
        ListAdapter adapter = sections.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ModuleInfo) adapter.getItem(i)).getName());
            View row = adapter.getView(i, null, sections);
            assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
        }
        assertEquals(Arrays.asList("News", "World", "Photos", "Contact", "About"), names);

        // Row 1 of the drawer is World.
        sections.performItemClick(adapter.getView(1, null, sections), 1, 1);
        waitForFeed(WORLD);
        assertEquals("World", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

        // The first back returns from World to News without finishing; only the second back
        // finishes the screen.
        main.onBackPressed();
        waitForFeed(NEWS);
        assertEquals(false, main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshIconWithoutConnectionShowsTheDialog() {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Runs queued main-thread work so the layout is done before the icon's bounds are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect icon = new Rect();
        main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);

        // The touch goes to the slider at the icon's centre, so the slider's own hit test has to
        // route it to the refresh icon.
        main.findViewById(R.id.slider).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));

        assertEquals("No Internet Connection",
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFeedThatFailsToParseShowsTheErrorView() throws Exception {
        // Removing the closing channel tag leaves malformed XML for the World feed.
        editFeed("world.xml", "</channel>", "");
        ListView sections = main.findViewById(R.id.section_list);

        sections.performItemClick(null, 1, 1);

        TestSupport.until(() -> shown() == R.id.errorview, 30000);
        // The error text must equal the ResultCodes message for this code, so a parse failure
        // shows this code's message.
        assertEquals(ResultCodes.getMessage(main, 0x10000111),
                ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void tablesExistAndTheTrimPurgesDroppedEntriesBeyondMaxEntries() throws Exception {
        SQLiteDatabase db = DbHelperManager.getInstance().getHelper(main).getWritableDatabase();
        for (String table : new String[] { "Feed", "Entity", "FeedEntity" }) {
            try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table })) {
                // The table name is the failure message, so a missing table is named in the
                // report.
                assertEquals(table, 1, c.getCount());
            }
        }
        for (int i = 0; i < 103; i++) {
            // 103 rows with status 1 and only the url set, all beyond the live feed.
            db.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] { "http://old/" + i });
        }

        // Restarting the database service runs the trim.
        SystemManager.getInstance().getDatabaseService().stop(main);
        SystemManager.getInstance().getDatabaseService().start(main);

        // 103 dropped rows are cut to 100, three purged, while the 4 live News entries keep status
        // 0.
        TestSupport.until(() -> count("SELECT url FROM Entity WHERE status=1") == 100, 20000);
        assertEquals(4, count("SELECT url FROM Entity WHERE status=0"));
    }

    private int count(String sql) {
        try (Cursor c = DbHelperManager.getInstance().getHelper(main).getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }
}
