/*
 * Starts a login attempt when the button is tapped: it shows the progress dialog, builds a fresh
 * LoginTask from the current field values and the activity's URL, and runs it.
 */
package com.cyvotia.app367194.login;

import android.view.View;

import com.cyvotia.app367194.Callback;
import com.cyvotia.app367194.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    SubmitClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Callback callback = new LoginCallbackHandler(this);
        activity.showDialog(0);

        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();

        // A new task is built for each click because an AsyncTask can execute only once; its
        // result comes back through LoginCallbackHandler.
        LoginTask loginTask = new LoginTask(activity.url, username, password, callback);
        if (activity.useCustomHttpClient) {
            loginTask.setHttpClient(NetworkUtils.getHttpClient());
        }

        loginTask.execute();
    }
}
