/*
 * A message dialog that cannot be cancelled. Its setters store the text and the finish flag, which
 * are read later: the text once in onCreate, and the flag on each OK click.
 */
package com.elvalix.ttmanager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvalix.ttmanager.AppResourceIds;

/**
 * One message and one OK button, the only way to close it. OK also finishes the owning activity
 * when finishOnClose is set. The message must be set before the first show().
 */
public class NotifyDialog extends Dialog {

	private Activity activity;
	private String message;
	/**
	 * Read at click time, so it can still be changed while the dialog is showing.
	 */
	private boolean finishOnClose = false;

	private View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The owning activity finishes before the dialog dismisses itself.
			if (NotifyDialog.this.finishOnClose) {
				NotifyDialog.this.activity.finish();
			}
			NotifyDialog.this.dismiss();
		}
	};

	public NotifyDialog(Activity activity) {
		super(activity, AppResourceIds.Style.Dialog);
		this.activity = activity;
		// Window features must be requested before any content is added, so this call stays in the
		// constructor, ahead of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(AppResourceIds.Color.Transparent);
		// The dialog takes the full width and the height of its content.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and added through addContentView; no setContentView is used.
		View dialogView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(AppResourceIds.Layout.tks_dialog, null);
		((TextView) dialogView.findViewById(AppResourceIds.Id.loading_title)).setText(message);
		dialogView.findViewById(AppResourceIds.Id.okBtt).setOnClickListener(okListener);
		addContentView(dialogView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
	}

	public void setDialogTitle(String message) {
		this.message = message;
	}

	public void setFinishOnClose(boolean finishOnClose) {
		this.finishOnClose = finishOnClose;
	}
}
