/*
 * Drives NotificationItem from JSON and checks the result through Robolectric shadows of the
 * notification and alarm services. Each test goes through send, which parses a fresh item and
 * sends it, and reads the result back with shown, the notification at index 0 of those the shadow
 * holds. With time_type '0' the item is posted at once, and the tap is followed into
 * ProcessActivity's dialog and on to its ACTION_VIEW. With time_type '1' an alarm aimed at
 * NewsReceiver is scheduled; once fired, it posts the notification and schedules the repeat.
 */
package com.elvalix.ttmanager.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.activities.ProcessActivity;
import com.elvalix.ttmanager.services.NewsReceiver;
import com.elvalix.ttmanager.support.AlarmScheduler;
import com.elvalix.ttmanager.support.SupportTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationItemTest {
	private Context context;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		// Clears the AlarmScheduler and Preferences singletons so that neither holds the previous
		// test's application.
		SupportTest.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// The shadow lets the tests read and fire scheduled alarms without waiting for real time.
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private void send(String json) throws Exception {
		NotificationItem item = new NotificationItem(context);
		item.fromJson(new JSONObject(json));
		item.send();
	}

	private Notification shown() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
	}

	@Test
	public void shownNowAndTappingOpensProcessActivity() throws Exception {
		send("{type:'1',time_type:'0',title:'Goal',message:'2-1',icon:'3',dialog:'Watch it',"
				+ "destination:'http://news.test/1'}");
		Notification n = shown();
		assertEquals("Goal", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(AppResourceIds.Drawable.ic_icon_type3, n.getSmallIcon().getResId());

		// Building ProcessActivity from the content intent's saved intent stands for the user
		// tapping the notification.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, tap).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Watch it", ((TextView) dialog.findViewById(AppResourceIds.Id.loading_title)).getText());
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		// Runs the work posted by the OK click off the main looper before the test checks which
		// activity was started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://news.test/1", opened.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scheduledOneFiresThroughNewsReceiverAndRepeats() throws Exception {
		send("{type:'1',time_type:'1',time:'10',time_repeat:'30',title:'Kick-off',message:'m',icon:'1'}");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(NewsReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kick-off", shown().extras.getString(Notification.EXTRA_TITLE));
		// The repeat is due time_repeat minutes after firing: 30 * 60000 = 1800000 ms after now,
		// within 2000 ms to allow for the test's own run time.
		assertEquals(System.currentTimeMillis() + 30 * 60000, alarms.peekNextScheduledAlarm().triggerAtTime, 2000);
		// Cancelling must leave no alarm behind, so the repeat does not outlive the test.
		AlarmScheduler.getInstance(context).cancelAll();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void notificationIconChoice() throws Exception {
		// With this SIM operator set, icon '2' resolves to the _vt drawable instead of the plain
		// one.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("45204");
		send("{type:'1',icon:'2'}");
		assertEquals(AppResourceIds.Drawable.ic_icon_type2_vt, shown().getSmallIcon().getResId());
		send("{type:'1',icon:'0'}");
		// Icon '0' falls back to the application's own icon.
		assertEquals(context.getApplicationInfo().icon, shown().getSmallIcon().getResId());
		// An item with no icon field gets ic_icon_type1.
		send("{type:'1'}");
		assertEquals(AppResourceIds.Drawable.ic_icon_type1, shown().getSmallIcon().getResId());
	}
}
