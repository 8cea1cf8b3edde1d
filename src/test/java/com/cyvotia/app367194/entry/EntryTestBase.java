package com.cyvotia.app367194.entry;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Starts the stub server and the main screen with the news feed; opens entries as a tap does. */
abstract class EntryTestBase {
    ActivityController<MainActivity> main;
    ActivityController<WebViewActivity> entry;

    @Before
    public void startApp() throws Exception {
        TestSupport.grantPermissions();
        TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView feed = main.get().findViewById(R.id.feedview);
        TestSupport.until(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 3, 30000);
    }

    @After
    public void stopApp() {
        if (entry != null) {
            entry.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        TestSupport.stopServer();
    }

    /** Taps the feed row at position and opens the activity it starts. */
    WebViewActivity openEntry(int position) {
        ListView feed = main.get().findViewById(R.id.feedview);
        feed.performItemClick(feed.getChildAt(position), position, position);
        entry = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup();
        return entry.get();
    }

    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent nextStarted(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }
}
