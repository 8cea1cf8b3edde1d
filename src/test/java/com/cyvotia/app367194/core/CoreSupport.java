package com.cyvotia.app367194.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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

    /** Grants, gives the device an id, starts the stub server and drops services of earlier tests. */
    static File start(String deviceId) throws Exception {
        TestSupport.grantPermissions();
        Shadows.shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        SystemManager.getInstance().stop(app());
        return TestSupport.startServer();
    }

    /** Edits the live config the stub server hands out. */
    static void editConfig(File root, String from, String to) throws Exception {
        File config = new File(root, "config/367194.json");
        String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Launches the splash as the launcher does. */
    static ActivityController<SplashActivity> splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** The activity the app started next, or null. */
    static Intent started() {
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    static ActivityController<MainActivity> main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Closes the main screen, which stops the services; else stops what the splash started. */
    static void stop(ActivityController<MainActivity> main) {
        if (main != null) {
            main.pause().stop().destroy();
        } else {
            try {
                SystemManager.getInstance().getStorage().stop(app());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            SystemManager.getInstance().stop(app());
        }
        TestSupport.stopServer();
    }
}
