/*
 * Adds error, success and completion hooks, each given a status code, to the text-response
 * callback.
 */
package com.cyvotia.app367194.callback;

public interface ResponseCallback extends StringCallback
{
	void onError(Exception e, Integer statusCode);
	void onSuccess(Object response, Integer statusCode);
	void onComplete(Object response, Integer statusCode);
}
