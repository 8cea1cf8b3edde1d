/*
 * Sets up a running app for entry-screen tests: each test gets the stub server and a main screen
 * whose feed has loaded, and can open feed rows the way a tap does. startApp waits for more than
 * three rows, so subclasses can open rows 0 to 3. After a tap, nextStarted turns the recorded
 * start into a built screen. The static helpers act as the device or system: a browser for http
 * links, a bound AudioService with a known stream length, and links tapped inside the entry page.
 * stopApp closes the entry screen, then the main screen, then the server.
 */
package com.cyvotia.app367194.entry;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.WebViewActivity;
import com.cyvotia.app367194.media.audio.AudioService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Starts the stub server and the main screen with the news feed; opens entries as a tap does. */
abstract class EntryTestBase {
    /**
     * bindAudioService registers its 60 s length under this exact URI, so only playback of this
     * URL gets that duration.
     */
    static final String AUDIO = "http://127.0.0.1:8765/media/concert.mp3";

    /**
     * Filled by the create listener set in bindAudioService, one element per MediaPlayer made
     * afterwards; it stays empty in tests that never bind.
     */
    final List<MediaPlayer> players = new ArrayList<>();
    ActivityController<MainActivity> main;
    /**
     * Stays null until openEntry runs, which is why stopApp checks it before tearing it down.
     */
    ActivityController<WebViewActivity> entry;

    @Before
    public void startApp() throws Exception {
        // Permissions and the server must exist before the activity is built, because setup on the
        // main screen starts loading the feed from the server.
        TestSupport.grantPermissions();
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = main.get().findViewById(R.id.feedview);
        // Waits up to 30 s for more than three rows; without this the rows that subclasses open at
        // positions 1 and 2 could be missing when the test runs.
        TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 3, 30000);
    }

    @After
    public void stopApp() {
        if (entry != null) {
            // The entry screen is torn down before the main screen that started it.
            entry.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        TestSupport.stopServer();
    }

    /** Taps the feed row at position and opens the activity it starts. */
    WebViewActivity openEntry(int position) {
        ListView feed = main.get().findViewById(R.id.feedview);
        // getChildAt counts laid-out children, not adapter rows, so the view passed matches the
        // position only while the list shows its first row.
        feed.performItemClick(feed.getChildAt(position), position, position);
        // The started intent is taken off the queue here, so later nextStarted calls only see
        // screens started after this one.
        entry = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup();
        return entry.get();
    }

    /** A browser on the device that views http links. */
    static void browserInstalled() throws Exception {
        // The browser is only registered with the shadow package manager; an http VIEW intent with
        // the DEFAULT category resolves to it, and no real activity class is needed.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(browser, filter);
    }

    /**
     * Stands in for the system: binding reaches the app's AudioService; the stream lasts 60 s and
     * every MediaPlayer made is kept in players.
     */
    void bindAudioService() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly, and its binder is what any bindService call for
        // AudioService will receive.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(null));
        // Duration 60000 ms and no preparation delay for the AUDIO source, so preparing that
        // stream completes without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(AUDIO)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Must run before the app creates its player, or that player is never added to players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The device reports how much of the stream it has buffered. */
    static void buffered(MediaPlayer player, int percent) {
        ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player,
                "mOnBufferingUpdateListener")).onBufferingUpdate(player, percent);
    }

    /** Taps a link in the entry's page. */
    static void tap(WebViewActivity page, String link) {
        WebView web = page.findViewById(R.id.feed_entry_webview);
        // Calls the page's WebViewClient directly, so the app's link handling runs without the
        // WebView loading anything.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    static Intent nextStarted() {
        // Pops the next start recorded on the application; null when nothing is pending.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent nextStarted(Activity from) {
        // Same, but reads the start recorded on the given screen.
        return Shadows.shadowOf(from).getNextStartedActivity();
    }
}
