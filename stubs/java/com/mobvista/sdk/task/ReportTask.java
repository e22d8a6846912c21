// Stand-in for the Mobvista SDK's ReportTask (the SDK is not shipped): a tracking GET (impression or
// click) whose reply is not used.
package com.mobvista.sdk.task;

import android.util.Log;

import com.mobvista.sdk.AdClient;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ReportTask implements Runnable {
	private final String url;

	public ReportTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		if (url == null) {
			return;
		}
		try {
			HttpURLConnection connection = AdClient.open(url);
			connection.setInstanceFollowRedirects(false);
			Log.d("MobvistaSDK", "report " + url + ": " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			Log.w("MobvistaSDK", "report failed: " + url, e);
		}
	}
}
