// Stand-in for the Mobvista SDK's banner result handler (the SDK is not shipped): on the UI thread,
// 200 shows the ad in msg.obj and reports it, 300 is no ad, 500 an error with the message in msg.obj.
package com.mobvista.sdk.ad;

import android.os.Handler;
import android.os.Message;

import com.mobvista.sdk.AdError;
import com.mobvista.sdk.model.AdInfo;

final class BannerMessageHandler extends Handler {
	final BannerView view;

	BannerMessageHandler(BannerView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 200) {
			view.currentAd = (AdInfo) msg.obj;
			BannerView.renderAd(view, view.currentAd);
			BannerView.reportImpression(view);
			BannerView.postReady(view);
		} else if (msg.what == 300) {
			BannerView.postNoAd(view);
		} else if (msg.what == 500) {
			AdError error = new AdError();
			error.setCode(500);
			error.setMessage(msg.obj == null ? "unknown error" : msg.obj.toString());
			BannerView.postError(view, error);
		}
	}
}
