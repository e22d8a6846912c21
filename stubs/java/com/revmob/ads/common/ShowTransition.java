// Stand-in for the RevMob SDK's ShowTransition (the SDK is not shipped): effects that bring an ad in.
package com.revmob.ads.common;

public class ShowTransition extends Transition {
	public ShowTransition() {
		super(true);
	}
}
