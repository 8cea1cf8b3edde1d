/*
 * WebView client that takes over every link the page tries to load and sends it by scheme to the
 * audio, video, map or default handler.
 */
package com.cyvotia.app367194.url;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlOverrideClient extends WebViewClient
{	
	private UrlHandler audioHandler;
	private UrlHandler videoHandler;
	private UrlHandler mapHandler;
	
	private UrlHandler defaultHandler;
	
	/**
	 * Routes custom URL schemes to their handlers; all other URLs go to the default handler.
	 */
	public UrlOverrideClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) 
	{
		this.audioHandler = audioHandler;
		this.videoHandler = videoHandler;
		this.mapHandler = mapHandler;
		this.defaultHandler = defaultHandler;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		String lowerUrl = url.toLowerCase().trim();
		
		if(lowerUrl.startsWith("playaudio://")) 
		{
			audioHandler.handle(url);
		}
		else if(lowerUrl.startsWith("playvideo://")) 
		{
			videoHandler.handle(url);
		}
		else if(lowerUrl.startsWith("showmap://"))
		{
			mapHandler.handle(url);
		}
		else 
		{
			defaultHandler.handle(url);
		}
		// Always true, so the WebView never loads any URL itself; ordinary links rely on the
		// default handler.
		return true;
	}
}
