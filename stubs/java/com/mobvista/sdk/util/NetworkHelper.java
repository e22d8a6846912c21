// Stand-in for the Mobvista SDK's NetworkHelper (the SDK is not shipped).
package com.mobvista.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
	private final Context context;

	public NetworkHelper(Context context) {
		this.context = context;
	}

	/** The active network: "wifi", "mobile", "other" or "none". */
	public String getNetworkType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
	}
}
