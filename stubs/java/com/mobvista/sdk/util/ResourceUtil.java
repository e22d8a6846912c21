// Stand-in for the Mobvista SDK's ResourceUtil (the SDK is not shipped): the app's resources by name.
package com.mobvista.sdk.util;

import android.content.Context;

public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
