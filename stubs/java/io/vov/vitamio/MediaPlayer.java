// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (a native video decoder, not served). A plain
// player that decodes nothing: it opens a path, prepares asynchronously, buffers, then plays a clock
// that getCurrentPosition reads, and reports info, buffering, completion and errors like a player.
// Opens: an http(s) URL whose GET answers below 400, or an existing file; anything else is an error.
// Duration: the URL's "duration" query parameter in seconds, else 90 minutes. Buffering takes
// bufferSize / 1024 ms (a nominal 1 MB/s download). Callbacks run on the main looper.
package io.vov.vitamio;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {
	public static final int VIDEOQUALITY_MEDIUM = 0;
	public static final int VIDEOQUALITY_HIGH = 16;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	private static final long DEFAULT_DURATION = 90 * 60 * 1000L;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnErrorListener errorListener;
	private OnCompletionListener completionListener;
	private OnInfoListener infoListener;
	private OnBufferingUpdateListener bufferingListener;
	private String path;
	private long duration;
	private long position;
	private long startedAt;
	private float speed = 1f;
	private int bufferSize = 1024 * 1024;
	private boolean looping, prepared, playing, buffered, released;

	public void setDataSource(String path) {
		this.path = path;
	}

	public void prepareAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = canOpen(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (released) {
							return;
						}
						if (!ok) {
							if (errorListener != null) {
								errorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
							}
							return;
						}
						String seconds = Uri.parse(path).getQueryParameter("duration");
						duration = seconds != null ? (long) (Double.parseDouble(seconds) * 1000) : DEFAULT_DURATION;
						prepared = true;
						if (preparedListener != null) {
							preparedListener.onPrepared(MediaPlayer.this);
						}
					}
				});
			}
		}).start();
	}

	private static boolean canOpen(String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				int code = conn.getResponseCode();
				conn.disconnect();
				return code < 400;
			} catch (Exception e) {
				return false;
			}
		}
		return new File(Uri.parse(path).getPath()).isFile();
	}

	public void start() {
		if (!prepared || playing) {
			return;
		}
		playing = true;
		if (buffered) {
			startClock();
			return;
		}
		info(MEDIA_INFO_BUFFERING_START, 0);
		if (bufferingListener != null) {
			bufferingListener.onBufferingUpdate(this, 0);
		}
		// The download rate passed here is a fixed 8192 in this stub, whereas Vitamio reports the
		// rate it measures while it buffers.
		info(MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 8192);
		handler.removeCallbacks(bufferEnd);
		handler.postDelayed(bufferEnd, bufferSize / 1024);
	}

	private final Runnable bufferEnd = new Runnable() {
		@Override
		public void run() {
			buffered = true;
			if (bufferingListener != null) {
				// Buffering progress jumps from 0 to 100 here with no steps between, whereas
				// Vitamio reports rising percentages as data arrives.
				bufferingListener.onBufferingUpdate(MediaPlayer.this, 100);
			}
			info(MEDIA_INFO_BUFFERING_END, 0);
			if (playing) {
				startClock();
			}
		}
	};

	private final Runnable end = new Runnable() {
		@Override
		public void run() {
			position = looping ? 0 : duration;
			if (looping) {
				startClock();
			} else {
				playing = false;
				if (completionListener != null) {
					completionListener.onCompletion(MediaPlayer.this);
				}
			}
		}
	};

	private void info(int what, int extra) {
		if (infoListener != null) {
			infoListener.onInfo(this, what, extra);
		}
	}

	// The clock runs from startedAt; the end of the media is scheduled at the current speed.
	private void startClock() {
		startedAt = SystemClock.uptimeMillis();
		handler.removeCallbacks(end);
		handler.postDelayed(end, (long) ((duration - position) / speed));
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(end);
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		if (!playing || !buffered) {
			return position;
		}
		return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
	}

	public long getDuration() {
		return duration;
	}

	public void seekTo(long msec) {
		position = Math.max(0, Math.min(duration, msec));
		if (playing && buffered) {
			startClock();
		}
	}

	public void setPlaybackSpeed(float speed) {
		position = getCurrentPosition();
		this.speed = speed;
		if (playing && buffered) {
			startClock();
		}
	}

	// Nominal frame size: nothing is decoded.
	public int getVideoWidth() {
		return 640;
	}

	public int getVideoHeight() {
		return 360;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	// Decoder settings: accepted, nothing is decoded.
	public void setVideoQuality(int quality) {
	}

	public void setVideoChroma(int chroma) {
	}

	public void release() {
		// Here release only cancels the queued callbacks and stops the clock, since no decoder or
		// native resource is held; a prepareAsync result that lands later is dropped through the
		// released check.
		released = true;
		playing = false;
		handler.removeCallbacksAndMessages(null);
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		bufferingListener = l;
	}
}
