/*
 * One click listener serves both buttons and tells them apart by view id, and only OK stores the
 * rated flag and opens the store page. The dialog stays cancelable, as a Dialog is by default.
 * Closing it with back skips the listener, so the caller is not told.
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
import com.elvalix.ttmanager.services.ActionLauncher;
import com.elvalix.ttmanager.support.Preferences;

/**
 * Asks for a rating on leaving. OK marks the app rated and opens its store page; either button
 * then calls the listener, which lets the caller leave.
 */
public class RateDialog extends Dialog {

	public interface Listener {
		void onRate();
	}

	private Activity activity;
	private String message;
	private Listener listener;

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cancel button skips this block and only closes the dialog.
			if (v.getId() == AppResourceIds.Id.okBtt) {
				// The rated flag is stored before the store page opens.
				Preferences.getInstance(activity).setRate(true);
				// A market: address for this app's own package, handled by a store app.
				ActionLauncher.openUrl(activity, "market://details?id=" + activity.getPackageName());
			}
			// The dialog is dismissed before the listener runs, so it is already gone when the
			// caller leaves.
			RateDialog.this.dismiss();
			// The listener is optional; without one, both buttons only close the dialog.
			if (listener != null) {
				listener.onRate();
			}
		}
	};

	public RateDialog(Activity activity) {
		super(activity, AppResourceIds.Style.Dialog);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(AppResourceIds.Color.Transparent);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogView = ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
				.inflate(AppResourceIds.Layout.update_view, null);
		((TextView) dialogView.findViewById(AppResourceIds.Id.loading_title)).setText(message);
		dialogView.findViewById(AppResourceIds.Id.okBtt).setOnClickListener(buttonListener);
		dialogView.findViewById(AppResourceIds.Id.cancelBtt).setOnClickListener(buttonListener);
		addContentView(dialogView, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Read once in onCreate, so it must be set before the first show.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
}
