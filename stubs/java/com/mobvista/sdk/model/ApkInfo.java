// Stand-in for the Mobvista SDK's ApkInfo (the SDK is not shipped): a downloaded APK.
package com.mobvista.sdk.model;

import android.graphics.drawable.Drawable;

public class ApkInfo {
	private final String packageName;
	private final Drawable icon;
	private final CharSequence label;
	private final String path;

	public ApkInfo(String packageName, Drawable icon, CharSequence label, String path) {
		this.packageName = packageName;
		this.icon = icon;
		this.label = label;
		this.path = path;
	}

	public String getPackageName() {
		return packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public CharSequence getLabel() {
		return label;
	}

	public String getPath() {
		return path;
	}
}
