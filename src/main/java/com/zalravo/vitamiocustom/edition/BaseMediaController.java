package com.zalravo.vitamiocustom.edition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Base of a media controller for a VideoView. The controls are this view's children; they show in
 * a popup window over the anchor view, or as this view itself when embedded. Subclasses inflate and
 * bind them and decide how they show and hide; this class keeps the pause/play and full-screen
 * buttons and the progress bar in step with the player and hides the controls after a timeout.
 */
public abstract class BaseMediaController extends FrameLayout {
	protected static final String TAG = "MediaController";

	public interface OnPreShowListener {
		void onPreShow();
	}

	protected Context context;
	protected VideoView player;
	protected View anchor;
	protected PopupWindow popupWindow;
	protected int popupWidth;
	protected int popupHeight;
	protected int animationStyle;
	protected boolean embedded;
	protected boolean showing;
	protected ImageButton pauseButton;
	protected ImageButton fullscreenButton;
	protected ProgressBar progressBar;
	protected InfoView infoView;
	protected OnPreShowListener preShowListener;
	protected PlayerControls.VisibilityListener shownListener;
	protected PlayerControls.VisibilityListener hiddenListener;
	private TextView fileNameView;
	private boolean fullScreen;
	private boolean dragging;

	/**
	 * Message 1 hides the controls; message 2 refreshes the progress, again each second while they
	 * show and the video plays.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hide();
			} else if (msg.what == 2 && player != null && !dragging) {
				long position = player.getCurrentPosition();
				long duration = player.getDuration();
				if (progressBar != null && duration > 0) {
					progressBar.setProgress((int) (1000L * position / duration));
				}
				if (showing && player.isPlaying()) {
					sendMessageDelayed(obtainMessage(2), 1000 - position % 1000);
				}
			}
		}
	};

	public BaseMediaController(Context context) {
		super(context);
		this.context = context;
	}

	protected boolean initController(Context context) {
		this.context = context;
		return true;
	}

	protected void initPopupWindow() {
		popupWindow = new PopupWindow(context);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(null);
		popupWindow.setOutsideTouchable(true);
		animationStyle = android.R.style.Animation;
	}

	/**
	 * Creates and binds the controls at once, so that setters needing them work right after.
	 */
	public void setAnchorView(View view) {
		anchor = view;
		removeAllViews();
		View root = createView();
		if (!embedded) {
			popupWindow.setContentView(root);
		}
		fileNameView = (TextView) root.findViewById(ResourceIds.Ids.mediacontroller_file_name);
		bindViews(root);
	}

	protected abstract View createView();

	protected abstract void bindViews(View v);

	public abstract void show();

	public abstract void showWithTimeout(int timeout);

	public abstract void hide();

	public abstract void setInfoView(InfoView view);

	public abstract void setAnimationStyle(int animationStyle);

	public void setVideoSize(int width, int height) {
		popupWidth = width;
		popupHeight = height;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		updateFullScreen();
	}

	public void setFileName(String name) {
		if (fileNameView != null) {
			fileNameView.setText(name);
		}
	}

	public void setOnShownListener(PlayerControls.VisibilityListener listener) {
		shownListener = listener;
	}

	public void setOnHiddenListener(PlayerControls.VisibilityListener listener) {
		hiddenListener = listener;
	}

	protected void updatePausePlay() {
		if (pauseButton != null && player != null) {
			pauseButton.setImageResource(player.isPlaying() ? ResourceIds.Drawables.mediacontroller_pause
					: ResourceIds.Drawables.mediacontroller_play);
		}
	}

	protected void updateFullScreen() {
		if (fullscreenButton != null) {
			fullscreenButton.setImageResource(fullScreen ? ResourceIds.Drawables.ic_media_fullscreen_shrink
					: ResourceIds.Drawables.ic_media_fullscreen_stretch);
		}
	}

	// A touch on the controls keeps them showing, and taking it lets the owner's touch listener see the whole gesture.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show();
		return true;
	}

	protected View.OnClickListener pauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			show();
		}
	};

	protected View.OnClickListener fullscreenListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			player.setFullScreen(!player.isFullScreen());
		}
	};

	protected SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			dragging = true;
			showWithTimeout(3600000);
			handler.removeMessages(2);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			if (fromUser && player != null) {
				long position = player.getDuration() * progress / 1000;
				player.seekTo(position);
				if (infoView != null) {
					infoView.setText(DurationFormatter.formatDuration(position));
				}
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			dragging = false;
			show();
		}
	};
}
