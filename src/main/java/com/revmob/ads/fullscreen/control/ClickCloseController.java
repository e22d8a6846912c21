/*
 * Maps web page navigation to the fullscreen close flow: a URL ending in #close dismisses, one
 * ending in #click runs the click-and-close path, and a finished page load is reported to the
 * activity.
 */
package com.revmob.ads.fullscreen.control;

import android.webkit.WebView;

import com.revmob.ads.fullscreen.FullscreenActivity;
import com.revmob.web.ContentWebViewClient;

public class ClickCloseController extends FullscreenController implements ContentWebViewClient.NavigationListener  {

	public ClickCloseController(FullscreenActivity activity) {
		super(activity);
	}

	@Override
	public boolean shouldOverrideUrl(WebView webView, String url) {
		// Other URLs also return true.
		boolean skip = true;
		if(url.endsWith("#close")) {
			skip = dismiss();
		}
		else if(url.endsWith("#click")) {
			skip = requestClose();
		}
		return skip;
	}

	@Override
	public void onPageLoaded(WebView webView, String url) {
		activity.onContentLoaded();
	}
}
