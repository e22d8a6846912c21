/*
 * Drives match reminders end to end under Robolectric. Before each test, a local backend server
 * starts on the port of the app's server_url, and after it the server stops. An alarm either comes
 * from the screen's alarm button, whose pending intent is read back from the alarm manager shadow,
 * or is built by hand. fire delivers it to AlarmReceiver, follows the SplashActivity start to
 * InstantsViewActivity and waits for the related list. The tests then check scheduling toasts, the
 * notification, player dialogs, subscription, speed changes and leaving the screen. Waiting and
 * looper driving come from the ViewActivityTest and AppStart helpers.
 */
package com.rennodor.bongda.cuchot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.app.data.model.Match;
import com.elvalix.ttmanager.dialogs.ActiveCodeDialog;
import com.elvalix.ttmanager.dialogs.SmsConfirmDialog;
import com.elvalix.ttmanager.dialogs.UpdateDialog;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.support.SupportTest;
import com.rennodor.bongda.cuchot.utils.gcm.AlarmReceiver;
import com.zalravo.vitamiocustom.edition.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;

/** Match reminders: the alarm button, the fired reminder, and the match screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken in setUp from the real AlarmManager; getScheduledAlarms then lists every alarm the
	 * screens set during the test, oldest first.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		// Runs before the server starts and before any activity is built, so every screen in a
		// test is created after the reset.
		SupportTest.resetSingletons();
		// The server must listen where the app sends requests, so its port is parsed from the same
		// server_url string; for example, a URL with port 8080 starts it on 8080.
		BackendServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Delivers a reminder as the alarm does and runs the start it causes up to the match screen. */
	private InstantsViewActivity fire(Intent reminder) throws Exception {
		// The receiver is called directly with the application context, as an alarm would deliver
		// it; the activity it starts is then taken from the application shadow's started-activity
		// queue.
		new AlarmReceiver().onReceive(app, reminder);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// SplashActivity does its own loading before it starts the match screen, so its next
		// started intent is awaited with a budget of 20000.
		Intent match = AppStart.nextStarted(splash, 20000);
		InstantsViewActivity screen = Robolectric.buildActivity(InstantsViewActivity.class, match).setup().get();
		// Returns only once the related list has items, so callers can read the adapter at once;
		// the wait ends after about 5 s without failing if it never fills.
		ViewActivityTest.awaitRelated(screen);
		return screen;
	}

	/**
	 * Builds by hand the extras a reminder carries: match id and name, an empty notice, the live
	 * flag as a string, and both time and time_start set to the current clock.
	 */
	private static Intent reminder(String id, String name, String live) {
		long now = System.currentTimeMillis();
		return new Intent(RuntimeEnvironment.getApplication(), AlarmReceiver.class).putExtra("id", id)
				.putExtra("name", name).putExtra("notice", "").putExtra("live", live).putExtra("time", now)
				.putExtra("time_start", now);
	}

	/** Asks the backend whether the screen's user is subscribed (the code dialog has no answer to show). */
	private static boolean subscribed(Context context) {
		// Only the first response line is read, and it must contain the literal "allowed":true;
		// any IOException, including an HTTP error status from openStream, yields false so a
		// polling caller keeps waiting.
		try (Scanner in = new Scanner(new URL(context.getString(R.string.server_url) + "status?userid="
				+ Preferences.getInstance(context).getUserId()).openStream())) {
			return in.nextLine().contains("\"allowed\":true");
		} catch (IOException e) {
			return false;
		}
	}

	@Test
	public void alarmButtonSchedulesCancelsAndTheReminderOpensTheMatch() throws Exception {
		Intent list = ViewActivityTest.openFromList("Tottenham - Aston Villa");
		ViewActivity va = Robolectric.buildActivity(ViewActivity.class, list).setup().get();
		// filmtime is the match start in milliseconds, which the alarm's offset is measured from.
		long start = list.getLongExtra("filmtime", 0);
		View alarm = va.findViewById(R.id.btn_alarm);
		// The first click schedules and the second cancels, so no alarm remains and the cancel
		// toast is the latest one.
		alarm.performClick();
		alarm.performClick();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(va.getString(R.string.msg_un_alarm), ShadowToast.getTextOfLatestToast());
		// A third click schedules again; get(0) is then the only alarm.
		alarm.performClick();
		ShadowAlarmManager.ScheduledAlarm set = alarms.getScheduledAlarms().get(0);
		// The trigger must fall 3 to 8 minutes before the start, and the toast shows whole minutes
		// by integer division; for example, 300000 ms before gives 5.
		long before = start - set.triggerAtTime;
		assertTrue(before >= 180000 && before < 480000);
		assertEquals(va.getString(R.string.msg_alarm_success, before / 60000), ShadowToast.getTextOfLatestToast());

		// The PendingIntent's saved intent is exactly what the alarm would hand to AlarmReceiver.
		InstantsViewActivity screen = fire(shadowOf(set.operation).getSavedIntent());
		// The notification is looked up under id 201, the same id the screen's own reminder
		// carries further down.
		assertEquals("Tottenham - Aston Villa", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(201).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Tottenham - Aston Villa", ViewActivityTest.title(screen));
		AdapterView<?> related = (AdapterView<?>) screen.findViewById(R.id.relativeList);
		assertEquals(4, related.getAdapter().getCount());
		// a reminder for a replay keeps the screen's own alarm button: one more reminder in 10 s
		View again = screen.findViewById(R.id.btn_alarm);
		// On the reminder screen, a click hides the button and adds a second alarm for the same
		// match.
		again.performClick();
		assertEquals(View.GONE, again.getVisibility());
		List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
		assertEquals(2, all.size());
		// A 2000 ms tolerance covers clock time spent between the click and this read.
		assertEquals(System.currentTimeMillis() + 10000, all.get(1).triggerAtTime, 2000);
		assertEquals("201", shadowOf(all.get(1).operation).getSavedIntent().getStringExtra("id"));
		// the screen restored in a new process
		SupportTest.resetSingletons();
		screen = Robolectric.buildActivity(InstantsViewActivity.class, screen.getIntent()).setup().get();
		assertEquals("Tottenham - Aston Villa", ViewActivityTest.title(screen));
	}

	@Test
	public void liveReminderScreenKeepsTheLiveRestrictions() throws Exception {
		// a reminder set on the match screen of a live match of player type 4
		ViewActivity va = ViewActivityTest.open("Real Madrid - Sevilla");
		// The button is pressed on a live match's ViewActivity, so the scheduled intent carries
		// that match's live data.
		va.findViewById(R.id.btn_alarm).performClick();
		InstantsViewActivity screen = fire(shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent());
		// the update dialog instead of the built-in player
		assertEquals(View.GONE, screen.findViewById(R.id.btn_alarm).getVisibility());
		Dialog dialog = ViewActivityTest.play(screen);
		assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
		// A null path means the player was never handed a URL, so the update dialog replaced
		// playback.
		assertNull(ViewActivityTest.path(screen));
		// a paid match: the first play loads its links, the next asks the status, which denies;
		// the SMS goes out and the check after it opens the code dialog
		final InstantsViewActivity paid = fire(reminder("101", "Arsenal - Chelsea", "1"));
		ViewActivityTest.play(paid);
		assertTrue(ViewActivityTest.path(paid), ViewActivityTest.path(paid).contains("/stream/101/hd.m3u8?stamp="));
		final Dialog sms = ViewActivityTest.play(paid);
		assertTrue(sms instanceof SmsConfirmDialog);
		sms.findViewById(R.id.okBtt).performClick();
		// The OK click sends the SMS and then checks the status in the background, so the wait
		// lasts until a different dialog is the latest.
		ViewActivityTest.await(() -> ShadowDialog.getLatestDialog() != sms);
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof ActiveCodeDialog && code.isShowing());
		ViewActivityTest.code(code, "246810");
		// The code dialog shows no result, so the backend's status endpoint is polled until the
		// user counts as allowed.
		ViewActivityTest.await(() -> subscribed(paid));
		paid.playOnClick(null);
		// After a successful code, the next play resets statusPer to 0; the explicit assert fails
		// if the 5 s wait ran out.
		ViewActivityTest.await(() -> Preferences.getInstance(paid).getStatusPer() == 0);
		assertEquals(0, Preferences.getInstance(paid).getStatusPer());
	}

	@Test
	public void restrictedLiveStreamChangesSpeedTenSecondsAfterBufferingUnlessAnotherMatchIsPicked() throws Exception {
		// Match 105 is a restricted live stream; play starts it and 2500 ms of looper time lets it
		// begin buffering.
		InstantsViewActivity screen = fire(reminder("105", "Ha Noi - Hai Phong", "1"));
		View video = screen.findViewById(R.id.low_surface_view);
		AdapterView<?> related = (AdapterView<?>) screen.findViewById(R.id.relativeList);
		// another match picked within the 10 s drops the pending speed change
		ViewActivityTest.play(screen);
		AppStart.settle(2500);
		// String.valueOf guards against a null toast text when no toast has been shown.
		assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
		related.performItemClick(null, 0, 0);
		ViewActivityTest.awaitRelated(screen);
		// Idling 11 s passes the 10 s delay; speed stays 1 because picking another match dropped
		// the pending change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(1f, ViewActivityTest.field(video, VideoView.class, "speed"));
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
		// back on the restricted match: the speed changes and the update dialog opens
		for (int i = 0; i < related.getAdapter().getCount(); i++) {
			if ("Ha Noi - Hai Phong".equals(((Match) related.getAdapter().getItem(i)).getName())) related.performItemClick(null, i, 0);
		}
		ViewActivityTest.play(screen);
		AppStart.settle(2500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// This time nothing interrupts the 10 s delay, so speed becomes 2 and the update dialog is
		// the latest.
		assertEquals(2f, ViewActivityTest.field(video, VideoView.class, "speed"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		// after two plays, two backs leave and free the screen
		screen.onBackPressed();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
