// Stand-in for the Mobvista SDK's TextAd (the SDK is not shipped): {"text", "click_url"} besides AdInfo's.
package com.mobvista.sdk.model;

import org.json.JSONObject;

public class TextAd extends AdInfo {
	private final String text;
	private final String clickUrl;

	private TextAd(JSONObject data) {
		super(data);
		text = data.optString("text");
		clickUrl = link(data, "click_url");
	}

	/** Null for no data or no text. */
	public static TextAd parse(JSONObject data) {
		return data == null || !data.has("text") ? null : new TextAd(data);
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getText() {
		return text;
	}
}
