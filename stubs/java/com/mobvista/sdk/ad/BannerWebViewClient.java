// Stand-in for the Mobvista SDK's banner web client (the SDK is not shipped): a tap on the rendered ad
// reports the click and opens its link.
package com.mobvista.sdk.ad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BannerWebViewClient extends WebViewClient {
	final BannerView view;

	BannerWebViewClient(BannerView view) {
		this.view = view;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		BannerView.onAdClicked(view, url);
		com.mobvista.sdk.util.LinkOpener.open(view.getContext(), url);
		return true;
	}
}
