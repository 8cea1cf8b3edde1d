/*
 * Posts the username and password as a URL-encoded form on a background thread and turns the
 * outcome into a success flag plus an error code. authenticate runs in doInBackground and records
 * errorCode; onPostExecute then runs on the UI thread and calls notifyChanged on success or
 * notifyChangedAt(errorCode) on failure. The HttpClient defaults to DefaultHttpClient and can be
 * replaced with setHttpClient before execute.
 */
package com.cyvotia.app367194.login;

import android.os.AsyncTask;

import com.cyvotia.app367194.Callback;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.util.JsonUtils;
import com.cyvotia.app367194.util.NetworkUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final String username;
    private final String password;
    private final Callback callback;
    private HttpClient httpClient;
    /**
     * Stays 0 until a failure sets it: 1 means the server said not authenticated, 2 a bad status
     * or an unreadable or malformed response, 3 an SSL failure, and 4 any other transport failure.
     */
    private int errorCode;

    public LoginTask(final String url, final String username, final String password, final Callback callback) {
        // Blank values are rejected here, although the login button is only enabled once both
        // credentials are non-blank.
        if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        this.url = url;
        this.username = username;
        this.password = password;
        this.callback = callback;
        httpClient = new DefaultHttpClient();
    }

    @Override
    protected Boolean doInBackground(final Void... arguments) {
        return authenticate();
    }

    @Override
    protected void onPostExecute(final Boolean authenticated) {
        // Without a callback, the result is discarded.
        if (callback == null) {
            return;
        }

        // Every path that reaches authenticate's return assigns authenticated, so the Boolean
        // unboxed here is never null.
        if (authenticated) {
            callback.notifyChanged();
        } else {
            callback.notifyChangedAt(errorCode);
        }
    }

    private Boolean authenticate() {
        Boolean authenticated;

        try {
            // create form data
            List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));

            // make HTTP POST request
            HttpPost request = new HttpPost(url);
            // UrlEncodedFormEntity's UnsupportedEncodingException is an IOException, so it lands
            // in the outer catch as error 4.
            request.setEntity(new UrlEncodedFormEntity(params));
            Analytics.getLogger().logDebug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

            HttpResponse response = httpClient.execute(request);

            // interpret the response
            int statusCode = response.getStatusLine().getStatusCode();
            if (NetworkUtils.isSuccessStatus(statusCode)) {
                Analytics.getLogger().logDebug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try {
                    // For example, status 200 with a body whose "authenticated" is false gives
                    // error 1, while a body lacking the key makes getBoolean throw, which is
                    // caught below as error 2.
                    JSONObject responseContent = JsonUtils.parseJsonObject(response.getEntity().getContent());
                    if (responseContent.getBoolean("authenticated")) {
                        authenticated = true;
                        Analytics.getLogger().logDebug("login succeeded");
                    } else {
                        authenticated = false;
                        errorCode = 1;
                        Analytics.getLogger().logDebug("login failed due to invalid credentials");
                    }
                } catch (IOException e) {
                    authenticated = false;
                    errorCode = 2;
                    Analytics.getLogger().logDebug("login failed because the server response content could not be represented as a stream of data");
                } catch (Exception e) {
                    authenticated = false;
                    errorCode = 2;
                    Analytics.getLogger().logDebug("login failed because the server response is not in the correct JSON format");
                }
            } else {
                authenticated = false;
                errorCode = 2;
                Analytics.getLogger().logDebug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (ClientProtocolException e) {
            authenticated = false;
            errorCode = 4;
            Analytics.getLogger().logDebug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
        } catch (IOException e) {
            authenticated = false;
            // SSLException is also an IOException, so testing for it here separates
            // secure-connection failures (3) from other network failures (4).
            if (e instanceof SSLException) {
                errorCode = 3;
                Analytics.getLogger().logDebug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
            } else {
                errorCode = 4;
                Analytics.getLogger().logDebug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
            }
        }

        return authenticated;
    }

    /**
     * Takes effect only when called before execute, as SubmitClickListener does.
     */
    public void setHttpClient(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
