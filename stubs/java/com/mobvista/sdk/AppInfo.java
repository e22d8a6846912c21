// Stand-in for the Mobvista SDK's AppInfo (the SDK is not shipped): the app's id and platform, and the
// ad server's address, the app's server_url setting, which ad links are resolved against.
package com.mobvista.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class AppInfo {
	private static String serverUrl;
	private final String appId;

	public AppInfo(Context context) {
		appId = context.getPackageName();
		serverUrl = context.getString(context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
	}

	public String getAppId() {
		return appId;
	}

	public String getPlatform() {
		return "android";
	}

	/** An ad link as an absolute URL; absolute links stay as they are. */
	public static String resolve(String href) {
		try {
			return new URL(new URL(serverUrl), href).toString();
		} catch (MalformedURLException e) {
			return href;
		}
	}
}
