// Stand-in for the Mobvista SDK's rich media view (the SDK is not shipped): shows a RichMediaAd; a link
// followed in it is opened outside, once its redirects are resolved, and ends the ad through callback.
package com.mobvista.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.mobvista.sdk.model.RichMediaAd;

final class RichMediaWebView extends WebView {
	final Context context;
	final Callback callback;
	final Handler handler;
	final RichMediaAd adInfo;

	RichMediaWebView(Context context, RichMediaAd adInfo, Callback callback) {
		super(context);
		this.context = context;
		this.adInfo = adInfo;
		this.callback = callback;
		this.handler = new UrlHandler(this);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new RichMediaWebViewClient(this, (byte) 0));
		if (adInfo.getHtml() != null) {
			loadDataWithBaseURL(adInfo.getUrl(), adInfo.getHtml(), "text/html", "utf-8", null);
		} else {
			loadUrl(adInfo.getUrl());
		}
	}
}
