/*
 * Login screen that collects a username and password, posts them to a URL given by the launching
 * Intent, and reports the result through dialogs. Its package-private fields are shared state:
 * CredentialsWatcher toggles the button, SubmitClickListener starts a LoginTask from the fields
 * and URL, and LoginCallbackHandler writes errorCode before showing the outcome dialog. Dialog 0
 * is the progress spinner shown during the request, and dialog 1 is the outcome message.
 */
package com.cyvotia.app367194.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
    String url;
    boolean useCustomHttpClient;
    EditText usernameField;
    EditText passwordField;
    Button submitButton;
    /**
     * Written by LoginCallbackHandler before dialog 1 is shown: 1 means invalid credentials, 2 a
     * server error, 3 a secure connection error, 4 a network error, and any other value gives the
     * general message.
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get login url
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A fresh launch without the URL extra fails at once; after recreation, the URL comes
            // from the saved bundle instead.
            if (!intent.hasExtra("com.cyvotia.app367194.UiExtra.URL")) {
                throw new InvalidParameterException();
            }

            url = intent.getStringExtra("com.cyvotia.app367194.UiExtra.URL");
        } else {
            url = savedInstanceState.getString("com.cyvotia.app367194.UiExtra.URL");
        }

        // An empty or blank URL from either source also aborts creation with
        // InvalidParameterException.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        // When the config allows untrusted SSL, SubmitClickListener swaps the task's HttpClient
        // for NetworkUtils.getHttpClient().
        useCustomHttpClient = SystemManager.getInstance().getConfigService().getConfig().getAllowUntrustedSsl();

        // set up UI elements
        setContentView(R.layout.login_activity);
        usernameField = (EditText)findViewById(R.id.login_activity_username_field);
        passwordField = (EditText)findViewById(R.id.login_activity_password_field);
        submitButton = (Button)findViewById(R.id.login_activity_submission_button);

        // set up listeners
        CredentialsWatcher watcher = new CredentialsWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the URL is saved here, which is what onCreate reads back when savedInstanceState is
        // non-null.
        outState.putString("com.cyvotia.app367194.UiExtra.URL", url);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            // progress dialog
            case 0: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                // It is not cancelable, so it stays up while the LoginTask runs;
                // LoginCallbackHandler removes it when a failure arrives.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);

                dialog = progressDialog;
            } break;

            // outcome dialog
            case 1: {
                // construct error notification
                String notification;
                // Managed dialogs are cached after their first creation, so this message is chosen
                // only when dialog 1 is built anew after removeDialog. For example, errorCode 3
                // selects the secure connection message.
                switch (errorCode) {
                    case 1:
                        notification = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case 2:
                        notification = getString(R.string.login_activity_server_error_notification);
                        break;
                    case 4:
                        notification = getString(R.string.login_activity_network_error_notification);
                        break;
                    case 3:
                        notification = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    default:
                        notification = getString(R.string.login_activity_general_error_notification);
                        break;
                }

                // construct alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Because the dialog is not cancelable, the neutral button and its
                // DismissDialogListener are the only way to close it.
                builder.setCancelable(false)
                        .setMessage(notification)
                        .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));

                dialog = builder.create();
            } break;

            default: {
                dialog = null;
            } break;
        }

        return dialog;
    }
}
