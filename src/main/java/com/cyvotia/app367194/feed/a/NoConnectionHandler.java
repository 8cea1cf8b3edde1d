/*
 * Shows the no-connection state: both text views get the same notice, the spinner gives way to the
 * refresh control, and the error view opens with the retry view id and section.
 */
package com.cyvotia.app367194.feed.a;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.activity.BaseActivity;
import com.cyvotia.app367194.handler.MessageHandler;

public final class NoConnectionHandler implements MessageHandler {

	@Override
	public final void handle(BaseActivity activity, Message message) {
		TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
		TextView errorText = (TextView) activity.findViewById(R.id.error_text);
		// No result code is read here, unlike the result-based error handler; the message only
		// says what to retry.
		int retryView = message.getData().getInt("view");
		String section = message.getData().getString("section");
		errorText.setText("No Internet Connection");
		sliderText.setText("No Internet Connection");
		View refresh = activity.findViewById(R.id.slider_refresh);
		activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		SystemManager.getInstance().getViewService().navigate(R.id.errorview,
				Integer.valueOf(retryView), section);
	}

}
