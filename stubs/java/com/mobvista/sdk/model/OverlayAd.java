// Stand-in for the Mobvista SDK's OverlayAd (the SDK is not shipped): an image ad shown over the screen,
// with the banner's fields.
package com.mobvista.sdk.model;

import org.json.JSONObject;

public class OverlayAd extends BannerAd {

	private OverlayAd(JSONObject data) {
		super(data);
	}

	/** Null for no data or no image. */
	public static OverlayAd parse(JSONObject data) {
		return data == null || !data.has("image_url") ? null : new OverlayAd(data);
	}
}
