// Stand-in for Google Mobile Ads' AdRequest (public SDK name). No ad network is asked, so the request
// carries nothing; the test devices are accepted and ignored.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
