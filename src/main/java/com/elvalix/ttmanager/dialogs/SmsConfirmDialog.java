package com.elvalix.ttmanager.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.core.ViewAdapter;
import com.elvalix.ttmanager.R;
import com.elvalix.ttmanager.support.Preferences;

/**
 * Asks before sending the subscription SMS (the stored "smsmessage" to the stored "smscode"),
 * then reports whether it went out to the listener and, as onSmsDismissed, to the adapter.
 * Call init() before show().
 */
public class SmsConfirmDialog extends Dialog {

	public interface Listener {
		void onSendResult(Boolean sent);
	}

	private Activity activity;
	private Listener listener;
	private ViewAdapter adapter;
	private String smsCode;
	private String smsMessage;

	public SmsConfirmDialog(Activity activity, Listener listener) {
		super(activity, R.style.Dialog);
		this.activity = activity;
		this.listener = listener;
		setCancelable(false);
	}

	public void setAdapter(ViewAdapter adapter) {
		this.adapter = adapter;
	}

	/** Reads the SMS that the subscription check stored. */
	public void init() {
		smsCode = Preferences.getInstance(activity).getString("smscode");
		smsMessage = Preferences.getInstance(activity).getString("smsmessage");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_view);
		((TextView) findViewById(R.id.sms_text)).setText(activity.getString(R.string.sms_confirm,
				smsMessage, smsCode));
		findViewById(R.id.okBtt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(send());
			}
		});
		findViewById(R.id.cancelBtt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close(false);
			}
		});
	}

	private boolean send() {
		try {
			SmsManager.getDefault().sendTextMessage(smsCode, null, smsMessage, null, null);
			return true;
		} catch (Exception e) {
			// An empty code or message, or a device that cannot send
			Log.w("SMS", e);
			return false;
		}
	}

	private void close(boolean sent) {
		dismiss();
		if (listener != null) {
			listener.onSendResult(sent);
		}
		if (adapter != null) {
			adapter.onSmsDismissed(sent);
		}
	}
}
