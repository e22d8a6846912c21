/*
 * A text banner request. It fixes the ad type to text and writes the common fields as flat JSON,
 * with the same keys as the full-screen request minus color and style.
 */
package com.mobvista.sdk.ad;

import android.os.Build;

import com.mobvista.sdk.AdRequest;
import com.mobvista.sdk.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextAdRequest extends AdRequest {

	public TextAdRequest() {
		this.setAdType(AdType.text);
	}

	@Override
	public final String toJson() {
		// Both return paths give the same string. After a JSONException it holds only the fields
		// put before the failure.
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
			object.put("sign", this.getSign());
			object.put("mac", this.getMac());
			object.put("orientation", this.getOrientation());
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

}
