/*
 * Follows a session from the queue to the stub server's session log. A sent session's file
 * disappears from the files directory, a file left by an earlier run is read back and sent as
 * well, and a refused send leaves its file in place.
 */
package com.cyvotia.app367194.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.session.Session;
import com.cyvotia.app367194.session.SessionFileFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The session queued at start goes to the server's session log; its file goes once it is sent. */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {

    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        CoreSupport.stop(main);
    }

    private static File[] sessionFiles() {
        // The filter picks out session files, so an empty result means every queued session is
        // gone from disk.
        return CoreSupport.app().getFilesDir().listFiles(new SessionFileFilter());
    }

    @Test
    public void sessionQueuedAtStartIsSentWithTheRightKeyAndItsFileDeleted() throws Exception {
        File root = TestSupport.start(CoreSupport.DEVICE);
        main = CoreSupport.main(null);

        File log = new File(root, "received/sessions.log");
        // Both must hold: the log proves the server received the session, and the empty listing
        // shows the file was then removed.
        TestSupport.until(() -> log.exists() && sessionFiles().length == 0, 10000);
        // Exactly one line, starting with the device id, so the session was sent once and under
        // this device.
        assertEquals(CoreSupport.DEVICE + " 367194 367194\n",
                new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void sessionLeftByAnEarlierRunIsReadBackAndSentToo() throws Exception {
        File root = TestSupport.start(CoreSupport.DEVICE);
        // Written before the main screen starts, so it is already on disk when queued sessions are
        // read back.
        Session earlier = new Session("session_1");
        earlier.start();
        earlier.write(CoreSupport.app());
        main = CoreSupport.main(null);

        File log = new File(root, "received/sessions.log");
        TestSupport.until(() -> log.exists() && sessionFiles().length == 0, 10000);
        // Two lines: the earlier session plus the one queued at this start.
        assertEquals(2, Files.readAllLines(log.toPath()).size());
    }

    @Test
    public void refusedSendKeepsTheSessionFile() throws Exception {
        // The udid goes into the query unencoded, so the server reads '+' as a space and refuses the key.
        TestSupport.start("3569+38035643809");
        main = CoreSupport.main(null);

        // The log message is the only sign the send finished, since a refusal changes no file.
        TestSupport.until(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("Session api responded with [403]")), 10000);
        assertEquals(1, sessionFiles().length);
        assertTrue(sessionFiles()[0].length() > 0);
    }
}
