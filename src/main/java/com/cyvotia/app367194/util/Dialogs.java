/*
 * Shows an error alert that cannot be cancelled and whose OK button only dismisses it.
 */
package com.cyvotia.app367194.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.error.ErrorLogger;

public final class Dialogs {

    /**
     * Any exception while building or showing the dialog is logged and swallowed, so callers never
     * see a failure. setCancelable(false) means the OK button is the only way to close it.
     */
    public static final void showErrorDialog(Context context, CharSequence message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle("Error").setIcon(
                    R.drawable.error).setCancelable(false).setPositiveButton(
                    "OK", new OkClickListener());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ex) {
            ErrorLogger.logThrowable(ex);
        }
    }

}
