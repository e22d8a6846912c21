// Stand-in for the RevMob SDK's ad load listener (the SDK is not shipped).
package com.revmob.ads.common;

import com.revmob.link.LinkData;

public interface AdLoadListener {
	void onAdLoaded(LinkData ad);
}
