// Stand-in for the Mobvista SDK's AdResponse (the SDK is not shipped): the ad server's reply
// {"code": 200 (an ad) | 300 (no ad) | 500 (error), "adtype": ..., "data": {...}, "message": ...}.
package com.mobvista.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse {
	private final int code;
	private final String adType;
	private final JSONObject data;
	private final String message;

	public AdResponse(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply);
		code = json.getInt("code");
		adType = json.optString("adtype", null);
		data = json.optJSONObject("data");
		message = json.optString("message", null);
	}

	public int getCode() {
		return code;
	}

	public String getAdType() {
		return adType;
	}

	public JSONObject getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
