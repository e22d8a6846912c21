/*
 * A simple message dialog with a title, a subtitle and one OK button that dismisses it, sized to
 * the screen width minus a margin on each side. Texts must be set with the setters before the
 * dialog is first shown, because onCreate copies them into the views only once.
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

public class MessageDialog extends Dialog {

	private Activity activity;
	private View dialogView;
	private TextView titleView;
	private String titleText;
	private String subtitleText;
	private int margin = 50;

	private android.view.View.OnClickListener okListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MessageDialog.this.dismiss();
		}
	};

	public MessageDialog(Activity activity) {
		super(activity, AppResourceIds.Style.Dialog);
		this.activity = activity;
		// The margin comes from a string resource and is parsed as an integer. A non-numeric value
		// throws NumberFormatException.
		margin = Integer.parseInt(this.activity.getString(AppResourceIds.StringRes.dialog_magnin));
		// Window features must be requested before content is added, so this runs in the
		// constructor rather than in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(AppResourceIds.Color.Transparent);
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.dialogView = ((LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(AppResourceIds.Layout.tks_dialog, null);

		final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		this.titleView = (TextView) this.dialogView.findViewById(AppResourceIds.Id.loading_title);
		// The fields are read here, so setter calls made after the first show do not update the
		// views.
		this.titleView.setText(this.titleText);

		final TextView subtitleView = (TextView) this.dialogView.findViewById(AppResourceIds.Id.header_subtitle);
		subtitleView.setText(this.subtitleText);

		final Button okButton = (Button) this.dialogView.findViewById(AppResourceIds.Id.okBtt);
		okButton.setOnClickListener(this.okListener);

		this.addContentView(this.dialogView, dialogParams);

		Point size = this.getScreenSize(activity);
		android.view.WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
		// Example: on a screen 1080 pixels wide with a margin of 50, the dialog is 1080 - 100 =
		// 980 pixels wide.
		attributes.width = size.x - 2 * (this.margin);
		this.getWindow().setAttributes(attributes);
    }

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setSubtitleText(String subtitleText) {
		this.subtitleText = subtitleText;
	}

	@SuppressLint("NewApi")
	public Point getScreenSize(Context context) {
		Point size = new Point();
		// From Honeycomb MR2 onward Display.getSize fills the point. Older versions read the
		// separate width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getSize(size);
		} else {
			size.x = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			size.y = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}
		return size;
	}


}
