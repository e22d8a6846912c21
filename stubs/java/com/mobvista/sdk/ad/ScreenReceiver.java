// Stand-in for the Mobvista SDK's screen receiver (the SDK is not shipped): no banner refresh while the
// screen is off.
package com.mobvista.sdk.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {
	final BannerView view;

	ScreenReceiver(BannerView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			view.stopRefresh();
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && view.visible) {
			view.startRefresh();
		}
	}
}
