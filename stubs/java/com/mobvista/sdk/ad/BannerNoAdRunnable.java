// Stand-in for the Mobvista SDK's banner no-ad callback (the SDK is not shipped).
package com.mobvista.sdk.ad;

final class BannerNoAdRunnable implements Runnable {
	final BannerView view;

	BannerNoAdRunnable(BannerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.adListener != null) {
			view.adListener.onNoAd();
		}
	}
}
