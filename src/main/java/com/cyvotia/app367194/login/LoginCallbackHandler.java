/*
 * Carries LoginTask results back to the login screen: success replaces it with the main menu,
 * while failure stores the error code and swaps the progress dialog for the outcome dialog.
 */
package com.cyvotia.app367194.login;

import android.content.Intent;

import com.cyvotia.app367194.Callback;
import com.cyvotia.app367194.activity.MainActivity;

final class LoginCallbackHandler implements Callback {
    private SubmitClickListener submitClick;

    LoginCallbackHandler(final SubmitClickListener submitClick) {
        this.submitClick = submitClick;
    }

    @Override
    public void notifyChanged() {
        // show main-menu when login succeeds
        Intent intent = new Intent(submitClick.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        submitClick.activity.startActivity(intent);

        // close login screen
        submitClick.activity.finish();
        submitClick.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void notifyChangedAt(final int position) {
        // clear the password after invalid credentials
        if (position == 1) {
            // Clearing the field fires CredentialsWatcher, which disables the submit button until
            // a new password is typed.
            submitClick.activity.passwordField.setText("");
        }

        submitClick.activity.errorCode = position;

        // errorCode must be set before showDialog(1), because onCreateDialog reads it to choose
        // the message.
        submitClick.activity.removeDialog(0);
        submitClick.activity.showDialog(1);
    }
}
