/*
 * Screen for writing a text message, optionally attaching a picture from the gallery or camera,
 * and posting it to a service URL. onCreate checks the URL, picks a camera file path and wires the
 * helper listeners, which reach back into the package-private fields. The text watcher toggles the
 * submit button, the attachment listeners lead to attachmentFile through onActivityResult, and the
 * submit listener starts a SubmitMessageTask whose result listener swaps the progress dialog for a
 * success or error dialog. Dialogs are built lazily by id in onCreateDialog, and errorCode must be
 * set before the error dialog is shown.
 */
package com.cyvotia.app367194.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.c.ExternalDirSupport;
import com.cyvotia.app367194.d.AppConfig;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * A user interface for message postage.
 */
public class MessagePostageActivity extends BaseActivity {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	static final int CAMERA_ACTION_RESULT_CODE = 0;
	static final int GALLERY_ACTION_RESULT_CODE = 1;

	/**
	 * Dialog ids for showDialog and removeDialog. The platform calls onCreateDialog only on the
	 * first show of an id, so dialogs whose content varies are removed after use.
	 */
	static final int ATTACHMENT_SOURCE_DIALOG_ID = 2;
	static final int PROGRESS_DIALOG_ID = 3;
	static final int SUCCESS_DIALOG_ID = 4;
	static final int ERROR_DIALOG_ID = 5;

	String serviceUrl;
	/**
	 * Copied from the config flag. When true, SubmitClickListener gives the task the client from
	 * NetworkUtils instead of its default one.
	 */
	boolean useCustomHttpClient;
	/**
	 * Fixed path where the camera writes its picture. Every camera shot reuses it, and it becomes
	 * attachmentFile after a successful capture.
	 */
	File cameraPictureFile;

	EditText messageEditor;
	private Button attachmentButton;
	ImageView attachmentIndicator;
	Button submitButton;

	/**
	 * Null means no attachment. It is set in onActivityResult, cleared after a successful post,
	 * and saved by path across recreation.
	 */
	File attachmentFile;
	/**
	 * Failure code from SubmitMessageTask, read by onCreateDialog when it builds the error dialog.
	 */
	int errorCode;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start must carry the URL extra. A recreation instead restores the URL and any
		// attachment path from the saved state.
		if (savedInstanceState == null) {
			Intent startIntent = this.getIntent();
			if (startIntent.hasExtra("com.cyvotia.app367194.UiExtra.URL")) {
				serviceUrl = startIntent.getStringExtra("com.cyvotia.app367194.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			serviceUrl = savedInstanceState.getString("com.cyvotia.app367194.UiExtra.URL");

			String attachmentFilePath =
					savedInstanceState.getString("attachment_picture_file_path");
			if (attachmentFilePath != null) {
				attachmentFile = new File(attachmentFilePath);
			}
		}

		// Both branches end here, so a missing, empty or blank URL such as "  " stops the screen
		// with an exception.
		if (serviceUrl == null || serviceUrl.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		AppConfig appConfig = SystemManager.getInstance()
				.getConfigService().getConfig();
		useCustomHttpClient = appConfig.getAllowUntrustedSsl();

		// When ExternalDirSupport reports support, the app's own pictures directory is used.
		// Otherwise a path under Android/data/<package>/files is built by hand from the storage
		// root.
		if (ExternalDirSupport.isSupported()) {
			cameraPictureFile = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"camera_picture.jpg");
		} else {
			cameraPictureFile = new File(
					Environment.getExternalStorageDirectory(),
					String.format("/Android/data/%s/files/camera_picture.jpg",
							this.getPackageName()));
		}

		setContentView(R.layout.message_postage_activity);
		messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		// The listeners keep this activity and write its fields directly, so they are attached
		// only after the views are found.
		messageEditor.addTextChangedListener(new MessageTextWatcher(this));

		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved so that a recreated screen finds the URL in its saved state and passes the check
		// in onCreate.
		outState.putString("com.cyvotia.app367194.UiExtra.URL", this.serviceUrl);
		if (attachmentFile != null) {
			outState.putString("attachment_picture_file_path",
					attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing zero for both animations makes leaving the screen happen with no transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

		switch (id) {

		case ATTACHMENT_SOURCE_DIALOG_ID:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			final String galleryChoice = this
					.getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);

			// The gallery label is also handed to AttachmentSourceListener, which tells the two
			// items apart by their text.
			final CharSequence[] items = new CharSequence[2];
			items[0] = galleryChoice;
			items[1] = this
					.getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);

			dialogBuilder.setCancelable(true)
					.setTitle(
							this.getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items,
							new AttachmentSourceListener(this,
									items, galleryChoice));
			dialog = dialogBuilder.create();
			break;

		case PROGRESS_DIALOG_ID:
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage(this
							.getString(R.string.message_postage_activity_progress_dialog_notification));
			// The user can't cancel this dialog. It stays until SubmitResultListener removes it
			// when the task finishes.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			dialog = progressDialog;
			break;

		case SUCCESS_DIALOG_ID:
			dialog = this
					.createMessageDialog(this
							.getString(R.string.message_postage_activity_success_notification));
			break;

		case ERROR_DIALOG_ID:
			String notification = null;

			// The codes are SubmitMessageTask's failure constants. Any other value, including the
			// field's initial 0, gets the general message.
			switch (errorCode) {
			case SubmitMessageTask.NETWORK_FAILURE:
				notification = this
						.getString(R.string.message_postage_activity_network_error_notification);
				break;

			case SubmitMessageTask.SECURE_CONNECTION_FAILURE:
				notification = this
						.getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;

			case SubmitMessageTask.SERVER_FAILURE:
				notification = this
						.getString(R.string.message_postage_activity_server_error_notification);
				break;

			case SubmitMessageTask.ATTACHMENT_FILE_ABSENSE:
				notification = this
						.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;

			default:
				notification = this
						.getString(R.string.message_postage_activity_general_error_notification);
			}

			dialog = this.createMessageDialog(notification);
			break;

		}
		return dialog;
	}

	/**
	 * Builds a dialog that can't be cancelled and has one neutral button. DismissClickListener
	 * handles that button and is the only way to close the dialog.
	 */
	private AlertDialog createMessageDialog(final String message) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder
				.setCancelable(false)
				.setMessage(message)
				.setNeutralButton(
						this.getString(R.string.outcome_dialog_single_button_caption),
						new DismissClickListener(this));

		return dialogBuilder.create();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// A cancelled or failed pick leaves the current attachment and indicator unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case CAMERA_ACTION_RESULT_CODE:
				// The camera already wrote to cameraPictureFile through EXTRA_OUTPUT, so nothing
				// is read from the result intent.
				attachmentFile = cameraPictureFile;
				break;

			case GALLERY_ACTION_RESULT_CODE:
				// The gallery returns a content URI. Its DATA column is queried to turn it into a
				// file path that the upload can read.
				Uri attachmentPictureLocation = data.getData();
				Cursor cursor = managedQuery(attachmentPictureLocation,
						new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				cursor.moveToFirst();
				final String filePath = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				attachmentFile = new File(filePath);
				break;
			}
			// Shown for every OK result, whichever request code it carries.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Kept while the screen is only recreated (on rotation), since the saved attachment path
		// may point at it.
		if (isFinishing()) {
			cameraPictureFile.delete();
		}
		super.onDestroy();
	}
}
