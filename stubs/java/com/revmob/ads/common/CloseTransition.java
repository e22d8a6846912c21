// Stand-in for the RevMob SDK's CloseTransition (the SDK is not shipped): effects that take an ad out.
package com.revmob.ads.common;

public class CloseTransition extends Transition {
	public CloseTransition() {
		super(false);
	}
}
