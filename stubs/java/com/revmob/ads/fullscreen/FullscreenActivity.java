// Stand-in for the RevMob SDK's full-screen activity (the SDK is not shipped). With the extra "href" it
// shows the registered FullscreenAd of that click link (image, html or DSP content); with "marketURL" it
// shows that site, as LinkOpener asks for internal "site" links.
package com.revmob.ads.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.revmob.AdListener;
import com.revmob.ads.fullscreen.control.ClickCloseController;
import com.revmob.ads.fullscreen.control.FullscreenController;
import com.revmob.ads.fullscreen.control.FullscreenLayout;
import com.revmob.ads.fullscreen.control.FullscreenWebView;
import com.revmob.ads.fullscreen.control.Refreshable;
import com.revmob.ads.fullscreen.control.WebCloseController;
import com.revmob.ads.fullscreen.data.FullscreenAd;
import com.revmob.link.AdRequestManager;
import com.revmob.util.AdUtils;
import com.revmob.web.ContentWebViewClient;
import com.revmob.web.RevLog;

public class FullscreenActivity extends Activity {
	/** The activity on screen, for RevMobFullscreen.hide. */
	static FullscreenActivity shown;

	public FullscreenAd ad;
	public AdListener adListener;
	public View adView;
	private FullscreenController controller;
	private boolean displayed;

	public static boolean canShowFullscreen(Activity activity) {
		return activity.getPackageManager().resolveActivity(new Intent(activity, FullscreenActivity.class), 0) != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String marketUrl = getIntent().getStringExtra("marketURL");
		if (marketUrl != null) {
			WebCloseController webController = new WebCloseController(this);
			controller = webController;
			adView = new FullscreenWebView(this, marketUrl, null, new ContentWebViewClient(null, webController));
		} else {
			ad = FullscreenAd.find(getIntent().getStringExtra("href"));
			if (ad == null) {
				finish();
				return;
			}
			adListener = ad.getListener();
			ClickCloseController clickController = new ClickCloseController(this);
			controller = clickController;
			ContentWebViewClient client = new ContentWebViewClient(adListener, clickController);
			// FullscreenWebView loads its third argument as the page's markup, else its URL
			if (ad.hasDsp()) {
				adView = new FullscreenWebView(this, AdRequestManager.resolve(ad.getDspUrl()), ad.getDspHtml(), client);
			} else if (ad.hasHtml()) {
				adView = new FullscreenWebView(this, AdRequestManager.resolve(ad.getHtml()), ad.getHtmlContent(), client);
			} else {
				adView = new FullscreenLayout(this, ad, clickController);
				onContentLoaded();
			}
			adView.setAnimation(ad.getShowAnimation());
		}
		shown = this;
		setContentView(adView);
	}

	/** The first time the ad's content is up, it counts as displayed. */
	public void onContentLoaded() {
		if (ad != null && !displayed) {
			displayed = true;
			if (adListener != null) adListener.onAdDisplayed();
			AdRequestManager.getInstance().trackImpression(ad.getRel(), AdUtils.getDeviceInfo(this));
		}
	}

	/** A tap uses the ad up; the controller then opens its link and finishes. */
	public void handleAdClick() {
		RevLog.info("Fullscreen clicked");
		FullscreenAd.unregister(ad);
	}

	/** Plays the close animation, then finishes. */
	public void closeAd() {
		FullscreenAd.unregister(ad);
		long duration = 0;
		if (ad != null) {
			Animation animation = ad.getCloseAnimation();
			adView.startAnimation(animation);
			duration = animation.computeDurationHint();
		}
		adView.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, duration);
	}

	@Override
	public void onBackPressed() {
		controller.dismiss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		((Refreshable) adView).refresh();
	}

	@Override
	protected void onDestroy() {
		if (shown == this) shown = null;
		super.onDestroy();
	}
}
