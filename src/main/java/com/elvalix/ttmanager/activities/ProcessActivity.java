/*
 * Shows a notification's optional text in a NotifyDialog, then opens the notification's
 * destination and finishes. The finish happens in both the dialog path and the direct path.
 */
package com.elvalix.ttmanager.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.elvalix.ttmanager.dialogs.NotifyDialog;
import com.elvalix.ttmanager.services.ActionLauncher;

/**
 * Opened from a server notification: shows its dialog text, if any, then goes to its destination,
 * a web address, or else the app itself.
 */
public class ProcessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String dialog = getIntent().getStringExtra("dialog");
		// An empty text counts as no text, so the destination opens at once.
		if (dialog == null || dialog.equals("")) {
			openDestination();
			return;
		}
		NotifyDialog notifyDialog = new NotifyDialog(this);
		notifyDialog.setDialogTitle(dialog);
		notifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The destination opens only after the user closes the dialog with OK.
				openDestination();
			}
		});
		notifyDialog.show();
	}

	private void openDestination() {
		String destination = getIntent().getStringExtra("destination");
		// startsWith("http") also covers https addresses; any other value, or no extra, opens the
		// app instead.
		if (destination != null && destination.startsWith("http")) {
			ActionLauncher.openUrl(this, destination);
		} else {
			Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// The launch intent is null when the package has no launcher activity, and then
			// nothing opens.
			if (launch != null) {
				startActivity(launch);
			}
		}
		finish();
	}
}
