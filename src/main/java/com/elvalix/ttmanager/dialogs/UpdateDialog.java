/*
 * A non-cancelable dialog that offers an update, with OK and Cancel buttons. Its URL and message
 * come from the setters or from a JSON config passed to loadConfig, which must happen before the
 * first show, because onCreate reads the message once. OK opens the URL through ActionLauncher,
 * Cancel does not, and both close the dialog and, by default, finish the owning activity.
 */
package com.elvalix.ttmanager.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.ResultListener;
import com.elvalix.ttmanager.services.ActionLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialog extends Dialog {

	private Activity activity;
	private View dialogView;
	private TextView titleView;
	private JSONObject config;
	private String url;
	private String message;
	private int margin = 50;
	/**
	 * Defaults to true, so either button also finishes the activity unless setFinishOnClose(false)
	 * is called.
	 */
	private boolean finishOnClose = true;
	private ResultListener resultListener;

	private android.view.View.OnClickListener okListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The URL is opened before the activity is finished and the dialog dismissed.
			ActionLauncher.openUrl(UpdateDialog.this.activity, url);
			if (UpdateDialog.this.finishOnClose) {
				UpdateDialog.this.activity.finish();
			}
			UpdateDialog.this.dismiss();
		}
	};

	private android.view.View.OnClickListener cancelListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (UpdateDialog.this.finishOnClose)
				UpdateDialog.this.activity.finish();
			UpdateDialog.this.dismiss();
		}
	};

	public UpdateDialog(Activity activity) {
		super(activity, AppResourceIds.Style.Dialog);
		this.activity = activity;

		// The margin is parsed from a string resource and throws NumberFormatException if it is
		// not an integer.
		this.margin = Integer.parseInt(this.activity
				.getString(AppResourceIds.StringRes.dialog_magnin));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(
				AppResourceIds.Color.Transparent);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Back presses and outside touches do not dismiss the dialog, so it closes only through
		// its two buttons.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialogView = ((LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				AppResourceIds.Layout.update_view, null);

		final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		final Button okButton = (Button) dialogView
				.findViewById(AppResourceIds.Id.okBtt);
		okButton.setOnClickListener(okListener);

		final Button cancelBtt = (Button) dialogView
				.findViewById(AppResourceIds.Id.cancelBtt);
		cancelBtt.setOnClickListener(cancelListener);

		titleView = (TextView) dialogView
				.findViewById(AppResourceIds.Id.loading_title);
		// The message is copied once here, so setDialogMessage or loadConfig must be called before
		// the first show.
		titleView.setText(message);

		addContentView(dialogView, dialogParams);

		Point size = getScreenSize(activity);
		android.view.WindowManager.LayoutParams attributes = getWindow()
				.getAttributes();
		// Width is the screen width minus the margin on both sides. For example, 720 - 2 * 50
		// gives 620.
		attributes.width = size.x - 2 * margin;
		getWindow().setAttributes(attributes);

	}

	public void setFinishOnClose(boolean finishOnClose) {
		this.finishOnClose = finishOnClose;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDialogMessage(String message) {
		this.message = message;
	}

	public void loadConfig(JSONObject config) {
		this.config = config;
		parseConfig(config);
	}
	
	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}
	

	private void parseConfig(JSONObject config) {
		try {
			// A missing or non-string "url" key leaves the previously set URL unchanged and only
			// prints the stack trace.
			this.url = config.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			this.message = config.getString("dialog");
		} catch (JSONException e) {
			// Without a "dialog" key the message falls back to the sample_update_content string
			// resource.
			this.message = activity
					.getString(AppResourceIds.StringRes.sample_update_content);
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public Point getScreenSize(Context context) {
		Point size = new Point();
		// From Honeycomb MR2 onward Display.getSize is used. Earlier versions read width and
		// height separately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getSize(size);
		} else {
			size.x = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			size.y = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight();
		}
		return size;
	}

}
