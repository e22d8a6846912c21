// Stand-in for the RevMob SDK's install data helper (the SDK is not shipped).
package com.revmob.internal;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {

	/** The device info plus the app's package and version. */
	public static JSONObject buildInstallData(Activity activity) {
		JSONObject data = com.revmob.util.AdUtils.getDeviceInfo(activity);
		try {
			data.put("package", activity.getPackageName());
			data.put("version", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (JSONException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
		return data;
	}
}
