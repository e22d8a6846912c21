/*
 * Wraps one MediaPlayer at a time on this SurfaceView. Settings and listeners are held in fields
 * and pushed to the current player when there is one. setVideoPath releases the old player, builds
 * a new one, gives it every held setting and listener, then prepares it asynchronously. Once
 * prepared, the view resizes itself inside its parent by the layout mode and aspect. The media
 * controller reads position, duration and playing state through this view, and a touch on this
 * view toggles the controller.
 */
package com.zalravo.vitamiocustom.edition;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

/**
 * Plays a path through a MediaPlayer on this surface, sizes itself by a video layout mode, keeps the
 * full-screen state and drives a BaseMediaController. Setters may come before or after the path:
 * each new path opens a new player with the settings held here.
 */
public class VideoView extends SurfaceView {
	// Video layout modes: original size, scaled to fit, stretched, zoomed to fill.
	private static final int LAYOUT_ORIGIN = 0;
	private static final int LAYOUT_STRETCH = 2;
	private static final int LAYOUT_ZOOM = 3;

	public interface FullScreenListener {
		void onEnterFullScreen();

		void onExitFullScreen();
	}

	private MediaPlayer player;
	private BaseMediaController mediaController;
	private FullScreenListener fullScreenListener;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private int quality = MediaPlayer.VIDEOQUALITY_MEDIUM;
	private int chroma;
	/**
	 * Held until a player exists, then applied with the other settings: 1024 * 1024 = 1048576.
	 */
	private int bufferSize = 1024 * 1024;
	private boolean looping;
	private float speed = 1f;
	/**
	 * Mode 1 is the scale-to-fit case, which applyVideoLayout reaches through its last two
	 * branches.
	 */
	private int layoutMode = 1;
	/**
	 * Zero or less means the ratio is taken from the player's video width and height.
	 */
	private float aspect;
	private boolean fullScreen;
	/**
	 * Set only by suspend, and cleared by resume and stopPlayback, so resume starts only a video
	 * that suspend actually paused.
	 */
	private boolean suspended;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		// Releases any previous player first, so only one player is held at a time.
		stopPlayback();
		player = new MediaPlayer();
		// Wrapped so the layout is applied once the video size is known, before the caller's
		// listener runs; the wrapper reads preparedListener when it fires, so that setter need not
		// touch the player.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				applyVideoLayout();
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
			}
		});
		player.setOnErrorListener(errorListener);
		player.setOnCompletionListener(completionListener);
		player.setOnInfoListener(infoListener);
		player.setOnBufferingUpdateListener(bufferingListener);
		// Settings made before this path was set reach the new player here, before the data source
		// is set.
		applySettings();
		player.setDataSource(path);
		player.prepareAsync();
	}

	private void applySettings() {
		// With no player yet the values only stay in the fields until setVideoPath applies them.
		if (player != null) {
			player.setVideoQuality(quality);
			player.setVideoChroma(chroma);
			player.setBufferSize(bufferSize);
			player.setLooping(looping);
			player.setPlaybackSpeed(speed);
		}
	}

	public void setVideoQuality(int quality) {
		this.quality = quality;
		applySettings();
	}

	public void setVideoChroma(int chroma) {
		this.chroma = chroma;
		applySettings();
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
		applySettings();
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		applySettings();
	}

	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
		applySettings();
	}

	/**
	 * Mode 0 keeps the video's size (scaled down when it does not fit), 1 scales it to fit, 2
	 * stretches it over the parent and 3 zooms it to fill, cropping. An aspect of 0 or less means the
	 * video's own.
	 */
	public void setVideoLayout(int mode, float aspect) {
		layoutMode = mode;
		this.aspect = aspect;
		applyVideoLayout();
	}

	private void applyVideoLayout() {
		// Nothing to size without a player or a parent view; the prepared callback calls this
		// again later.
		if (player == null || !(getParent() instanceof View)) {
			return;
		}
		View parent = (View) getParent();
		int pw = parent.getWidth();
		int ph = parent.getHeight();
		// A parent that has not been laid out yet reports 0, so the screen size is used instead.
		if (pw == 0 || ph == 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			pw = dm.widthPixels;
			ph = dm.heightPixels;
		}
		int vw = player.getVideoWidth();
		int vh = player.getVideoHeight();
		float ratio = aspect > 0 ? aspect : (float) vw / vh;
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (layoutMode == LAYOUT_STRETCH) {
			lp.width = pw;
			lp.height = ph;
		} else if (layoutMode == LAYOUT_ORIGIN && vw <= pw && vh <= ph) {
			lp.width = vw;
			lp.height = vh;
		} else if ((layoutMode == LAYOUT_ZOOM) == ((float) pw / ph > ratio)) {
			lp.width = pw;
			lp.height = (int) (pw / ratio);
		} else {
			lp.width = (int) (ph * ratio);
			lp.height = ph;
		}
		setLayoutParams(lp);
	}

	public void setMediaController(BaseMediaController controller) {
		mediaController = controller;
		// The controller reads playback state through this back-reference; this does not attach or
		// show the controller.
		controller.player = this;
	}

	public void setFullScreenListener(FullScreenListener listener) {
		fullScreenListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	/**
	 * Stored for players built later and also set on the current one; the same holds for the next
	 * three setters.
	 */
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
		if (player != null) {
			player.setOnErrorListener(listener);
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
		if (player != null) {
			player.setOnCompletionListener(listener);
		}
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
		if (player != null) {
			player.setOnInfoListener(listener);
		}
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
		if (player != null) {
			player.setOnBufferingUpdateListener(listener);
		}
	}

	public void start() {
		if (player != null) {
			player.start();
		}
	}

	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public boolean canPause() {
		return true;
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Cleared so that a resume after a new path does not start it.
		suspended = false;
	}

	/**
	 * Pauses a playing video so that resume starts it again.
	 */
	public void suspend() {
		// Records false when the video was already paused, which makes the next resume do nothing.
		suspended = isPlaying();
		pause();
	}

	public void resume() {
		if (suspended) {
			suspended = false;
			start();
		}
	}

	public void seekTo(long msec) {
		if (player != null) {
			player.seekTo(msec);
		}
	}

	public long getCurrentPosition() {
		return player != null ? player.getCurrentPosition() : 0;
	}

	/**
	 * Returns 0 with no player; the controller draws progress only when the duration is above 0.
	 */
	long getDuration() {
		return player != null ? player.getDuration() : 0;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	/**
	 * Only stores the flag and tells the listener; the view's size is not changed here.
	 */
	void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		if (fullScreenListener != null) {
			if (fullScreen) {
				fullScreenListener.onEnterFullScreen();
			} else {
				fullScreenListener.onExitFullScreen();
			}
		}
	}

	// A touch on the video toggles the controls.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mediaController != null) {
			if (mediaController.showing) {
				mediaController.hide();
			} else {
				mediaController.show();
			}
		}
		// Returning false turns down the rest of the gesture, so only its ACTION_DOWN toggles the
		// controller.
		return false;
	}
}
