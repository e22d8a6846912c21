// Stand-in for the RevMob SDK's ad listener (the SDK is not shipped): callbacks of banner and full-screen ads.
package com.revmob;

public interface AdListener {
	void onAdReceived();

	void onAdDisplayed();

	void onAdClicked();

	void onAdClosed();

	void onAdFailed(String message);
}
