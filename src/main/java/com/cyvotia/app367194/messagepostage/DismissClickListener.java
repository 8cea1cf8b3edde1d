/*
 * Closes the success or error message dialog when its single button is tapped.
 */
package com.cyvotia.app367194.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private MessagePostageActivity activity;

	DismissClickListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// The error dialog is removed, so the next failure builds it anew with its own message.
		activity.removeDialog(MessagePostageActivity.ERROR_DIALOG_ID);
	}
}
