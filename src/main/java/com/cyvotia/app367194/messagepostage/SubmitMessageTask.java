/*
 * Posts a message off the main thread as a multipart HTTP POST, with device and app details from
 * the config and an optional photo file. sendMessage runs in the background and records each kind
 * of failure as a code in failureCode. onPostExecute then reports either success or that code to
 * the listener on the main thread. setHttpClient must be called before execute, because the client
 * is only used in the background.
 */
package com.cyvotia.app367194.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app367194.Callback;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.d.AppConfig;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A subtask for message submission.
 */
public final class SubmitMessageTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Failure codes passed to notifyChangedAt and turned into notifications by
	 * MessagePostageActivity's error dialog.
	 */
	static final int SERVER_FAILURE = 1;
	static final int SECURE_CONNECTION_FAILURE = 2;
	static final int NETWORK_FAILURE = 3;
	static final int ATTACHMENT_FILE_ABSENSE = 4;

	private final String url;
	private final String message;
	private final File attachment;
	private final Callback listener;

	/**
	 * Written by sendMessage in the background and read in onPostExecute. It means something only
	 * when the result is false.
	 */
	private int failureCode;

	/**
	 * Default client, replaced through setHttpClient when the caller supplies a differently
	 * configured one.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Boolean doInBackground(final Void... params) {
		return this.sendMessage();
	}

	@Override
	protected final void onPostExecute(final Boolean result) {
		// A null listener is allowed, and the outcome is then dropped.
		if (listener != null) {
			// This runs on the main thread, so listeners may touch views directly.
			if (result) {
				listener.notifyChanged();
			} else {
				listener.notifyChangedAt(this.failureCode);
			}
		}
	}

	/**
	 * Public constructor.
	 * 
	 * @param url URL of the postage service to submit the message through
	 * @param message a message to post
	 * @param attachment an attachment to upload 
	 * @param listener listener to notify
	 */
	public SubmitMessageTask(final String url,
			final String message, final File attachment, final Callback listener) {

		// A blank URL or message such as "  " is rejected here, while the attachment and the
		// listener may be null.
		if (url == null || url.trim().length() == 0 || message == null
				|| message.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.url = url;
		this.message = message;
		this.attachment = attachment;
		this.listener = listener;
	}

	private Boolean sendMessage() {

		// Starts true and is cleared by each failure branch, so true is returned only for a
		// success status with no exception.
		boolean successful = true;

		try {
			AppConfig config = SystemManager.getInstance()
					.getConfigService().getConfig();
			String postId = config.getDeviceId();
			String applicationName = config.getDisplayName();
			String applicationId = Integer.toString(config.getAppId());
			 
			HttpPost post = new HttpPost(url);

			MultipartEntity params = new MultipartEntity();
			params.addPart("device_id", new StringBody(postId));
			params.addPart("application_id", new StringBody(applicationId));
			params.addPart("application_name", new StringBody(applicationName));
			params.addPart("message", new StringBody(
					message));
			// Without an attachment the request simply has no photo part.
			if (attachment != null) {
				// The file is opened when the body is written during execute, so a missing file
				// shows up as the FileNotFoundException handled below.
				params.addPart("photo", new FileBody(attachment));
			}

			post.setEntity(params);

			Analytics.getLogger()
					.logInfo(String.format(
							"started submitting a message through HTTP POST (URL=%s)",
							url));

			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();

			// Any status that NetworkUtils doesn't accept, for example a 500, becomes
			// SERVER_FAILURE.
			if (NetworkUtils.isSuccessStatus(statusCode)) {
				Analytics.getLogger()
						.logInfo(String
								.format("a message was successfully delivered (StatusCode=%s)",
										statusCode));
			} else {
				this.failureCode = SERVER_FAILURE;
				successful = false;
				Analytics
						.getLogger()
						.logInfo(String
								.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
										statusCode));
			}
		} catch (UnsupportedEncodingException e) {
			// this exception must not be thrown; otherwise, this a platform bug
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			// This catch comes before the IOException one, since ClientProtocolException extends
			// it, and protocol errors count as network failures.
			this.failureCode = NETWORK_FAILURE;
			successful = false;
			Analytics.getLogger().logInfo(
					String.format(
							"a ClientProtocolException occurred while sending a message: %s",
							e.getMessage()));
		} catch (IOException e) {
			// SSLException and FileNotFoundException are both IOExceptions, so they are told apart
			// here. An SSL failure gives SECURE_CONNECTION_FAILURE, a missing attachment gives
			// ATTACHMENT_FILE_ABSENSE, and anything else gives NETWORK_FAILURE.
			if (e instanceof SSLException) {
				this.failureCode = SECURE_CONNECTION_FAILURE;
				successful = false;
				Analytics.getLogger().logInfo(
						String.format(
								"an SSLException occurred while sending a message: %s",
								e.getMessage()));
			} else if (e instanceof FileNotFoundException) {
				this.failureCode = ATTACHMENT_FILE_ABSENSE;
				successful = false;
				Analytics.getLogger().logInfo(
						String.format(
								"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
								e.getMessage()));
			} else {
				this.failureCode = NETWORK_FAILURE;
				successful = false;
				Analytics.getLogger().logInfo(
						String.format(
								"an IOException occurred while sending a message: %s",
								e.getMessage()));
			}
		}
		return Boolean.valueOf(successful);
	}

	public final void setHttpClient(final HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
