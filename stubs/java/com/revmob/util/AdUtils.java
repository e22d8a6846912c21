// Stand-in for the RevMob SDK's device info helper (the SDK is not shipped).
package com.revmob.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class AdUtils {

	/** A new object each call: the request body of ad fetches and impressions. */
	public static JSONObject getDeviceInfo(Activity activity) {
		JSONObject info = new JSONObject();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		try {
			info.put("model", Build.MODEL);
			info.put("os_version", Build.VERSION.RELEASE);
			info.put("android_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
			info.put("locale", Locale.getDefault().toString());
			info.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
		} catch (JSONException e) {
		}
		return info;
	}
}
