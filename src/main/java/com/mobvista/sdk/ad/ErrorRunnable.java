/*
 * Delivers an AdError to the loader's listener on mainHandler's thread. Nothing happens when no
 * listener is set.
 */
package com.mobvista.sdk.ad;

import com.mobvista.sdk.AdError;

final class ErrorRunnable implements Runnable {
	final AdLoader loader;
	private final AdError error;

	ErrorRunnable(AdLoader loader, AdError error) {
		this.loader = loader;
		this.error = error;
	}

	@Override
	public final void run() {
		if (this.loader.listener != null) {
			this.loader.listener.onAdError(this.error);
		}

	}
}
