/*
 * Callback that receives a response as plain text through its one method.
 */
package com.cyvotia.app367194.callback;

public interface StringCallback
{
	void onResponse(String responseText);
}
