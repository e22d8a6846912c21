/*
 * A ConfiguredWebView that satisfies Refreshable with a refresh that does nothing, so web content
 * and the image layout can be handled through the same interface.
 */
package com.revmob.ads.fullscreen.control;

import android.content.Context;

import com.revmob.web.ConfiguredWebView;
import com.revmob.web.ContentWebViewClient;

public class FullscreenWebView extends ConfiguredWebView implements Refreshable {

	public FullscreenWebView(Context context, ContentWebViewClient webViewClient) {
		super(context, webViewClient);
	}

	public FullscreenWebView(Context context, String url, String data, ContentWebViewClient webViewClient) {
		super(context, url, data, webViewClient);
	}

	@Override
	public void refresh() {}

}
