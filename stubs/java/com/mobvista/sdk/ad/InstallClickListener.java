// Stand-in for the Mobvista SDK's install button listener (the SDK is not shipped): installs the APK
// whose path is the button's tag.
package com.mobvista.sdk.ad;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {
	final BannerView view;

	InstallClickListener(BannerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View button) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File((String) button.getTag())), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
