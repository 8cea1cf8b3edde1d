/*
 * Shows an html module's page in a full-window WebView with JavaScript on.
 */
package com.cyvotia.app367194.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web container of an html module: shows the module's page (extra UiExtra.URL) in a WebView.
 */
public class PhoneGapActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links on the page open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// getStringExtra returns null when the extra is absent.
		webView.loadUrl(getIntent().getStringExtra("com.cyvotia.app367194.UiExtra.URL"));
	}
}
