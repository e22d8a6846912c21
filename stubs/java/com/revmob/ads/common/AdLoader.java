// Stand-in for the RevMob SDK's AdLoader (the SDK is not shipped): turns an ad server reply into an ad.
// An ad object holds "type" ("site" or "app"), "internal" (open inside the app), "follow" (resolve the
// click link's redirects first) and "links", an array of {rel, href}: "click" (where a tap goes),
// "impression" (where a display is reported), and its content links ("image", "html", ...).
package com.revmob.ads.common;

import com.revmob.AdListener;
import com.revmob.link.AdRequestManager;
import com.revmob.link.ResponseCallback;
import com.revmob.web.RevLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdLoader implements ResponseCallback {
	protected AdLoadListener adLoadListener;
	protected AdListener listener;

	public AdLoader(AdLoadListener adLoadListener, AdListener listener) {
		this.adLoadListener = adLoadListener;
		this.listener = listener;
	}

	/** Runs on the request thread, so it may load assets. */
	public abstract void load(String response) throws JSONException;

	@Override
	public void onResponse(String response) throws JSONException {
		load(response);
	}

	@Override
	public void onError(String error) {
		RevLog.warn(error);
		if (listener != null) listener.onAdFailed(error);
	}

	public static String parseType(JSONObject ad) {
		return ad.optString("type", null);
	}

	public static boolean parseRevmobParameter(JSONObject ad) {
		return ad.optBoolean("internal");
	}

	public static boolean parseFollow(JSONObject ad) {
		return ad.optBoolean("follow");
	}

	/** The click link, absolute: it is opened outside the ad server's client. */
	public static String parseHref(JSONArray links) throws JSONException {
		String href = findLink(links, "click");
		return href == null ? null : AdRequestManager.resolve(href);
	}

	/** The ad's rel is its impression link, which AdRequestManager.trackImpression reports to. */
	public static String parseRel(JSONArray links) throws JSONException {
		return findLink(links, "impression");
	}

	/** The href of the first link with this rel, or null. */
	public static String findLink(JSONArray links, String rel) throws JSONException {
		for (int i = 0; i < links.length(); i++) {
			JSONObject link = links.getJSONObject(i);
			if (rel.equals(link.optString("rel"))) {
				return link.optString("href", null);
			}
		}
		return null;
	}
}
