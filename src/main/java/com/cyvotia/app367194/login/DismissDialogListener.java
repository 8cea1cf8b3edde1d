package com.cyvotia.app367194.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private LoginActivity activity;

    DismissDialogListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Removes the outcome dialog, so the next failure builds it anew with its own message.
        // The form stays as it was for another attempt.
        activity.removeDialog(1);
    }
}
