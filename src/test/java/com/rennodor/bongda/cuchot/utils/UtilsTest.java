/*
 * Checks small helpers under Robolectric: date formatting and MD5 hex from TimeUtils and Md5Hash,
 * dp-to-pixel conversion at a fixed screen density, and NetworkUtils' connection check before and
 * after the connectivity shadow drops every network.
 */
package com.rennodor.bongda.cuchot.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void timeAndMd5() throws Exception {
		Calendar day = Calendar.getInstance();
		// Only date fields are set, so seconds and milliseconds keep the current clock; formatDate
		// uses only the day, month and year.
		day.set(2024, Calendar.MARCH, 5, 18, 30);
		assertEquals("Ngày 5 tháng 3 năm 2024", TimeUtils.formatDate(day.getTimeInMillis()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hash.md5("abc"));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dpToPxUsesTheDensity() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(20, new DensityUtils(context).dpToPx(10));
	}

	@Test
	public void networkAvailableOnlyWhenConnected() {
		Context context = RuntimeEnvironment.getApplication();
		// The default connectivity shadow reports an active network, so the check starts out true.
		assertTrue(NetworkUtils.isNetworkAvailable(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		// Both all networks and the active network info must be cleared before the check turns
		// false.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isNetworkAvailable(context));
		// A null context also gives false rather than an exception.
		assertFalse(NetworkUtils.isNetworkAvailable(null));
	}
}
