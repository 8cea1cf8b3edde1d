/*
 * Receives the task's outcome on the main thread and replaces the progress dialog with the success
 * or error dialog. On success it also clears the form for a new message.
 */
package com.cyvotia.app367194.messagepostage;

import android.view.View;

import com.cyvotia.app367194.Callback;

final class SubmitResultListener implements Callback {

	private SubmitClickListener owner;

	SubmitResultListener(final SubmitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void notifyChanged() {
		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);
		owner.activity.showDialog(MessagePostageActivity.SUCCESS_DIALOG_ID);

		owner.activity.messageEditor.setText("");
		owner.activity.attachmentFile = null;
		owner.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void notifyChangedAt(final int errorCode) {
		// Set before the dialog is shown, because onCreateDialog reads errorCode to choose the
		// message.
		owner.activity.errorCode = errorCode;

		owner.activity.removeDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);
		owner.activity.showDialog(MessagePostageActivity.ERROR_DIALOG_ID);
	}
}
