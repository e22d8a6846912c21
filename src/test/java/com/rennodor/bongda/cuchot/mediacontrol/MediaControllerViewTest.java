package com.rennodor.bongda.cuchot.mediacontrol;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennodor.bongda.cuchot.R;
import com.zalravo.vitamiocustom.edition.PlayerControls;
import com.zalravo.vitamiocustom.edition.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.MediaPlayer;

/** The player as the viewer screens join it: VideoView, MediaControllerView and a ControlListener. */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;
	private MediaControllerView controller;
	private VideoView videoView;
	private final List<String> calls = new ArrayList<>();
	private String[] chapters;
	private int chapter;
	private int prepared;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.activity_viewer);
		activity.findViewById(R.id.player_layout).setVisibility(View.VISIBLE);
		chapters = new String[] { clip("a"), clip("b") };
		controller = new MediaControllerView(activity);
		controller.setControlListener(new MediaControllerView.ControlListener() {
			public void onVolumeClick() {
			}

			public void onScreenModeChanged(int mode) {
				calls.add("mode " + mode);
				videoView.setVideoLayout(mode, 0f);
			}

			public void onLockChanged(boolean locked) {
				calls.add("lock " + locked);
			}

			public void onRefreshClick() {
			}

			public void onChapterSelected(int selected) {
				calls.add("chapter " + selected);
				play(selected);
			}

			public void onBrightnessClick() {
			}
		});
		controller.setAnchorView(activity.findViewById(R.id.tab_barrier));
		controller.setOnShownListener(visibility);
		controller.setOnHiddenListener(visibility);
		videoView = (VideoView) activity.findViewById(R.id.low_surface_view);
		videoView.setMediaController(controller);
		controller.setScreenMode(1);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				prepared++;
				controller.show();
				videoView.start();
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				calls.add("completed " + chapter);
				if (chapter < chapters.length - 1) {
					play(chapter + 1);
				}
			}
		});
		controller.setNumSelected(0);
		controller.setNumber(chapters.length);
	}

	private final PlayerControls.VisibilityListener visibility = new PlayerControls.VisibilityListener() {
		public void onShown() {
			calls.add("shown");
		}

		public void onHidden() {
			calls.add("hidden");
		}
	};

	private String clip(String name) throws Exception {
		File file = folder.newFile(name + ".mp4");
		return file.getPath() + "?duration=10";
	}

	private void play(int index) {
		chapter = index;
		videoView.setVideoPath(chapters[index]);
	}

	// The player prepares on its own thread and reports on the main looper.
	private void awaitPrepared(int count) throws InterruptedException {
		for (int i = 0; i < 400 && prepared < count; i++) {
			Thread.sleep(5);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(count, prepared);
	}

	private void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loading_title)).getText().toString();
	}

	@Test
	public void screenModeCycleSendsEachModeToTheVideoView() throws Exception {
		play(0);
		awaitPrepared(1);
		View screen = controller.findViewById(R.id.screen_btt);
		View parent = (View) videoView.getParent();
		int pw = parent.getWidth();
		int ph = parent.getHeight();
		screen.performClick();
		assertEquals("Stretch", dialogText());
		assertEquals(pw, videoView.getLayoutParams().width);
		assertEquals(ph, videoView.getLayoutParams().height);
		screen.performClick();
		screen.performClick();
		assertEquals("Zoom", dialogText());
		assertTrue(videoView.getLayoutParams().width >= pw && videoView.getLayoutParams().height >= ph);
		screen.performClick();
		assertEquals("Scale", dialogText());
		assertTrue(videoView.getLayoutParams().width <= pw && videoView.getLayoutParams().height <= ph);
		assertEquals(videoView.getLayoutParams().width * 9, videoView.getLayoutParams().height * 16, 16);
		assertEquals("[shown, mode 2, mode 0, mode 3, mode 1]", calls.toString());
		assertEquals(1, controller.getScreenMode());
	}

	@Test
	public void choosingAChapterPlaysItOnce() throws Exception {
		play(0);
		awaitPrepared(1);
		idle(100);
		AdapterView<?> list = (AdapterView<?>) controller.findViewById(R.id.chapList);
		assertEquals(2, list.getChildCount());
		assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.chapName)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 0);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals(1, controller.getNumSelected());
		awaitPrepared(2);
		assertEquals(1, chapter);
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
		controller.show();
		idle(2500);
		assertEquals("[shown]", calls.toString());
		idle(600);
		assertEquals("[shown, hidden]", calls.toString());
	}

	@Test
	public void playbackRunsToCompletionThenPlaysTheNextChapter() throws Exception {
		play(0);
		awaitPrepared(1);
		idle(2024);
		long at = videoView.getCurrentPosition();
		assertTrue(at > 900 && at < 1100);
		View pause = controller.findViewById(R.id.pause);
		pause.performClick();
		assertFalse(videoView.isPlaying());
		idle(5000);
		assertEquals(at, videoView.getCurrentPosition());
		pause.performClick();
		idle(9100);
		assertTrue(calls.toString(), calls.contains("completed 0"));
		assertEquals(1, chapter);
		awaitPrepared(2);
		assertTrue(videoView.isPlaying());
		idle(11100);
		assertTrue(calls.toString(), calls.contains("completed 1"));
		assertFalse(videoView.isPlaying());
	}
}
