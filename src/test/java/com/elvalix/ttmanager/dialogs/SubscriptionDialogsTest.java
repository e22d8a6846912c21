/*
 * Exercises SmsConfirmDialog and ActiveCodeDialog by clicking their buttons and recording each
 * callback as a line in events, so a single string comparison checks both the calls and their
 * order. Both dialogs share one ViewAdapter whose listener logs dismissals. setUp stores the SMS
 * code and message in Preferences and clears the shadow SmsManager's last sent message.
 */
package com.elvalix.ttmanager.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.app.core.ViewAdapter;
import com.elvalix.ttmanager.R;
import com.elvalix.ttmanager.support.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDialogsTest {
	private Activity activity;
	private final List<String> events = new ArrayList<String>();
	/**
	 * One adapter serves every dialog in a test, so each dismissal it reports lands in the same
	 * events list.
	 */
	private final ViewAdapter adapter = new ViewAdapter(new ViewAdapter.Listener() {
		@Override
		public void onSmsDismissed(boolean success) {
			events.add("dismissed " + success);
		}
	});

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Preferences.getInstance(activity).putString("smscode", "8055");
		Preferences.getInstance(activity).putString("smsmessage", "BD ON 1001");
		// Clears any message sent earlier, so the assertNull below sees only what this test sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private SmsConfirmDialog smsDialog() {
		SmsConfirmDialog dialog = new SmsConfirmDialog(activity, new SmsConfirmDialog.Listener() {
			@Override
			public void onSendResult(Boolean sent) {
				events.add("sent " + sent);
			}
		});
		// init runs before the adapter is set and the dialog is shown; this helper keeps that
		// order.
		dialog.init();
		dialog.setAdapter(adapter);
		dialog.show();
		return dialog;
	}

	@Test
	public void smsCancelledOrWithoutCodeReportsNotSent() {
		smsDialog().findViewById(R.id.cancelBtt).performClick();
		// With the stored code blank, OK sends nothing and reports not sent, just as cancelling
		// does.
		Preferences.getInstance(activity).putString("smscode", "");
		smsDialog().findViewById(R.id.okBtt).performClick();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// Each dialog reports sent false first and then the adapter's dismissed false.
		assertEquals("[sent false, dismissed false, sent false, dismissed false]", events.toString());
	}

	@Test
	public void activeCodeSubmitsResendsOrCancels() {
		ActiveCodeDialog.Callback callback = new ActiveCodeDialog.Callback() {
			@Override
			public void onSubmit(String code) {
				events.add("code " + code);
			}

			@Override
			public void onResend() {
				events.add("resend");
			}
		};
		// A fresh dialog is built for each button in turn: OK, resend, cancel.
		for (int button : new int[] { R.id.okBtt, R.id.reBtt, R.id.cancelBtt }) {
			ActiveCodeDialog dialog = new ActiveCodeDialog(activity, callback);
			dialog.setAdapter(adapter);
			dialog.show();
			((EditText) dialog.findViewById(R.id.activecode_edt)).setText(" 246810 ");
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
		// Only cancel reaches the adapter's dismissal; OK and resend log their own callback, and
		// every dialog is closed either way.
		assertEquals("[code 246810, resend, dismissed false]", events.toString());
	}
}
