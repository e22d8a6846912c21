// Stand-in for the Mobvista SDK's ApkScanner (the SDK is not shipped): finds downloaded APKs of apps
// that are not installed yet.
package com.mobvista.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mobvista.sdk.DownloadInfo;
import com.mobvista.sdk.model.ApkInfo;

import java.io.File;

public class ApkScanner {
	private final Context context;

	public ApkScanner(Context context) {
		this.context = context;
	}

	public void scan(File dir, DownloadInfo out) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		PackageManager manager = context.getPackageManager();
		for (File file : files) {
			PackageInfo info = file.getName().endsWith(".apk") ? manager.getPackageArchiveInfo(file.getPath(), 0) : null;
			if (info == null || info.applicationInfo == null || isInstalled(manager, info.packageName)) {
				continue;
			}
			ApplicationInfo app = info.applicationInfo;
			app.sourceDir = app.publicSourceDir = file.getPath();
			out.add(new ApkInfo(info.packageName, app.loadIcon(manager), app.loadLabel(manager), file.getPath()));
		}
	}

	private static boolean isInstalled(PackageManager manager, String packageName) {
		try {
			manager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
