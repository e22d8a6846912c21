// Stand-in for the Mobvista SDK's banner ready callback (the SDK is not shipped).
package com.mobvista.sdk.ad;

final class BannerReadyRunnable implements Runnable {
	final BannerView view;

	BannerReadyRunnable(BannerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.adListener != null) {
			view.adListener.onAdReady();
		}
	}
}
