// Stand-in for the Chartboost SDK's Chartboost entry class (public SDK name): no network. Caching a
// rewarded video marks its location ready (didCacheRewardedVideo); showing it opens a full-screen
// placeholder (willDisplayVideo, didDisplayRewardedVideo) that the user closes with a tap or back
// (didDismissRewardedVideo, didCloseRewardedVideo). Callbacks come on the main thread.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> cachedVideos = new HashSet<String>();
	private static Activity activity;
	private static ChartboostDelegate delegate;

	private Chartboost() {
	}

	public static void startWithAppId(Activity hostActivity, String appId, String appSignature) {
		activity = hostActivity;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity hostActivity) {
		activity = hostActivity;
	}

	public static void onStart(Activity hostActivity) {
		activity = hostActivity;
	}

	public static void cacheRewardedVideo(final String location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cachedVideos.add(location);
				if (delegate != null) delegate.didCacheRewardedVideo(location);
			}
		});
	}

	public static void showRewardedVideo(final String location) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!cachedVideos.contains(location) || activity == null) {
					if (delegate != null)
						delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
					return;
				}
				if (delegate != null && !delegate.shouldDisplayRewardedVideo(location)) return;
				cachedVideos.remove(location);
				if (delegate != null) delegate.willDisplayVideo(location);
				showPlaceholder(location);
				if (delegate != null) delegate.didDisplayRewardedVideo(location);
			}
		});
	}

	private static void showPlaceholder(final String location) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(activity);
		view.setText("Video ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFF37474F);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (delegate != null) {
					delegate.didDismissRewardedVideo(location);
					delegate.didCloseRewardedVideo(location);
				}
			}
		});
		dialog.show();
	}
}
