/*
 * Keeps the login button enabled only while both username and password hold a non-blank value,
 * reading both fields straight from LoginActivity on every edit.
 */
package com.cyvotia.app367194.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {
    private LoginActivity activity;

    CredentialsWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();

        // Whitespace counts as empty: a password of three spaces trims to length 0 and disables
        // the button.
        if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
