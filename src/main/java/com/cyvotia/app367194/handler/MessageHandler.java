/*
 * Handles an Android Message in the context of the given activity.
 */
package com.cyvotia.app367194.handler;

import android.os.Message;

import com.cyvotia.app367194.activity.BaseActivity;

public interface MessageHandler 
{
	public void handle(final BaseActivity activity, final Message msg);
}
