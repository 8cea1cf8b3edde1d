/*
 * Reports an app session to the configured host with one HTTP GET. buildUrl must run before send:
 * it either marks the sender as having nothing to send, when sessions are disabled or no host is
 * set, or builds the URL from the device, app and build ids plus a hash key. send then returns
 * true without any request in the disabled case, true on status 200, and false on any other status
 * so the caller can queue the session.
 */
package com.cyvotia.app367194.session.api;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.core.Analytics;
import com.cyvotia.app367194.d.AppConfig;
import com.cyvotia.app367194.session.SessionSender;
import com.cyvotia.app367194.util.HashUtils;
import com.cyvotia.app367194.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class AnalyticsSessionSender implements SessionSender
{
	private boolean pending = true;
	private String url;
	
	public final void buildUrl()
	{
		AppConfig appConfig = SystemManager.getInstance().getConfigService().getConfig();
		
		if(!SystemManager.getInstance().getConfigService().getConfigStore().getBoolean("session.enabled") || StringUtils.isNullOrLiteralNull(appConfig.getHost()))
		{
			pending = false;
			return;
		}
		
		String deviceId = appConfig.getDeviceId();
		int appId = appConfig.getAppId();
		String buildId = appConfig.getBuildId();
		String sessionUrl =	SystemManager.getInstance().getConfigService().getConfigStore().getProperty("session.url.root", "/analytics/log_application_download");
		// Key is the upper-cased MD5 hex of the salt text, device id and app id joined in that
		// order.
		String key = HashUtils.md5Hex("SESSION_KEY_SALT" + deviceId + appId).toUpperCase();
		
		url = appConfig.getHost() + sessionUrl + "?" +
			"udid=" + deviceId + "&" +
			"app=" + appId + "&" +
			"build=" + buildId + "&" +
			"k=" + key;	
	}
	
	@Override
	public final boolean send() throws IOException 
	{
		if(!pending)
		{
			return true;
		}
		
		DefaultHttpClient httpClient = null;
		
		try
		{
			
			httpClient = new DefaultHttpClient();
			Analytics.getLogger().logInfo("Calling session api [" + url + "]");
		    HttpGet getRequest = new HttpGet(url);

		    HttpResponse response = httpClient.execute(getRequest);
		    
		    Integer statusCode = response.getStatusLine().getStatusCode();
		    if(statusCode == HttpStatus.SC_OK)
		    {
		    	return true;
		    }
		    else
		    {
		    	Analytics.getLogger().logWarn("Session api responded with [" + statusCode + "].  Session will be queued");
		    	return false;
		    }
		}
		finally
		{
			// Shuts the client's connections down on every exit, including when execute throws an
			// IOException.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
