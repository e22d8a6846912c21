/*
 * A single callback, run when a rich media ad is dismissed.
 */
package com.mobvista.sdk.ad;

interface Callback {
	void onDone();
}
