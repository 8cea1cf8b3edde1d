/*
 * Shows an HTML ad page bundled in the app's assets inside a WebView with JavaScript turned on.
 * loadAd attaches a WebAdClient only when a listener is given, so without one no load event is
 * reported.
 */
package com.cyvotia.app367194.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app367194.ads.AdLoadListener;
import com.cyvotia.app367194.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {
    @Override
    public View createView(final Activity context) {
        if (context == null) {
            throw new InvalidParameterException();
        }

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);

        return webView;
    }

    @Override
    public void loadAd(final View adView, AdLoadListener eventListener) {
        // A null adView passes this cast and is rejected just below; a view of any other type
        // throws ClassCastException here.
        WebView webView = (WebView)adView;
        if (webView == null) {
            throw new InvalidParameterException();
        }

        if (eventListener != null) {
            webView.setWebViewClient(new WebAdClient(eventListener, webView.getContext()));
        }

        webView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
