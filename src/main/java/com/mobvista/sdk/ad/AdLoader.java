/*
 * Requests full-screen or overlay ads off the main thread. Each request stores its options on the
 * loader and schedules a FetchRunnable on a two-thread pool. The fetch answers through
 * resultHandler, an AdHandler, which posts listener runnables to mainHandler. Both handlers bind
 * to the looper of the thread that builds the loader, so that thread needs a looper, normally the
 * main thread.
 */
package com.mobvista.sdk.ad;

import android.content.Context;
import android.os.Handler;

import com.mobvista.sdk.AdClient;
import com.mobvista.sdk.AdType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdLoader {
	AdListener listener;
	Context context;
	String userAgent;
	AdClient adClient;
	com.mobvista.sdk.util.DeviceInfo deviceInfo;
	com.mobvista.sdk.util.LocationHelper locationProvider;
	com.mobvista.sdk.util.NetworkHelper networkInfo;
	com.mobvista.sdk.AppInfo appInfo;
	/**
	 * Two threads let two fetches overlap. A fetch reads color and style when it runs, so a later
	 * request can change the options an earlier one sends.
	 */
	private ScheduledExecutorService executor = Executors
			.newScheduledThreadPool(2);
	final Handler mainHandler = new Handler();
	Handler resultHandler = new AdHandler(this);
	String color;
	String style;
	OverlayView overlayView;

	public AdLoader(Context context) {
		this.context = context;
		this.adClient = new AdClient();
		deviceInfo = new com.mobvista.sdk.util.DeviceInfo(context);
		locationProvider = new com.mobvista.sdk.util.LocationHelper(
				context);
		networkInfo = new com.mobvista.sdk.util.NetworkHelper(context);
		appInfo = new com.mobvista.sdk.AppInfo(context);
		this.userAgent = com.mobvista.sdk.util.DeviceInfo.getUserAgent(context);
	}

	private void fetchAd(AdType adType) {
		this.executor.schedule(new FetchRunnable(this, adType), 0,
				TimeUnit.SECONDS);
	}

	public void requestAd() {
		// Passing no listener means this request gets no ready, no-ad or error callback.
		requestFullScreen(null, null, null);
	}

	public void requestOverlay(AdListener listener) {
		// The overlay view is built once and reused by later overlay requests.
		if (overlayView == null)
			overlayView = new OverlayView(this.context);
		fetchAd(AdType.overlay);
	}

	public void requestFullScreen(String color, String style,
			AdListener adListener) {
		this.color = color;
		this.style = style;
		this.listener = adListener;
		fetchAd(AdType.full_screen);
	}

}
