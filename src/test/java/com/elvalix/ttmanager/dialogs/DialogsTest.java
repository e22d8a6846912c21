/*
 * Shows UpdateDialog and NotifyDialog on a plain Robolectric activity, presses OK, and checks what
 * each dialog starts and whether the host activity is left running.
 */
package com.elvalix.ttmanager.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.support.SupportTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SupportTest.resetSingletons();
		// A bare Activity is enough to host the dialogs; a new one is built for each test after
		// the singletons are reset.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String text(android.app.Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void updateDialogOpensTheUpdateLink() {
		UpdateDialog dialog = new UpdateDialog(activity);
		dialog.setUrl("http://update.test/app");
		dialog.setDialogMessage("New version");
		// With finishing turned off, OK opens the link but leaves the activity open, which the
		// last assertion checks.
		dialog.setFinishOnClose(false);
		dialog.show();
		assertEquals("New version", text(dialog, AppResourceIds.Id.loading_title));
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		// The started intent carries the update URL as its data.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://update.test/app", opened.getDataString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void notifyDialogLeavesItsActivityOpenUnlessAsked() {
		NotifyDialog dialog = new NotifyDialog(activity);
		dialog.setDialogTitle("No network");
		dialog.show();
		assertEquals("No network", text(dialog, AppResourceIds.Id.loading_title));
		// With no finish setting made, OK only dismisses the dialog and the activity stays open.
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
