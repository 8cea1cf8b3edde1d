/*
 * Checks the login screen's outcomes against the local test server. One path starts from the
 * splash after the saved config is edited to require login. The others open LoginActivity directly
 * through open(), which first starts the analytics and config services as the splash would and
 * passes the submission URL in an extra. type() fills both fields, submit is pressed, and
 * FormsSupport.outcome() reads the dialog that reports invalid credentials, a server error or a
 * network error.
 */
package com.cyvotia.app367194.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.activity.SplashActivity;
import com.cyvotia.app367194.login.LoginActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The server's data directory returned by FormsSupport.start(), needed to edit the config.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = FormsSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void splashOpensLoginAndRightCredentialsOpenMain() throws Exception {
        // Flips the login flag in the saved config so that the splash routes to LoginActivity
        // rather than straight to main.
        TestSupport.editConfig(root, "\"login\": false", "\"login\": true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The login screen is built from the very intent the splash started, with whatever extras
        // the splash put in it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, FormsSupport.next(LoginActivity.class)).setup().get();
        Button submit = login.findViewById(R.id.login_activity_submission_button);

        type(login, "reader", "");
        // An empty password keeps submit disabled even when a user name is set.
        assertFalse(submit.isEnabled());
        type(login, "reader", "secret");
        assertTrue(submit.isEnabled());
        submit.performClick();

        FormsSupport.next(MainActivity.class);
        // After a successful login the screen finishes itself once main has been started.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCredentialsShowInvalidAndClearThePassword() throws Exception {
        LoginActivity login = open("http://127.0.0.1:8765/login");
        type(login, "reader", "wrong");
        login.findViewById(R.id.login_activity_submission_button).performClick();

        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), FormsSupport.outcome());
        // A rejected login clears only the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        // Nothing is started on a failure, so the user stays on the login screen.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }

    @Test
    public void failuresShowTheirNotification() throws Exception {
        // A non-2xx answer (GET-only page): the server error, the password kept.
        LoginActivity login = open("http://127.0.0.1:8765/pages/about.html");
        type(login, "reader", "secret");
        login.findViewById(R.id.login_activity_submission_button).performClick();
        // The page exists but refuses the post, which the screen reports as a server error, unlike
        // the invalid-credentials answer from /login.
        assertEquals(login.getString(R.string.login_activity_server_error_notification), FormsSupport.outcome());
        assertEquals("secret", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());

        // OK, then the server is down: the same screen shows the network error.
        FormsSupport.ok();
        // With the server stopped, the next submit cannot connect and gives the network error; the
        // password kept above leaves submit enabled.
        TestSupport.stopServer();
        login.findViewById(R.id.login_activity_submission_button).performClick();
        assertEquals(login.getString(R.string.login_activity_network_error_notification), FormsSupport.outcome());
    }

    /** The login screen as the splash opens it, after the services the splash starts. */
    private static LoginActivity open(String url) throws Exception {
        SystemManager.getInstance().getAnalytics().start(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().getConfigService().start(RuntimeEnvironment.getApplication());
        // The URL extra under this key is where the screen posts the credentials, as the different
        // answers from /login and about.html show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.cyvotia.app367194.UiExtra.URL", url);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
    }
}
