// Stand-in for the Mobvista SDK's banner refresh (the SDK is not shipped). Runs on the refresh executor:
// while the ad queue is not full it asks the server for an ad it has not loaded yet and queues it; a
// full queue is shown in turn. The result goes to the message handler, and the next run is scheduled.
package com.mobvista.sdk.ad;

import com.mobvista.sdk.AdResponse;
import com.mobvista.sdk.model.AdInfo;
import com.mobvista.sdk.model.BannerAd;
import com.mobvista.sdk.model.TextAd;

final class RefreshTask implements Runnable {
	final BannerView view;

	RefreshTask(BannerView view, byte unused) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (!view.refreshing) {
			return;
		}
		try {
			if (view.adQueue.size() >= AdQueue.maxSize) {
				BannerView.sendResult(view, 200, view.adQueue.next());
			} else {
				AdResponse response = view.adClient.requestAd(BannerView.buildRequest(view));
				if (response.getCode() == 200) {
					AdInfo ad = view.adType.equalsIgnoreCase("banner") ? BannerAd.parse(response.getData()) : TextAd.parse(response.getData());
					if (ad != null) {
						view.adQueue.addAd(ad);
					}
					BannerView.sendResult(view, ad != null ? 200 : 300, ad);
				} else {
					BannerView.sendResult(view, response.getCode(), response.getMessage());
				}
			}
		} catch (Exception e) {
			BannerView.sendResult(view, 500, e.getMessage());
		}
		try {
			if (view.refreshing) {
				view.scheduleRefresh(view.refreshTime);
			}
		} catch (RuntimeException e) {
			// stopped meanwhile: the executor is gone or shut down
		}
	}
}
