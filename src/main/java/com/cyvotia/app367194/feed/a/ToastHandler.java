/*
 * Ends a loading state by hiding the slider spinner, showing the refresh control and opening an
 * error dialog with the message's text.
 */
package com.cyvotia.app367194.feed.a;

import android.os.Message;
import android.view.View;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.handler.MessageHandler;
import com.cyvotia.app367194.util.Dialogs;

public final class ToastHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		// A message without a "text" entry passes null as the dialog text.
		Dialogs.showErrorDialog(activity, message.getData().getString("text"));
	}

}
