/*
 * Close controller for web content. #close and the skip suffix dismiss, and any other navigation
 * runs the click path.
 */
package com.revmob.ads.fullscreen.control;

import android.webkit.WebView;

import com.revmob.ads.fullscreen.FullscreenActivity;
import com.revmob.web.ContentWebViewClient;

public class WebCloseController extends FullscreenController implements ContentWebViewClient.NavigationListener  {

	public WebCloseController(FullscreenActivity activity) {
		super(activity);
	}

	/**
	 * Left empty, so requestClose here marks the ad closed and reports the click without finishing
	 * the activity.
	 */
	@Override
	public void closeActivity() {
	}

	@Override
	public boolean shouldOverrideUrl(WebView webView, String url) {
		if(url.endsWith("#close") || url.endsWith("inneractive-skip")) {
			return dismiss();
		}
		// Returns false after reporting the click.
		requestClose();
		return false;
	}

	@Override
	public void onPageLoaded(WebView webView, String url) {
		activity.onContentLoaded();
	}
}
