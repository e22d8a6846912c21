// Stand-in for the Mobvista SDK's BannerAd (the SDK is not shipped): {"image_url", "click_url"} besides AdInfo's.
package com.mobvista.sdk.model;

import org.json.JSONObject;

public class BannerAd extends AdInfo {
	private final String imageUrl;
	private final String clickUrl;

	protected BannerAd(JSONObject data) {
		super(data);
		imageUrl = link(data, "image_url");
		clickUrl = link(data, "click_url");
	}

	/** Null for no data or no image. */
	public static BannerAd parse(JSONObject data) {
		return data == null || !data.has("image_url") ? null : new BannerAd(data);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}
}
