package com.elvalix.ttmanager.config;

import android.content.Context;

import com.elvalix.ttmanager.R;

/** The backend's addresses, all under the one setting, the string resource server_url. */
public class ServerConfig {

	/** The base URL, ending in "/". */
	public static String getServerUrl(Context context) {
		return context.getString(R.string.server_url);
	}

	/** The WAP page; the presenter's buildCastUrl gives its parameters. */
	public static String getWapService(Context context) {
		return getServerUrl(context) + "wap";
	}
}
