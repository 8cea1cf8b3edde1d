/*
 * Gives the core tests one way to reach the main screen as a user would: the splash first, then
 * the intent it started, which the test builds as MainActivity. stop undoes whichever start
 * happened and always stops the stub server.
 */
package com.cyvotia.app367194.core;

import android.app.Application;
import android.content.Intent;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Start-up steps shared by the core tests: the launcher path from the splash to the main screen. */
final class CoreSupport {

    static final String DEVICE = "356938035643809";

    private CoreSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the splash as the launcher does. */
    static ActivityController<SplashActivity> splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The activity the app started next, or null. */
    static Intent started() {
        // Each call takes the oldest recorded start, so two calls in a row return different
        // intents.
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    static ActivityController<MainActivity> main(Intent intent) {
        // With a null intent Robolectric supplies a default one, which the tests that skip the
        // splash rely on.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Closes the main screen, which stops the services; else stops what the splash started. */
    static void stop(ActivityController<MainActivity> main) {
        if (main != null) {
            main.pause().stop().destroy();
        } else {
            try {
                // Without a main screen to destroy, the database service is stopped explicitly
                // before the other services.
                SystemManager.getInstance().getDatabaseService().stop(app());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            SystemManager.getInstance().stop(app());
        }
        TestSupport.stopServer();
    }
}
