/*
 * Starts a post when the submit button is tapped. It shows the progress dialog, then runs a
 * SubmitMessageTask with the editor text, the service URL and the current attachment.
 */
package com.cyvotia.app367194.messagepostage;

import android.text.Editable;
import android.view.View;

import com.cyvotia.app367194.Callback;
import com.cyvotia.app367194.util.NetworkUtils;

import org.apache.http.client.HttpClient;

final class SubmitClickListener implements View.OnClickListener {

	final MessagePostageActivity activity;

	SubmitClickListener(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		SubmitMessageTask asyncTask = null;
		// The result listener reaches the activity through this listener's activity field.
		Callback listener = new SubmitResultListener(this);

		activity.showDialog(MessagePostageActivity.PROGRESS_DIALOG_ID);

		Editable messageEditorContent = activity.messageEditor.getText();
		String message = messageEditorContent.toString();

		asyncTask = new SubmitMessageTask(
				activity.serviceUrl, message,
				activity.attachmentFile, listener);

		// The task's default client is replaced only when the config flag is set, and this must
		// happen before execute.
		if (activity.useCustomHttpClient) {
			final HttpClient httpClient = NetworkUtils.getHttpClient();
			asyncTask.setHttpClient(httpClient);
		}

		asyncTask.execute();
	}
}
