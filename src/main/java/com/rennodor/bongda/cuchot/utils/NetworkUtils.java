/*
 * Reports whether any network is connected, checking Wi-Fi, then mobile, then the active network.
 * A null context gives false.
 */
package com.rennodor.bongda.cuchot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isConnected())
			return true;

		NetworkInfo info = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info != null && info.isConnected())
			return true;

		// Reached only when neither Wi-Fi nor mobile info is connected.
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			if (network.isConnected()) {
				return true;
			} else {
				return false;
			}

		}
		return false;

	}
}
