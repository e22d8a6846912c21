/*
 * Collects an activation code in a dialog that cannot be cancelled. Each of its three buttons
 * dismisses the dialog first and then hands off: OK and resend go to the Callback, and cancel goes
 * to the ViewAdapter when one is set.
 */
package com.elvalix.ttmanager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.core.ViewAdapter;
import com.elvalix.ttmanager.R;

/**
 * Takes the activation code from the subscription SMS: submits it or asks to resend the SMS.
 * Cancelling reports onSmsDismissed(false) through the adapter.
 */
public class ActiveCodeDialog extends Dialog {

	public interface Callback {
		void onSubmit(String code);

		void onResend();
	}

	private Callback callback;
	private ViewAdapter adapter;

	public ActiveCodeDialog(Activity activity, Callback callback) {
		super(activity, R.style.Dialog);
		this.callback = callback;
		// Back and outside touches do not close the dialog, so every close goes through one of the
		// buttons.
		setCancelable(false);
	}

	public void setAdapter(ViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activecode_view);
		final EditText codeView = (EditText) findViewById(R.id.activecode_edt);
		findViewById(R.id.okBtt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The code is trimmed; an empty field is still submitted, as "".
				callback.onSubmit(codeView.getText().toString().trim());
			}
		});
		findViewById(R.id.reBtt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onResend();
			}
		});
		findViewById(R.id.cancelBtt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Without setAdapter, cancelling reports nothing to anyone.
				if (adapter != null) {
					adapter.onSmsDismissed(false);
				}
			}
		});
	}
}
