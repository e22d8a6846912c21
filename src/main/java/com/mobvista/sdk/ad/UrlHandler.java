/*
 * Opens the final URL of a list passed to this handler for a rich media view.
 */
package com.mobvista.sdk.ad;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class UrlHandler extends Handler {
	final RichMediaWebView webView;

	UrlHandler(RichMediaWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Message 1 carries a List of URL strings; an empty list throws.
		if (msg.what == 1) {
			// the last URL of the list is the one to open
			List urls = (List) msg.obj;
			String url = (String) urls.get(urls.size() - 1);
			// LinkOpener.open runs only when handle declines the URL.
			if (!com.mobvista.sdk.util.LinkOpener.handle(this.webView.context, url, this.webView.adInfo)) {
				com.mobvista.sdk.util.LinkOpener.open(this.webView.context, url);
			}
		}
	}
}
