// Stand-in for the Mobvista SDK's banner load handler (the SDK is not shipped); BannerView sends it nothing.
package com.mobvista.sdk.ad;

import android.os.Handler;

final class BannerLoadHandler extends Handler {
	final BannerView view;

	BannerLoadHandler(BannerView view) {
		this.view = view;
	}
}
