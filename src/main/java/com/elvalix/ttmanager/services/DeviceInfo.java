package com.elvalix.ttmanager.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.elvalix.ttmanager.AppResourceIds;
import com.rennodor.bongda.cuchot.utils.Md5Hash;

public class DeviceInfo {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	// The app's part of the auth token: package name and version name joined by a colon.
	public static String appIdentity(String versionName, String packageName) {
		return packageName + ":" + versionName;
	}

	public static String md5Hex(String s) {
		try {
			return Md5Hash.md5(s);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The icon of the SIM's operator, by its MCC+MNC (Mobifone 45201, Vinaphone 45202, Viettel
	 * 45204); any other SIM gets the default type1 icon.
	 */
	public static int getOperatorIcon(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		if ("45201".equals(operator)) {
			return AppResourceIds.Drawable.ic_icon_type2_mb;
		} else if ("45202".equals(operator)) {
			return AppResourceIds.Drawable.ic_icon_type2_vn;
		} else if ("45204".equals(operator)) {
			return AppResourceIds.Drawable.ic_icon_type2_vt;
		}
		return AppResourceIds.Drawable.ic_icon_type1;
	}
}
