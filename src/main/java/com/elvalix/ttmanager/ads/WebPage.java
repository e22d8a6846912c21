/*
 * Holds either a full URL or a base URL plus a parameter string, and loads the chosen form into a
 * WebView.
 */
package com.elvalix.ttmanager.ads;

import android.util.Log;
import android.webkit.WebView;

public class WebPage {
	private String url;
	private String baseUrl;
	private String params;
	private boolean hasParams;
	
	public WebPage(String url) {
		this.url = url;
		this.hasParams = false;
		this.baseUrl = "";
		this.params = "";
	}
	
	public WebPage(String baseUrl, String params) {
		this.hasParams = true;
		this.baseUrl = baseUrl;
		this.params = params;
	}

	/**
	 * With parameters the two parts are joined directly, with no separator added; a null WebView
	 * loads nothing, and false is returned on every path.
	 */
	public boolean load(WebView webView) {
		if (webView != null) {
			if (this.hasParams) {
				Log.d("TAG", "wapService postData: " + this.baseUrl + this.params);
				webView.loadUrl(this.baseUrl + params);
			} else {
				webView.loadUrl(this.url);
			}
		}

		return false;
	}
}
