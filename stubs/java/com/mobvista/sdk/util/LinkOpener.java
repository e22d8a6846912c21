// Stand-in for the Mobvista SDK's LinkOpener (the SDK is not shipped): opens an ad's links outside the app.
package com.mobvista.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mobvista.sdk.model.AdInfo;

public class LinkOpener {

	/**
	 * Opens a link of the ad that is no web page (market:, tel:, ...) at once and returns true; web
	 * links return false, for the caller to resolve their redirects first.
	 */
	public static boolean handle(Context context, String url, AdInfo ad) {
		if (url == null || url.startsWith("http:") || url.startsWith("https:")) {
			return false;
		}
		open(context, url);
		return true;
	}

	public static void open(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("MobvistaSDK", "No activity opens " + url);
		}
	}
}
