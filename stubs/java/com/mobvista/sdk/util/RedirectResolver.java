// Stand-in for the Mobvista SDK's RedirectResolver (the SDK is not shipped): follows a link's redirects
// on a background thread.
package com.mobvista.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobvista.sdk.AdClient;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class RedirectResolver {

	/**
	 * Sends the handler message 1 with the list of URLs passed through, the given one first. Up to 10
	 * HTTP redirects are followed, without loading their target; a link that is not http(s), such as
	 * market:, or a failed request ends the list.
	 */
	public static void resolve(final Handler handler, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> urls = new ArrayList<String>();
				urls.add(url);
				String current = url;
				try {
					while (urls.size() <= 10 && current.startsWith("http")) {
						HttpURLConnection connection = AdClient.open(current);
						connection.setInstanceFollowRedirects(false);
						int code = connection.getResponseCode();
						String location = connection.getHeaderField("Location");
						connection.disconnect();
						if (code / 100 != 3 || location == null) {
							break;
						}
						current = new URI(current).resolve(location).toString();
						urls.add(current);
					}
				} catch (Exception e) {
					Log.w("MobvistaSDK", "Redirect not resolved: " + current, e);
				}
				handler.sendMessage(Message.obtain(handler, 1, urls));
			}
		}).start();
	}
}
