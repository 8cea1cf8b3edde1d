/*
 * Shared setup and polling helpers for the form screen tests, all run in a Robolectric
 * application. start() must run first in each test: it brings up the test server with a device id,
 * installs a flag set with the sandbox flag off, and deletes any saved live config. next(),
 * outcome() and ok() then poll through TestSupport.until with a wait limit, and click() drives a
 * drawer list. outcome() and ok() both act on the latest alert dialog, so ok() only makes sense
 * after outcome() has found one.
 */
package com.cyvotia.app367194.forms;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.d.ModuleInfo;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the login, message, html section and ad tests. */
final class FormsSupport {

    private FormsSupport() {
    }

    /** Grants, starts the stub server, gives the device an id and drops services of earlier tests. */
    static File start() throws Exception {
        // The string given here is the device id; MessagePostageTest expects it back as the
        // device_id field of a received message.
        File root = TestSupport.start("356938035643809");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's ActivityThread has no system context, which the sandbox-activity check
        // reads when LocalActivityManager (the html screen's tab and group) launches a child.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
                (FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The fake flags replace the static FEATURE_FLAGS field itself, so every later Flags read
        // in this test sees the sandbox flag off.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        // The live config kept by an earlier start in the same test.
        new File(app.getFilesDir(), "config.json").delete();
        return root;
    }

    /** The next activity started of the given class, waiting for it. */
    static Intent next(Class<?> type) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.until(() -> {
            Intent i;
            // Each poll drains every started activity, so intents of other classes are lost for
            // good, and if several of the class were started the last one wins.
            while ((i = app.getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        }, 20000);
        // Null if nothing of that class was started within the wait.
        return found[0];
    }

    /** Waits for the outcome dialog after a submit and returns its text. */
    static String outcome() {
        // Clearing the record first means a dialog from an earlier step cannot satisfy the wait;
        // only one shown after this call counts.
        ShadowAlertDialog.reset();
        TestSupport.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000);
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses OK on the outcome dialog. */
    static void ok() {
        // The outcome dialog's OK is its neutral button; this reads the latest dialog, so
        // outcome() must have found one first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.until(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
    }

    /** Chooses the named section in a drawer's section list. */
    static void click(ListView sections, String name) {
        for (int i = 0; i < sections.getCount(); i++) {
            // Items are ModuleInfo entries matched by name; the loop does not stop at a match, so
            // every section with that name is clicked.
            if (name.equals(((ModuleInfo) sections.getItemAtPosition(i)).getName())) {
                sections.performItemClick(null, i, i);
            }
        }
    }
}
