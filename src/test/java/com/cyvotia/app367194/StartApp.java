/*
 * Runs the whole app end to end inside Robolectric and prints what the main screen shows instead
 * of asserting on it. Control passes from the splash to whatever activity it starts, which the
 * test then builds as MainActivity. It then pumps the main looper until the feed list fills, and
 * reads out the title, the section list and the feed entries.
 */
package com.cyvotia.app367194;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.SplashActivity;
import com.cyvotia.app367194.d.ModuleInfo;
import com.cyvotia.app367194.feed.components.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The start: Robolectric hosts the app. Starts the stub server, launches SplashActivity as the
 * launcher does, runs on to the main screen and prints what it shows. Not in the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.grantPermissions();
        TestSupport.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
            // setup drives create, start and resume, so whatever the splash starts at launch is
            // recorded by the application shadow.
            Robolectric.buildActivity(SplashActivity.class, launch).setup();
            Intent[] next = new Intent[1];
            // A one-element array lets the lambda hand the started intent out, since a lambda
            // cannot assign a local variable.
            TestSupport.until(() -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null, 15000);
            // Robolectric does not start the next activity itself, so the main screen is built
            // from the captured intent.
            Activity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            ListView feed = main.findViewById(R.id.feedview);
            // The feed comes from the server on other threads, so the wait may span many looper
            // passes.
            TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0, 30000);

            System.out.println("== " + ((TextView) main.findViewById(R.id.titletext)).getText() + " ==");
            ListAdapter sections = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
            System.out.println("Sections:");
            for (int i = 0; i < sections.getCount(); i++) {
                System.out.println("  " + ((ModuleInfo) sections.getItem(i)).getName());
            }
            System.out.println(((TextView) main.findViewById(R.id.slider_text)).getText() + ":");
            for (int i = 0; i < feed.getAdapter().getCount(); i++) {
                System.out.println("  " + ((Entity) feed.getAdapter().getItem(i)).getTitle());
            }
        } finally {
            // Stopping in finally frees the port even when a wait times out.
            TestSupport.stopServer();
        }
    }
}
