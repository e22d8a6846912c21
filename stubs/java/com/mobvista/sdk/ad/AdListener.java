// Stand-in for the Mobvista SDK's ad listener (the SDK is not shipped).
package com.mobvista.sdk.ad;

import com.mobvista.sdk.AdError;

public interface AdListener {
	void onAdReady();

	void onNoAd();

	void onAdError(AdError error);
}
