package com.cyvotia.app367194.login;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private LoginActivity activity;

    DismissDialogListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only closes the outcome dialog. The form stays as it was for another attempt.
        dialog.dismiss();
    }
}
