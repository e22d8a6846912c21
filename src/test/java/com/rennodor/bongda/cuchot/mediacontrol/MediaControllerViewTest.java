/*
 * Tests MediaControllerView on its own, inflated over an Activity with the viewer layout and
 * anchored to its tab_barrier view. Every listener callback that carries information, plus show
 * and hide events, is recorded as a string in calls, and each test compares the whole sequence.
 * The tests cover the screen-mode cycle and its name dialog, chapter selection, the lock toggle,
 * and the auto-hide timer driven by advancing the main looper clock.
 */
package com.rennodor.bongda.cuchot.mediacontrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennodor.bongda.cuchot.R;
import com.zalravo.vitamiocustom.edition.PlayerControls;
import com.zalravo.vitamiocustom.edition.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What MediaControllerView itself decides, on the viewer's layout, told to a ControlListener. */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerViewTest {
	private Activity activity;
	private MediaControllerView controller;
	/**
	 * Calls are recorded in order; assertions compare calls.toString(), so the recorded order
	 * matters.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_viewer);
		// player_layout is made visible before the controller is attached to the layout's
		// VideoView.
		activity.findViewById(R.id.player_layout).setVisibility(View.VISIBLE);
		controller = new MediaControllerView(activity);
		controller.setControlListener(new MediaControllerView.ControlListener() {
			public void onVolumeClick() {
			}

			public void onScreenModeChanged(int mode) {
				calls.add("mode " + mode);
			}

			public void onLockChanged(boolean locked) {
				calls.add("lock " + locked);
			}

			public void onRefreshClick() {
			}

			public void onChapterSelected(int selected) {
				calls.add("chapter " + selected);
			}

			public void onBrightnessClick() {
			}
		});
		controller.setAnchorView(activity.findViewById(R.id.tab_barrier));
		controller.setOnShownListener(visibility);
		controller.setOnHiddenListener(visibility);
		((VideoView) activity.findViewById(R.id.low_surface_view)).setMediaController(controller);
		// Starting state: screen mode 1, chapter 0 selected, two chapters.
		controller.setScreenMode(1);
		controller.setNumSelected(0);
		controller.setNumber(2);
	}

	private final PlayerControls.VisibilityListener visibility = new PlayerControls.VisibilityListener() {
		public void onShown() {
			calls.add("shown");
		}

		public void onHidden() {
			calls.add("hidden");
		}
	};

	/**
	 * Advances the main looper clock, running any delayed posts that fall due.
	 */
	private void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String dialogText() {
		// Mode and lock changes show their name in a dialog's loading_title, read here from the
		// latest dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_title)).getText().toString();
	}

	@Test
	public void screenModeCycleTellsEachModeAndShowsItsName() {
		View screen = controller.findViewById(R.id.screen_btt);
		// From mode 1, clicks go to 2, 0, 3 and back to 1, so four clicks return to the start;
		// mode 2 shows Stretch, 3 shows Zoom and 1 shows Scale.
		screen.performClick();
		assertEquals("Stretch", dialogText());
		screen.performClick();
		screen.performClick();
		assertEquals("Zoom", dialogText());
		screen.performClick();
		assertEquals("Scale", dialogText());
		assertEquals("[mode 2, mode 0, mode 3, mode 1]", calls.toString());
		assertEquals(1, controller.getScreenMode());
	}

	@Test
	public void choosingAChapterTellsTheListenerOnce() {
		controller.show();
		idle(100);
		AdapterView<?> list = (AdapterView<?>) controller.findViewById(R.id.chapList);
		// The idle lets the list lay out its two rows; labels are 1-based, so row 1 reads "2".
		assertEquals(2, list.getChildCount());
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.chapName)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 0);
		// A second click on the already selected chapter changes nothing and makes no callback.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(1, controller.getNumSelected());
		assertEquals("[shown, chapter 1]", calls.toString());
	}

	@Test
	public void lockTogglesAndTellsTheListener() {
		View lock = controller.findViewById(R.id.lock_btt);
		lock.performClick();
		assertEquals("Screen locked", dialogText());
		lock.performClick();
		assertEquals("Screen unlocked", dialogText());
		assertEquals("[lock true, lock false]", calls.toString());
	}

	@Test
	public void controlsHideThreeSecondsAfterTheLastShow() {
		controller.show();
		idle(2000);
		// A show while the controls are already visible adds no second shown, but restarts the
		// timer.
		controller.show();
		idle(2500);
		assertEquals("[shown]", calls.toString());
		// Hidden falls between 2500 and 3100 ms after the second show, which fits a 3000 ms delay.
		idle(600);
		assertEquals("[shown, hidden]", calls.toString());
	}
}
