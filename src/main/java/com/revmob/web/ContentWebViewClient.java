/*
 * WebViewClient that hands URL-override decisions and page-finished events to an optional
 * NavigationListener and reports load errors to an optional AdListener. Either argument may be
 * null.
 */
package com.revmob.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.revmob.AdListener;

public class ContentWebViewClient extends WebViewClient {
    private AdListener errorCallback;
    private NavigationListener navigationListener;

    /**
     * Implemented by callers that decide which URLs they handle themselves and that want to know
     * when a page finishes loading.
     */
    public interface NavigationListener {
        public boolean shouldOverrideUrl(WebView view, String url);

        public void onPageLoaded(WebView view, String url);
    }

    public ContentWebViewClient(AdListener errorCallback,
                                NavigationListener navigationListener) {
        this.errorCallback = errorCallback;
        this.navigationListener = navigationListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL itself. Without a listener, the
        // default WebViewClient behaviour applies.
        return navigationListener != null ? navigationListener.shouldOverrideUrl(
                view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (errorCallback != null)
            errorCallback.onAdFailed("Content was not loaded");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (navigationListener != null)
            navigationListener.onPageLoaded(view, url);
    }
}
