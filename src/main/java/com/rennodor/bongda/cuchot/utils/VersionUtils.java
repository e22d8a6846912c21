/*
 * True on API levels above GINGERBREAD_MR1, that is 11 and up.
 */
package com.rennodor.bongda.cuchot.utils;

import android.os.Build;

public class VersionUtils {
	public static boolean isSdkAboveTen() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
	}
}
