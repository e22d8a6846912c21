/*
 * A full-screen ad request that adds color and style to the common fields and writes them all as
 * one flat JSON object.
 */
package com.mobvista.sdk.ad;

import android.os.Build;

import com.mobvista.sdk.AdRequest;
import com.mobvista.sdk.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullScreenAdRequest extends AdRequest {
	private String color;
	private String style;

	public FullScreenAdRequest(AdType adType) {
		this.setAdType(adType);
	}

	@Override
	public final String toJson() {
		// Keys are the lowercase wire names. A null color or style, as requestAd passes, leaves
		// that key out, because JSONObject.put removes the mapping for a null value.
		JSONObject object = new JSONObject();
		try {
			object.put("appid", this.getAppId());
			object.put("adtype", this.getAdType());
			object.put("networktype", this.getNetworkType());
			object.put("longitude", this.getLongitude());
			object.put("latitude", this.getLatitude());
			object.put("osver", Build.VERSION.RELEASE);
			object.put("sdkver", "1.0.1");
			object.put("imei", this.getImei());
			object.put("language", this.getLanguage());
			object.put("screensize", this.getScreenSize());
			object.put("platform", this.getPlatform());
			object.put("useragent", this.getUserAgent());
			object.put("androidid", this.getAndroidId());
			object.put("timestamp", this.getTimestamp());
			object.put("devicemodel", this.getDeviceModel());
			object.put("color", this.color);
			object.put("style", this.style);
			object.put("sign", this.getSign());
			object.put("mac", this.getMac());
			object.put("orientation", this.getOrientation());
		} catch (JSONException e) {
			// After a JSONException, the fields put so far are still returned as JSON.
			e.printStackTrace();
		}

		return object.toString();
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final void setStyle(String style) {
		this.style = style;
	}
}
