// Stand-in for the RevMob SDK's Refreshable (the SDK is not shipped): views redrawn on rotation.
package com.revmob.ads.fullscreen.control;

public interface Refreshable {
	void refresh();
}
