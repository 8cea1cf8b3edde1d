/*
 * Opens the attachment source dialog when the attachment button is tapped. The activity builds
 * that dialog in onCreateDialog.
 */
package com.cyvotia.app367194.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

	private MessagePostageActivity activity;

	AttachmentClickListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.showDialog(MessagePostageActivity.ATTACHMENT_SOURCE_DIALOG_ID);
	}
}
