// Stand-in for the RevMob SDK's InstallRegistrar (the SDK is not shipped): remembers that the install was registered.
package com.revmob.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class InstallRegistrar {
	private final SharedPreferences preferences;

	public InstallRegistrar(Activity activity) {
		preferences = activity.getSharedPreferences("revmob_sdk", Context.MODE_PRIVATE);
	}

	public void markInstallRegistered() {
		preferences.edit().putBoolean("install_registered", true).commit();
	}

	public boolean isInstallRegistered() {
		return preferences.getBoolean("install_registered", false);
	}
}
