/*
 * Base for this app's screens. It creates an ActivityMessageHandler in the constructor, exposes it
 * through getHandler, hides the title bar, and offers handleMessage as an empty hook for
 * subclasses.
 */
package com.cyvotia.app367194.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

public class BaseActivity extends Activity {

	private Handler handler;

	public BaseActivity() {
		super();
		this.handler = new ActivityMessageHandler(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which subclasses call after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	protected void handleMessage(Message msg) {
	}

	/**
	 * @return the handler
	 */
	public final Handler getHandler() {
		return handler;
	}


}
