// Stand-in for the Chartboost SDK's CBError (public SDK name): the error kinds its delegate receives.
package com.chartboost.sdk.Model;

public class CBError {

	public enum CBImpressionError {
		/** Show was asked for a location with nothing cached. */
		NO_AD_FOUND
	}

	/** No click is recorded by the stand-in, so no click error occurs. */
	public enum CBClickError {
	}
}
