// Stand-in for the RevMob SDK's UrlResolver (the SDK is not shipped): follows a link's redirects.
package com.revmob.web;

import com.revmob.link.AdRequestManager;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class UrlResolver {
	private final String url;

	public UrlResolver(String url) {
		this.url = url;
	}

	/**
	 * Blocking. Follows up to 10 HTTP redirects without loading their target, and stops at a link
	 * that is not http(s), such as market:. Null when a request fails.
	 */
	public String resolve() {
		String current = AdRequestManager.resolve(url);
		try {
			for (int i = 0; i < 10 && current.startsWith("http"); i++) {
				HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				int code = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				connection.disconnect();
				if (code / 100 != 3 || location == null) {
					break;
				}
				current = new URI(current).resolve(location).toString();
			}
			return current;
		} catch (Exception e) {
			RevLog.debugWithCause("Link not resolved: " + url, e);
			return null;
		}
	}
}
