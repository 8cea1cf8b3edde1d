/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package com.cyvotia.app367194.util;

import android.content.DialogInterface;

final class OkClickListener implements DialogInterface.OnClickListener {

    private Marker marker = null;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
