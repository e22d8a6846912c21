// Stand-in for the Mobvista SDK's RichMediaAd (the SDK is not shipped): a full-screen page, its markup
// "html" (shown with "url" as base) or else the page at "url", besides AdInfo's fields.
package com.mobvista.sdk.model;

import org.json.JSONObject;

public class RichMediaAd extends AdInfo {
	private final String html;
	private final String url;

	private RichMediaAd(JSONObject data) {
		super(data);
		html = data.optString("html", null);
		url = link(data, "url");
	}

	/** Null for no data or neither markup nor page. */
	public static RichMediaAd parse(JSONObject data) {
		return data == null || !(data.has("html") || data.has("url")) ? null : new RichMediaAd(data);
	}

	public String getHtml() {
		return html;
	}

	public String getUrl() {
		return url;
	}
}
