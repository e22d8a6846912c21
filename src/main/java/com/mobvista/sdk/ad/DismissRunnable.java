/*
 * Calls onDone on the rich media view's callback; it is posted only when that callback is set.
 */
package com.mobvista.sdk.ad;

final class DismissRunnable implements Runnable {
	final RichMediaWebViewClient client;

	DismissRunnable(RichMediaWebViewClient client) {
		this.client = client;
	}

	@Override
	public final void run() {
		this.client.webView.callback.onDone();
	}
}
