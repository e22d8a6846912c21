// Stand-in for the Mobvista SDK's DownloadInfo (the SDK is not shipped): APKs found on the device.
package com.mobvista.sdk;

import com.mobvista.sdk.model.ApkInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {
	private final List<ApkInfo> apks = new ArrayList<ApkInfo>();

	public void add(ApkInfo apk) {
		apks.add(apk);
	}

	public int getApkCount() {
		return apks.size();
	}

	/** The first APK found, or null. */
	public ApkInfo getApkInfo() {
		return apks.isEmpty() ? null : apks.get(0);
	}
}
