// Stand-in for Vitamio's io.vov.vitamio.LibsChecker (native decoder library check, not served):
// there are no native libraries to check, so the player always counts as ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
