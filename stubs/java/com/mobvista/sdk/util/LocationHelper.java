// Stand-in for the Mobvista SDK's LocationHelper (the SDK is not shipped).
package com.mobvista.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {
	private final Context context;

	public LocationHelper(Context context) {
		this.context = context;
	}

	/** The newest last-known fix of the enabled providers; null without one or without permission. */
	public Location getLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
		}
		return best;
	}
}
