/*
 * Turns fetch results into UI actions and listener calls on the thread whose looper this handler
 * uses. Message 200 carries a parsed ad, 300 means no ad, and 500 means an error with optional
 * text in obj. Each case posts a listener runnable to the loader's mainHandler, so the callback
 * runs after this message has been handled.
 */
package com.mobvista.sdk.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobvista.sdk.AdError;

final class AdHandler extends Handler {
	final AdLoader loader;

	AdHandler(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 200) {
			com.mobvista.sdk.model.AdInfo adInfo = (com.mobvista.sdk.model.AdInfo) msg.obj;

			// excute ReadyRunnable
			this.loader.mainHandler.post(new ReadyRunnable(loader));
			// ReadyRunnable was posted above, so onAdReady runs after the activity start or the
			// overlay show below.
			if (adInfo instanceof com.mobvista.sdk.model.RichMediaAd) {
				Intent intent = new Intent(this.loader.context,
						RichMediaActivity.class);
				intent.putExtra("richmedia_ad",
						(com.mobvista.sdk.model.RichMediaAd) adInfo);

				try {
					this.loader.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// A missing manifest entry is only logged, and the ready callback has already
					// been posted.
					Log.w("MobvistaSDK",
							"Could not handle intent action: "
									+ intent.getAction()
									+ ". Perhaps you forgot to declare com.mobvista.sdk.ad.RichMediaActivity in your Android manifest file.");
				}
			} else if (adInfo instanceof com.mobvista.sdk.model.OverlayAd) {
				this.loader.overlayView
						.setAd((com.mobvista.sdk.model.OverlayAd) adInfo);
				this.loader.overlayView.show();
			}
		} else if (msg.what == 300) {
			this.loader.mainHandler.post(new CloseRunnable(this.loader));
		} else if (msg.what == 500) {
			AdError error = new AdError();
			error.setCode(500);
			// A null obj, as from a failed fetch whose exception had no message, gets the fallback
			// text.
			error.setMessage(msg.obj == null ? "unkonw error" : msg.obj.toString());
			this.loader.mainHandler.post(new ErrorRunnable(this.loader, error));
		}

	}
}
