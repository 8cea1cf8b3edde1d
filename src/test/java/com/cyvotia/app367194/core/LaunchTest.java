/*
 * Walks the launch path against the stub server and checks which config wins: a fresh live copy
 * from the server, the kept live copy when the server is gone, or the bundled one when nothing
 * live is there. Splash timing is bounded both ways: a minimum while the splash image shows and a
 * maximum when the load it waits on fails. setUp starts a new server on a fresh data copy for
 * every test, so one test's edits never reach the next.
 */
package com.cyvotia.app367194.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.SplashActivity;
import com.cyvotia.app367194.d.ModuleInfo;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launch from the splash to the main screen, and the live config it reads on the way. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private File root;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // The returned folder is the served copy that editConfig and the file deletions act on.
        root = TestSupport.start(CoreSupport.DEVICE);
    }

    @After
    public void tearDown() {
        CoreSupport.stop(main);
    }

    @Test
    public void withoutSplashUrlMainOpensAtOnceOnTheFirstSection() {
        CoreSupport.splash();
        Intent next = CoreSupport.started();
        // With splash_url null in the config, the splash starts the main screen during its own
        // setup, so no wait is needed.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        main = CoreSupport.main(next);
        ListView feed = main.get().findViewById(R.id.feedview);
        TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0, 20000);
        ViewFlipper flipper = main.get().findViewById(R.id.main_content_flipper);
        // The feed view is the flipper's current child, meaning the first section is open without
        // any choice by the user.
        assertEquals(feed, flipper.getCurrentView());
        assertEquals("http://127.0.0.1:8765/feeds/news.xml",
                SystemManager.getInstance().getMessageService().getCurrentKey().key);

        // In the foreground the image cache's reaper runs and an analytics session is open;
        // pausing ends the session, and stopping ends the reaper.
        Object images = SystemManager.getInstance().getImageService().getImageCache();
        // The private fields are read by name through reflection, so renaming reaper or
        // sessionOpen breaks this test.
        assertNotNull(ReflectionHelpers.getField(images, "reaper"));
        assertTrue((Boolean) ReflectionHelpers.getField(SystemManager.getInstance().getAnalyticsService(), "sessionOpen"));
        main.pause();
        assertFalse((Boolean) ReflectionHelpers.getField(SystemManager.getInstance().getAnalyticsService(), "sessionOpen"));
        main.stop();
        assertNull(ReflectionHelpers.getField(images, "reaper"));
        // Brings the activity back to resumed so that the pause, stop and destroy in tearDown run
        // in a valid order.
        main.restart().resume();
    }

    @Test
    public void withSplashUrlTheSplashShowsAtLeastTheMinimumThenMain() throws Exception {
        withSplashUrl();
        long start = System.currentTimeMillis();
        SplashActivity splash = CoreSupport.splash().get();
        assertNotNull(Shadows.shadowOf(splash).getContentView());

        Intent[] next = new Intent[1];
        TestSupport.until(() -> (next[0] = CoreSupport.started()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The main screen may not arrive before the 1000 ms minimum, however fast the image loads.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        main = CoreSupport.main(next[0]);
    }

    @Test
    public void splashGivesWayAtTheMaximumWhenItsLoadFails() throws Exception {
        withSplashUrl();
        // Deleting the feed from the served copy makes the load the splash waits on fail.
        new File(root, "feeds/news.xml").delete();
        long start = System.currentTimeMillis();
        CoreSupport.splash();

        Intent[] next = new Intent[1];
        TestSupport.until(() -> (next[0] = CoreSupport.started()) != null, 10000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Only the 3000 ms maximum can release the splash here.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }

    @Test
    public void liveConfigFromTheServerReplacesTheBundledOne() throws Exception {
        // A section without an icon is listed all the same.
        TestSupport.editConfig(root, ", \"icon\": \"/static/tabbar_images/about.png\"", "");
        main = CoreSupport.main(launch());
        assertEquals("Cyvotia News Live", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());
        ListView sections = main.get().findViewById(R.id.section_list);
        assertEquals(5, sections.getCount());
        assertNull(((ModuleInfo) sections.getItemAtPosition(4)).getIconName());
    }

    @Test
    public void keptLiveCopyIsUsedWhileFreshWithoutTheServer() {
        // CoreSupport.stop also stops the server, so the second launch can only get the live title
        // from the copy the first one kept.
        CoreSupport.stop(CoreSupport.main(launch()));
        main = CoreSupport.main(launch());
        assertEquals("Cyvotia News Live", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void bundledConfigIsUsedWhenTheServerIsUnreachable() throws Exception {
        TestSupport.stopServer();
        main = CoreSupport.main(launch());
        assertEquals("Cyvotia News", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());

        // The bundled copy is not kept as a fresh live copy: once the server is back, it is asked.
        main.pause().stop().destroy();
        TestSupport.startServer();
        main = CoreSupport.main(launch());
        assertEquals("Cyvotia News Live", ((TextView) main.get().findViewById(R.id.titletext)).getText().toString());
    }

    private void withSplashUrl() throws Exception {
        // The search text must match the config file exactly, or editConfig changes nothing and
        // the test runs without a splash.
        TestSupport.editConfig(root, "\"splash_url\": null", "\"splash_url\": \"http://127.0.0.1:8765/images/harbour.png\"");
    }

    private static Intent launch() {
        CoreSupport.splash();
        // Returns what the splash started during setup, or null if it started nothing yet.
        return CoreSupport.started();
    }
}
