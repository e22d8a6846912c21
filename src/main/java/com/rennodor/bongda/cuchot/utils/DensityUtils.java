package com.rennodor.bongda.cuchot.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
	private Context context;

	public DensityUtils(Context ct) {
		this.context = ct;
	}

	public int dpToPx(double dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Uses horizontal physical dpi rather than density. At xdpi 320, 10 dp gives 20 px.
		int px = (int) Math.round(dp * (displayMetrics.xdpi / 160f));
		return px;
	}
}
