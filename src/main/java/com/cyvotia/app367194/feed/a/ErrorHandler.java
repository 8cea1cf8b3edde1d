/*
 * Turns a failure message into the error screen. It shows the message for the result code, swaps
 * the slider spinner for the refresh control, and navigates to the error view with the view id and
 * section to retry.
 */
package com.cyvotia.app367194.feed.a;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.cache.ResultCodes;
import com.cyvotia.app367194.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
		TextView errorText = (TextView) activity.findViewById(R.id.error_text);
		// Missing bundle keys read as 0 for these ints and as null for the section string.
		int result = message.getData().getInt("result");
		int retryView = message.getData().getInt("view");
		String section = message.getData().getString("section");
		errorText.setText(ResultCodes.getMessage(activity, result));
		sliderText.setText("Aw Snap!");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getViewService().navigate(R.id.errorview, 
				Integer.valueOf(retryView), section);
	}

}
