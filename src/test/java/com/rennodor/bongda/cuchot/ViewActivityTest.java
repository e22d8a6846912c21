/*
 * Tests ViewActivity as the app opens it from the main list, against a local backend server
 * started per test on server_url's port. openFromList runs SplashActivity and MainActivity and
 * taps a match, and open builds the match screen from the resulting intent. The static helpers are
 * shared with ReminderTest: they poll the main looper for async results, tap play, enter codes and
 * read private player fields by reflection. The tests cover related-list reloads, signed stream
 * links and chapters, the SMS and activation-code subscription flow, part-to-part playback and the
 * order of permission gates.
 */
package com.rennodor.bongda.cuchot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.data.model.Match;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.dialogs.ActiveCodeDialog;
import com.elvalix.ttmanager.dialogs.NotifyDialog;
import com.elvalix.ttmanager.dialogs.SmsConfirmDialog;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.support.SupportTest;
import com.rennodor.bongda.cuchot.mediacontrol.MediaControllerView;
import com.zalravo.vitamiocustom.edition.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The match screen as the app opens it from a list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

	@Before
	public void setUp() throws Exception {
		SupportTest.resetSingletons();
		BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/**
	 * Depth-first search for the first shown GridView; grids on hidden tabs fail isShown and are
	 * skipped, and null means none is visible yet.
	 */
	static GridView grid(View v) {
		if (v instanceof GridView && v.isShown()) return (GridView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}

	/** Starts the app, waits for the main screen's first tab and taps the match of that name. */
	static Intent openFromList(String name) throws Exception {
		// Splash may load data before it starts the main screen, hence the 20000 budget.
		Intent main = AppStart.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 20000);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Polls up to 100 times, settling 100 ms each (about 10 s), and rescans the view tree each
		// time because the visible grid may appear or fill late.
		for (int n = 0; n < 100; n++) {
			AppStart.settle(100);
			GridView g = grid(activity.getWindow().getDecorView());
			for (int i = 0; g != null && i < g.getAdapter().getCount(); i++) {
				if (name.equals(((Match) g.getAdapter().getItem(i)).getName())) {
					g.performItemClick(null, i, 0);
					// The tap should start ViewActivity almost at once, so only 1000 is allowed
					// for that intent.
					return AppStart.nextStarted(activity, 1000);
				}
			}
		}
		// Reached only when the name never shows up in any scan.
		throw new AssertionError(name + " not listed");
	}

	static ViewActivity open(String name) throws Exception {
		ViewActivity va = Robolectric.buildActivity(ViewActivity.class, openFromList(name)).setup().get();
		awaitRelated(va);
		return va;
	}

	static void awaitRelated(Activity screen) throws Exception {
		final AdapterView<?> related = (AdapterView<?>) screen.findViewById(R.id.relativeList);
		// The related list fills asynchronously; a non-empty adapter marks the screen as loaded.
		await(() -> related.getAdapter().getCount() > 0);
	}

	/** Runs the main looper until done, for up to 5 s. */
	static void await(BooleanSupplier done) throws Exception {
		// 100 rounds of 50 ms; on timeout it returns silently, so callers assert the outcome
		// afterward.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) AppStart.settle(50);
	}

	/** Taps play and waits for a new dialog or a new video path. */
	static Dialog play(final Activity screen) throws Exception {
		// The latest dialog and the current path are captured before the tap; a change in either
		// marks the tap's result.
		final Dialog before = ShadowDialog.getLatestDialog();
		final String path = path(screen);
		// Any screen other than ViewActivity is cast to InstantsViewActivity and throws
		// ClassCastException if it is neither.
		if (screen instanceof ViewActivity) ((ViewActivity) screen).playOnClick(null);
		else ((InstantsViewActivity) screen).playOnClick(null);
		await(() -> ShadowDialog.getLatestDialog() != before || !Objects.equals(path(screen), path));
		// If only the path changed, this is the dialog that was already latest before the tap.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Types the code into the activation field and presses OK, which submits it.
	 */
	static void code(Dialog dialog, String code) {
		((EditText) dialog.findViewById(R.id.activecode_edt)).setText(code);
		dialog.findViewById(R.id.okBtt).performClick();
	}

	/** The path the screen's player was given. */
	static String path(Activity screen) {
		// Reads VideoView's private player field; null means no player has been created, so there
		// is no path.
		Object player = field(screen.findViewById(R.id.low_surface_view), VideoView.class, "player");
		return player == null ? null : (String) field(player, player.getClass(), "path");
	}

	/**
	 * getDeclaredField sees only fields declared on c itself, not inherited ones, so c must be the
	 * declaring class; reflective failures are rethrown unchecked.
	 */
	static Object field(Object o, Class<?> c, String name) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5(String s) throws Exception {
		// Signum 1 keeps the digest positive, and %032x pads leading zeros so the hex always has
		// 32 digits.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.view_title)).getText().toString();
	}

	/** Subscribes the way a user does: the SMS, then the code that came back. */
	static void subscribe(final ViewActivity va) throws Exception {
		// The first play shows the SMS dialog and OK sends the SMS; the second play shows the code
		// dialog, and subscription counts as done when subtype becomes 1.
		play(va).findViewById(R.id.okBtt).performClick();
		code(play(va), "246810");
		await(() -> Preferences.getInstance(va).getInt("subtype") == 1);
	}

	@Test
	public void matchScreenShowsTheMatchAndReloadsOnARelatedPick() throws Exception {
		ViewActivity va = open("Tottenham - Aston Villa");
		assertEquals("Tottenham - Aston Villa", title(va));
		AdapterView<?> related = (AdapterView<?>) va.findViewById(R.id.relativeList);
		assertEquals(4, related.getAdapter().getCount());
		int pick = -1;
		for (int i = 0; i < 4; i++) {
			if ("Man United - Brighton".equals(((Match) related.getAdapter().getItem(i)).getName())) pick = i;
		}
		// The match is picked by name because the list order is not fixed.
		related.performItemClick(null, pick, 0);
		awaitRelated(va);
		assertEquals("Man United - Brighton", title(va));
		// The new related list must include the match just left, so the user can go back to it.
		boolean back = false;
		for (int i = 0; i < related.getAdapter().getCount(); i++) {
			back |= "Tottenham - Aston Villa".equals(((Match) related.getAdapter().getItem(i)).getName());
		}
		assertTrue(back);
	}

	@Test
	public void playSignsTheLiveStreamPlaysChaptersAndLeavesOnTheSecondBack() throws Exception {
		ViewActivity va = open("Arsenal - Chelsea");
		subscribe(va);
		play(va);
		assertEquals(View.VISIBLE, va.findViewById(R.id.player_layout).getVisibility());
		// The link must be the HD stream of match 101 with a numeric stamp and a word-character
		// key.
		Matcher m = Pattern.compile("http://127.0.0.1:\\d+/stream/101/hd.m3u8\\?stamp=(\\d+)&keysecure=(\\w+)").matcher(path(va));
		assertTrue(path(va), m.matches());
		// The key is the MD5 of the stamp followed by the stamp reversed; for example, stamp 123
		// gives md5("123321").
		assertEquals(md5(m.group(1) + new StringBuilder(m.group(1)).reverse()), m.group(2));
		// the chapter list and the refresh row of a live match
		MediaControllerView controller = (MediaControllerView) field(va, ViewActivity.class, "mediaController");
		controller.show();
		AdapterView<?> chapters = (AdapterView<?>) controller.findViewById(R.id.chapList);
		assertEquals(2, chapters.getAdapter().getCount());
		assertEquals(View.VISIBLE, controller.findViewById(R.id.refresh).getVisibility());
		// Picking the second chapter switches the link from hd to sd.
		chapters.performItemClick(null, 1, 0);
		assertTrue(path(va), path(va).contains("/stream/101/sd.m3u8?stamp="));
		va.playOnClick(null);
		va.onBackPressed();
		// The first back press only toasts a warning and keeps the screen open.
		assertEquals(va.getString(R.string.back_error), ShadowToast.getTextOfLatestToast());
		assertFalse(va.isFinishing());
		va.onBackPressed();
		assertTrue(va.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void denialOpensTheSmsDialogThenTheCodeDialogWhichSubscribes() throws Exception {
		final ViewActivity va = open("Tottenham - Aston Villa");
		Dialog sms = play(va);
		assertTrue(sms instanceof SmsConfirmDialog && sms.isShowing());
		sms.findViewById(R.id.okBtt).performClick();
		SmsManager manager = SmsManager.getDefault();
		// The SMS destination and its text, which includes the user id, are read from the
		// SmsManager shadow.
		assertEquals("8055", shadowOf(manager).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("BD ON " + Preferences.getInstance(va).getUserId(), shadowOf(manager).getLastSentTextMessageParams().getText());
		Dialog code = play(va);
		assertTrue(code instanceof ActiveCodeDialog);
		// 111111 is a code the backend rejects.
		code(code, "111111");
		// a wrong code: the code dialog again, whose resend opens the SMS dialog again
		Dialog again = play(va);
		assertTrue(again instanceof ActiveCodeDialog && again != code);
		// reBtt starts the resend, which shows the SMS dialog again without a play tap.
		again.findViewById(R.id.reBtt).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SmsConfirmDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtt).performClick();
		// 246810 is the code the backend accepts in these tests.
		code(play(va), "246810");
		await(() -> Preferences.getInstance(va).getInt("subtype") == 1);
		assertEquals(1, Preferences.getInstance(va).getInt("subtype"));
		assertEquals(0, Preferences.getInstance(va).getStatusPer());
		play(va);
		assertTrue(path(va), path(va).endsWith("/video/201/part1.mp4"));
		// at the end of a part, the next one plays
		AppStart.settle(2500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
		await(() -> path(va).endsWith("/video/201/part2.mp4"));
		assertTrue(path(va), path(va).endsWith("/video/201/part2.mp4"));
	}

	/** Rule: location first, then the free count, then the SMS state, and only then the link. */
	@Test
	public void permissionGatesComeInOrder() throws Exception {
		Intent intent = openFromList("Tottenham - Aston Villa");
		ViewActivity va = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
		Preferences prefs = Preferences.getInstance(va);
		// permitted 0 and statusPer 1 set up the first gate, the location gate, to fail.
		prefs.putInt("permitted", 0);
		prefs.setStatusPer(1);
		Dialog dialog = play(va);
		assertTrue(dialog instanceof NotifyDialog);
		assertEquals(va.getString(R.string.location_error), ((TextView) dialog.findViewById(R.id.loading_title)).getText());
		prefs.putInt("permitted", 1);
		// With location allowed and statusPer still 1, the SMS gate is next.
		assertTrue(play(va) instanceof SmsConfirmDialog);
		prefs.putBoolean("isSent", true);
		// Once the SMS is marked sent, the code dialog is shown and still no link is loaded.
		assertTrue(play(va) instanceof ActiveCodeDialog);
		assertNull(path(va));
		// a free count of 0 clears the SMS state and plays
		ContentItem.setFreeCount(va, 0);
		// The rebuilt screen reuses the same intent, so only the free count set on disk differs
		// from the previous build.
		SupportTest.resetSingletons(); // as in a new process
		va = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
		play(va);
		assertEquals(0, prefs.getStatusPer());
		assertTrue(path(va), path(va).endsWith("/video/201/part1.mp4"));
	}
}
