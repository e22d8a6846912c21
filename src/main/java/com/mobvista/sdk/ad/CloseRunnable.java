/*
 * Tells the loader's listener, if any, that no ad is available.
 */
package com.mobvista.sdk.ad;

final class CloseRunnable implements Runnable {
	final AdLoader loader;

	CloseRunnable(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (this.loader.listener != null) {
			this.loader.listener.onNoAd();
		}

	}
}
