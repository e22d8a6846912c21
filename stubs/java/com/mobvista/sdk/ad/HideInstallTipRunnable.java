// Stand-in for the Mobvista SDK's install prompt timer (the SDK is not shipped): replaces the prompt
// with the ad banner and starts its refresh, which window visibility does not drive in this case.
package com.mobvista.sdk.ad;

final class HideInstallTipRunnable implements Runnable {
	final BannerView view;

	HideInstallTipRunnable(BannerView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.initWebView();
		view.visible = true;
		view.startRefresh();
	}
}
