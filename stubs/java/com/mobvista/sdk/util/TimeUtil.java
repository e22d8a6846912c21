// Stand-in for the Mobvista SDK's TimeUtil (the SDK is not shipped).
package com.mobvista.sdk.util;

public class TimeUtil {

	/** Seconds since the epoch. */
	public static long getTimestamp() {
		return System.currentTimeMillis() / 1000;
	}
}
