// Stand-in for the Mobvista SDK's banner error callback (the SDK is not shipped).
package com.mobvista.sdk.ad;

import com.mobvista.sdk.AdError;

final class BannerErrorRunnable implements Runnable {
	final BannerView view;
	private final AdError error;

	BannerErrorRunnable(BannerView view, AdError error) {
		this.view = view;
		this.error = error;
	}

	@Override
	public final void run() {
		if (view.adListener != null) {
			view.adListener.onAdError(error);
		}
	}
}
