/*
 * Handles link taps in a rich media web view. It dismisses the ad through the view's callback,
 * then passes the URL to LinkOpener. If LinkOpener declines it, the URL goes to RedirectResolver
 * with the view's handler.
 */
package com.mobvista.sdk.ad;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RichMediaWebViewClient extends WebViewClient {
	final RichMediaWebView webView;

	private RichMediaWebViewClient(RichMediaWebView webView) {
		this.webView = webView;
	}

	RichMediaWebViewClient(RichMediaWebView webView, byte unused) {
		this(webView);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.i("MobvistaSDK", "onReceivedError:errorCode " + errorCode
				+ ",description = " + description + ",failingUrl=" + failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The dismiss is posted, so it runs after this method returns.
		if (this.webView.callback != null) {
			this.webView.handler.post(new DismissRunnable(this));
		}

		if (!com.mobvista.sdk.util.LinkOpener.handle(this.webView.getContext(), url, this.webView.adInfo)) {
			com.mobvista.sdk.util.RedirectResolver.resolve(this.webView.handler, url);
		}

		// Returning true stops the WebView from loading any URL itself.
		return true;
	}
}
