// Stand-in for the RevMob SDK's banner states (the SDK is not shipped).
package com.revmob.ads.common;

public enum BannerState {
	CREATED, LOADED, DISPLAYED, HIDDEN, CLOSED
}
