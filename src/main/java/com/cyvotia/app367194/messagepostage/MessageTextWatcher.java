/*
 * Keeps the submit button enabled only while the message editor holds text that is not blank.
 */
package com.cyvotia.app367194.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	private MessagePostageActivity activity;

	MessageTextWatcher(final MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		String message = s.toString();

		// Trimming makes input that is only whitespace, such as "   ", count as empty. This is the
		// same test that SubmitMessageTask's constructor applies.
		if (message == null || message.trim().length() == 0) {
			activity.submitButton.setEnabled(false);
		} else {
			activity.submitButton.setEnabled(true);
		}
	}
}
