/*
 * Converts density-independent pixels to physical pixels, using the display density of the context
 * given at construction.
 */
package com.rennodor.bongda.cuchot.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
	private Context context;

	public DensityUtils(Context context) {
		this.context = context;
	}

	public int dpToPx(double dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// At density 2 (xhdpi), 10 dp gives 20 px.
		return (int) Math.round(dp * displayMetrics.density);
	}
}
