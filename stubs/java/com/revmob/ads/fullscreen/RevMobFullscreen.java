// Stand-in for the RevMob SDK's public full-screen ad (the SDK is not shipped): fetches one ad when
// created; show() opens it in FullscreenActivity once it is loaded.
package com.revmob.ads.fullscreen;

import android.app.Activity;
import android.content.Intent;

import com.revmob.AdListener;
import com.revmob.ads.common.AdLoader;
import com.revmob.ads.fullscreen.data.FullscreenAd;
import com.revmob.ads.fullscreen.data.FullscreenParser;
import com.revmob.link.AdRequestManager;
import com.revmob.link.ResponseCallback;
import com.revmob.util.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RevMobFullscreen implements ResponseCallback {
	private final Activity activity;
	private final AdListener listener;
	private final FullscreenParser parser;
	/** The loaded ad's click link, its key in FullscreenAd's registry; set on the UI thread. */
	private String href;
	private boolean showPending;

	public RevMobFullscreen(Activity activity, AdListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.parser = new FullscreenParser(null, listener);
		AdRequestManager.getInstance().fetchFullscreen(AdUtils.getDeviceInfo(activity), this);
	}

	@Override
	public void onResponse(String response) throws JSONException {
		parser.load(response);
		final String loaded = AdLoader.parseHref(new JSONObject(response).getJSONObject("fullscreen").getJSONArray("links"));
		if (listener != null) listener.onAdReceived();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				href = loaded;
				if (showPending) show();
			}
		});
	}

	@Override
	public void onError(String error) {
		parser.onError(error);
	}

	/** Shows the ad now, or as soon as it is loaded. */
	public void show() {
		showPending = href == null;
		if (href != null && FullscreenAd.find(href) != null) {
			activity.startActivity(new Intent(activity, FullscreenActivity.class).putExtra("href", href));
		}
	}

	/** Drops a pending show and closes the ad if it is on screen. */
	public void hide() {
		showPending = false;
		FullscreenActivity current = FullscreenActivity.shown;
		if (current != null && current.ad != null && current.ad.getHref().equals(href)) {
			current.closeAd();
		}
	}
}
