// Stand-in for Google Mobile Ads' InterstitialAd (public SDK name): no network. loadAd makes the ad
// ready (onAdLoaded); show opens a full-screen placeholder (onAdOpened) that the user closes with a
// tap or back (onAdClosed). Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class InterstitialAd {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId == null || adUnitId.isEmpty()) {
					// 1: an invalid request
					if (listener != null) listener.onAdFailedToLoad(1);
					return;
				}
				loaded = true;
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				TextView view = new TextView(context);
				view.setText("Ad");
				view.setGravity(Gravity.CENTER);
				view.setTextColor(Color.WHITE);
				view.setBackgroundColor(0xFF546E7A);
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
						if (listener != null) listener.onAdClosed();
					}
				});
				dialog.show();
				if (listener != null) listener.onAdOpened();
			}
		});
	}
}
