// Stand-in for the Mobvista SDK's ImageAdRequest (the SDK is not shipped): the request for banner and
// overlay ads, which also sends the ids of the ads already loaded ("loadedads").
package com.mobvista.sdk.ad;

import android.os.Build;

import com.mobvista.sdk.AdRequest;
import com.mobvista.sdk.AdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ImageAdRequest extends AdRequest {
	private List loadedAds;

	public ImageAdRequest() {
		this(AdType.banner);
	}

	public ImageAdRequest(AdType adType) {
		this.setAdType(adType);
	}

	public final void setLoadedAds(List loadedAds) {
		this.loadedAds = loadedAds;
	}

	@Override
	public final String toJson() {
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
			object.put("loadedads", loadedAds == null ? null : new JSONArray(loadedAds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
