/*
 * Handles the choice made in the attachment source dialog. It starts either the gallery picker or
 * the camera for a result, and the activity's onActivityResult turns that result into the
 * attachment file.
 */
package com.cyvotia.app367194.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentSourceListener implements DialogInterface.OnClickListener {

	private CharSequence[] choices;
	private MessagePostageActivity activity;
	private String galleryLabel;

	AttachmentSourceListener(final MessagePostageActivity activity,
			final CharSequence[] choices, final String galleryLabel) {
		this.choices = choices;
		this.activity = activity;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The choice is matched by its label rather than its index, and any entry other than the
		// gallery label starts the camera.
		if (this.choices[which].equals(this.galleryLabel)) {
			Intent galleryIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(galleryIntent,
					MessagePostageActivity.GALLERY_ACTION_RESULT_CODE);

		} else {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			
			// The camera writes its picture to the activity's fixed cameraPictureFile, which
			// becomes the attachment once the result comes back OK.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(activity.cameraPictureFile));
			
			activity.startActivityForResult(cameraIntent,
					MessagePostageActivity.CAMERA_ACTION_RESULT_CODE);
		}
	}
}
