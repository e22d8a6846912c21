package com.elvalix.ttmanager.services;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActionLauncher {

	/**
	 * Opens the url in whatever app views it (browser or store).
	 */
	public static void openUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
