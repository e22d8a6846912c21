package com.mobvista.sdk.ad;

/**
 * Calls onAdReady on the main handler if a listener is set.
 */
final class ReadyRunnable implements Runnable {
	final AdLoader loader;

	ReadyRunnable(AdLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (this.loader.listener != null) {
			this.loader.listener.onAdReady();
		}

	}
}
