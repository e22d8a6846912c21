/*
 * Tests how AlarmScheduler handles time types and checks the DateUtils and StringDecoder helpers.
 * It also supplies resetSingletons, which the other test classes call before each test. The
 * repeating helper schedules an intent and takes the alarm back off the shadow alarm manager, so
 * each call sees only its own alarm.
 */
package com.elvalix.ttmanager.support;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
	private Context context;
	private ShadowAlarmManager alarms;

	/** The singletons outlive a test's application; each test starts them afresh. */
	public static void resetSingletons() throws Exception {
		// Sets the static field named instance to null in each class; a class without that field
		// would make this throw.
		for (Class<?> c : new Class<?>[] {AlarmScheduler.class, Preferences.class}) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		resetSingletons();
		context = RuntimeEnvironment.getApplication();
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Object.class is only a target for the intent; the scheduler reads the time_type and time
	 * extras.
	 */
	private long repeating(String type, String time) {
		Intent intent = new Intent(context, Object.class).putExtra("time_type", type).putExtra("time", time);
		AlarmScheduler.getInstance(context).scheduleRepeatingAlarm(intent, 1);
		// The scheduler rewrites time_type to "0" on the intent it schedules.
		assertEquals("0", intent.getStringExtra("time_type"));
		// getNextScheduledAlarm removes the alarm it returns, unlike peek, so the next call finds
		// the next alarm.
		return alarms.getNextScheduledAlarm().triggerAtTime;
	}

	@Test
	public void repeatingAlarmTimeTypes() {
		long now = System.currentTimeMillis();
		// Type "1" counts minutes from now, so "5" gives now + 300000 ms; type "0" ignores time
		// and fires now; type "2" takes time as an absolute millisecond value.
		assertEquals(now + 5 * 60000, repeating("1", "5"), 2000);
		assertEquals(now, repeating("0", "5"), 2000);
		assertEquals(1234567L, repeating("2", "1234567"));
	}

	@Test
	public void dateUtilsAndStringDecoder() {
		// Parsing and then formatting with DATE_TIME_FORMAT must give back the same string.
		String when = "2024-03-05 18:30:00";
		assertEquals(when, DateUtils.formatDate(new java.util.Date(
				DateUtils.parseToMillis(when, DateUtils.DATE_TIME_FORMAT)), DateUtils.DATE_TIME_FORMAT));
		// indexes wrap at 32, the length of an md5 hex string
		assertEquals("bb", DateUtils.pickCharsByIndex("abcdefghijklmnopqrstuvwxyz0123456789", DateUtils.splitPairs("0133")));

		String text = "Trận đấu 2-1!";
		// The encoding must match plain Base64 of the text's default-charset bytes, and the
		// non-ASCII letters check that decoding restores them.
		String encoded = StringDecoder.encodeToString(text);
		assertEquals(Base64.getEncoder().encodeToString(text.getBytes()), encoded);
		assertEquals(text, StringDecoder.decodeToString(encoded));
	}
}
