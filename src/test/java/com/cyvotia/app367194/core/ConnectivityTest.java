/*
 * Checks that NetworkService's state follows the system. The tests flip the airplane-mode setting,
 * send the broadcast the system would send, and idle the main looper so the receiver has run
 * before the state is read. A start with airplane mode already on must give that state without any
 * broadcast.
 */
package com.cyvotia.app367194.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Airplane mode and connectivity broadcasts reach NetworkService through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        CoreSupport.stop(main);
    }

    private static void broadcast(String action, int airplane) {
        // The intent carries no extras, so the new state can only come from this setting, which
        // must be written before sending.
        Settings.Global.putInt(CoreSupport.app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane);
        CoreSupport.app().sendBroadcast(new Intent(action));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static State state() {
        return SystemManager.getInstance().getNetworkService().getState();
    }

    @Test
    public void airplaneModeAndConnectivityChangesReachNetworkService() throws Exception {
        TestSupport.start(CoreSupport.DEVICE);
        main = CoreSupport.main(null);
        assertEquals(State.CONNECTED, state());

        broadcast(Intent.ACTION_AIRPLANE_MODE_CHANGED, 1);
        assertEquals(State.AIRPLANE_MODE, state());
        // A connectivity change with airplane mode off goes back to CONNECTED because the shadow
        // still reports an active network.
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION, 0);
        assertEquals(State.CONNECTED, state());

        // The network is lost with airplane mode off.
        Shadows.shadowOf((ConnectivityManager) CoreSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION, 0);
        assertEquals(State.DISCONNECTED, state());
    }

    @Test
    public void airplaneModeOnAtStartIsTheStartState() throws Exception {
        TestSupport.start(CoreSupport.DEVICE);
        // Set before the main screen starts, so only the start-up read can produce AIRPLANE_MODE;
        // no broadcast is sent.
        Settings.Global.putInt(CoreSupport.app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        main = CoreSupport.main(null);
        assertEquals(State.AIRPLANE_MODE, state());
    }
}
