package com.cyvotia.app367194.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app367194.ads.AdLoadListener;

/**
 * Hooks a web ad's page events: link clicks leave the WebView, and the first finished load
 * notifies the listener.
 */
final class WebAdClient extends WebViewClient {
    private final AdLoadListener listener;
    private final Context context;
    /**
     * Set by the first finish or error, so the listener fires at most once; if an error comes
     * first, it never fires.
     */
    private boolean loaded = false;

    public WebAdClient(final AdLoadListener listener, final Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens through ACTION_VIEW in another app, and returning true keeps the
        // WebView on the ad page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!loaded) {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!loaded) {
            loaded = true;
        }
    }
}
