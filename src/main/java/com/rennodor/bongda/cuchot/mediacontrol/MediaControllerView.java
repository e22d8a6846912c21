/*
 * Builds the video player's on-screen control bar on top of BaseMediaController. createView
 * inflates the layout and bindViews wires each button, the seek bar and the chapter strip. Clicks
 * go to one ControlListener, while lock state, chapter selection and screen-mode index are also
 * kept here so the icons can be redrawn. showWithTimeout either shows a popup over the anchor or
 * makes the embedded view visible, then schedules handler message 1 after the timeout. hide undoes
 * the showing state. setNumber, setLive, setLock and setScreenMode store state that is applied to
 * the views on the next bind or show.
 */
package com.rennodor.bongda.cuchot.mediacontrol;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.zalravo.vitamiocustom.edition.BaseMediaController;
import com.zalravo.vitamiocustom.edition.InfoView;
import com.zalravo.vitamiocustom.edition.dialog.LoadingDialog;
import com.rennodor.bongda.cuchot.R;
import com.rennodor.bongda.cuchot.adapter.ChapterAdapter;

public class MediaControllerView extends BaseMediaController {

	private TextView titleView;
	private LinearLayout chapterLayout;
	/**
	 * Chapter count; the chapter strip is shown only when it is above 1.
	 */
	private int number;
	private ChoiceListener choiceListener;
	private RefreshListener refreshListener;
	private ImageView lockButton;
	private boolean locked;
	private ImageView screenButton;
	private ImageView brightButton;
	private ImageView volumeButton;
	private HorizontalListView chapterList;
	private ChapterAdapter chapterAdapter;
	private LinearLayout refreshLayout;
	private boolean live;
	/**
	 * Selected chapter position, kept here so each rebuilt adapter starts with the same selection.
	 */
	private int numSelected;
	private ControlListener controlListener;

	/**
	 * screenModeIcons, screenModeMessages and screenModes are all indexed by screenModeIndex, so
	 * each needs exactly four entries.
	 */
	private int[] screenModeIcons = { R.drawable.stretch, R.drawable.origin,
			R.drawable.zoom, R.drawable.scale };
	private int[] screenModeMessages = { R.string.scale_message,
			R.string.stretch_message, R.string.origin_message,
			R.string.zoom_message };
	/**
	 * Maps an index to the mode value reported to the listener; for example, index 2 reports mode
	 * 0.
	 */
	private int[] screenModes = { 1, 2, 0, 3 };
	private LoadingDialog loadingDialog;
	/**
	 * Stays in 0..3; the screen button wraps it back to 0.
	 */
	private int screenModeIndex = 0;
	private String title;

	public MediaControllerView(Context context) {
		super(context);
		// A popup window is prepared only for a non-embedded controller whose initController
		// returns true.
		if (!embedded && initController(context)) {
			initPopupWindow();
		}

	}

	@Override
	protected View createView() {
		// loadingDialog exists only after createView, which is why dismissDialog checks it for
		// null.
		loadingDialog = new LoadingDialog(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to this view.
		return inflater.inflate(R.layout.media_controller, this);
	}

	@Override
	protected void bindViews(View v) {
		lockButton = (ImageView) v.findViewById(R.id.lock_btt);
		screenButton = (ImageView) v.findViewById(R.id.screen_btt);
		volumeButton = (ImageView) v.findViewById(R.id.volumn_btt);
		brightButton = (ImageView) v.findViewById(R.id.bright_btt);
		chapterLayout = (LinearLayout) v.findViewById(R.id.chap_layout);
		refreshLayout = (LinearLayout) v.findViewById(R.id.refresh);
		// The refresh row, its text and its image share one listener, so a tap on any of them
		// calls onRefreshClick.
		refreshLayout.setOnClickListener(refreshClickListener);
		titleView = (TextView) v.findViewById(R.id.view_title);
		TextView refreshBtnTxt = (TextView) v.findViewById(R.id.refresh_txt);
		refreshBtnTxt.setOnClickListener(refreshClickListener);
		ImageButton refreshBtnImg = (ImageButton) v.findViewById(R.id.refresh_img);
		refreshBtnImg.setOnClickListener(refreshClickListener);
		chapterList = (HorizontalListView) v.findViewById(R.id.chapList);
		// The adapter gets the chapter count held at bind time. setNumber later gives the list a
		// new adapter with the new count.
		chapterAdapter = new ChapterAdapter(context, number);
		chapterAdapter.setSelected(numSelected);
		chapterList.setAdapter(chapterAdapter);
		chapterList.setOnItemClickListener(chapterClickListener);
		pauseButton = (ImageButton) v.findViewById(R.id.pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(pauseListener);
		}

		fullscreenButton = (ImageButton) v.findViewById(R.id.fullscreen);
		if (fullscreenButton != null) {
			fullscreenButton.requestFocus();
			fullscreenButton.setOnClickListener(fullscreenListener);
		}

		progressBar = (ProgressBar) v.findViewById(R.id.mediacontroller_progress);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) progressBar;
				seeker.setOnSeekBarChangeListener(seekListener);
				seeker.setThumbOffset(1);
			}
			// The progress bar runs from 0 to 1000, whatever the media length.
			progressBar.setMax(1000);
		}
		if (lockButton != null) {
			lockButton.setOnClickListener(lockClickListener);
		}
		if (brightButton != null) {
			brightButton.setOnClickListener(brightClickListener);
		}
		if (volumeButton != null) {
			volumeButton.setOnClickListener(volumeClickListener);
		}
		if (screenButton != null) {
			screenButton.setOnClickListener(screenClickListener);
		}
		if (titleView != null) {
			// Applies a title that was set before the views were bound.
			titleView.setText(title);
		}
	}

	@Override
	public void show() {
		showWithTimeout(3000);
	}

	/**
	 * The title is stored as well, so a later bindViews still shows it.
	 */
	public void setTitleName(String name) {
		title = name;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void setInfoView(InfoView view) {
		infoView = view;
	}

	private View.OnClickListener refreshClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (controlListener != null) {
				controlListener.onRefreshClick();
			}
		}
	};

	/**
	 * The refresh row appears only for live media, and the chapter strip only for more than one
	 * chapter. The pause button is disabled when the player can't pause but is never re-enabled
	 * here.
	 */
	private void updateVisibility() {
		try {
			if (live) {
				refreshLayout.setVisibility(View.VISIBLE);
			} else {
				refreshLayout.setVisibility(View.GONE);
			}
			if (number > 1) {
				chapterLayout.setVisibility(View.VISIBLE);
				chapterAdapter.notifyDataSetChanged();
			} else {
				// INVISIBLE keeps the strip's space, unlike the GONE used in setNumber.
				chapterLayout.setVisibility(View.INVISIBLE);
			}
			if (pauseButton != null) {
				if (!player.canPause()) {
					pauseButton.setEnabled(false);
				}
			}
		} catch (IncompatibleClassChangeError ex) {
		}

	}

	private AdapterView.OnItemClickListener chapterClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView,
				int position, long id) {
			if (controlListener != null) {
				// A click on the chapter already selected does nothing, and without a listener the
				// selection never changes.
				if (position != chapterAdapter.getSelected()) {
					controlListener.onChapterSelected(position);
					numSelected = position;
					chapterAdapter.setSelected(position);
					chapterAdapter.notifyDataSetChanged();
				}
			}

		}
	};

	@Override
	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	private OnClickListener lockClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Flips the lock, redraws its icon and shows a short message. The dialog is dismissed
			// first so it reopens with the new text.
			locked = !locked;
			updateLockIcon();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			if (locked) {
				loadingDialog.setLoadingText(context
						.getString(R.string.lock_message));
			} else {
				loadingDialog.setLoadingText(context
						.getString(R.string.unlock_message));
			}
			loadingDialog.show();
			if (controlListener != null) {
				controlListener.onLockChanged(locked);
			}
		}
	};

	private OnClickListener brightClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (controlListener != null) {
				controlListener.onBrightnessClick();
			}
		}
	};

	private OnClickListener volumeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (controlListener != null) {
				controlListener.onVolumeClick();
			}
		}
	};

	private OnClickListener screenClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Cycles 0→1→2→3→0. From index 3 a click gives index 0, which shows message 0 and
			// reports mode screenModes[0] = 1.
			screenModeIndex++;
			if (screenModeIndex > 3) {
				screenModeIndex = 0;
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			Log.d("SCREENMODE", screenModeIndex + " - "
					+ context.getString(screenModeMessages[screenModeIndex]));
			loadingDialog.setLoadingText(context
					.getString(screenModeMessages[screenModeIndex]));
			loadingDialog.show();
			updateScreenModeIcon();
			if (controlListener != null) {
				controlListener.onScreenModeChanged(screenModes[screenModeIndex]);
			}
		}
	};

	@Override
	public void showWithTimeout(int timeout) {
		// The pre-show callback fires on every call, even when the controller is already showing.
		if (preShowListener != null) {
			preShowListener.onPreShow();
		}
		// The controller is shown only if it is hidden and the anchor is attached to a window,
		// since the anchor needs a window token.
		if (!showing && anchor != null
				&& anchor.getWindowToken() != null) {
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			updateVisibility();
			if (!embedded) {
				int[] location = new int[2];
				anchor.getLocationOnScreen(location);
				// The popup's top-left corner is placed at the anchor's on-screen top-left.
				Rect anchorRect = new Rect(location[0], location[1],
						location[0] + anchor.getWidth(), location[1]
								+ anchor.getHeight());
				popupWindow.setAnimationStyle(animationStyle);

				popupWindow.setWidth(popupWidth);
				popupWindow.setHeight(popupHeight);
				// Layout mode 0 makes the popup use the width and height set just above.
				popupWindow.setWindowLayoutMode(0, 0);

				popupWindow.showAtLocation(anchor,
						Gravity.NO_GRAVITY, anchorRect.left, anchorRect.top);

			} else {
				setVisibility(View.VISIBLE);
			}
			showing = true;
			if (shownListener != null) {
				shownListener.onShown();
			}
		}
		// Icons are refreshed and message 2 is sent on every call, including when the controller
		// was already showing.
		updatePausePlay();
		updateFullScreen();
		updateLockIcon();
		updateScreenModeIcon();
		handler.sendEmptyMessage(2);

		// A timeout of 0 schedules nothing and leaves any pending message 1 in place. Other values
		// replace it.
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(
					handler.obtainMessage(1), timeout);
		}
	}

	@Override
	public void hide() {
		// The dialog is closed even when there is no anchor.
		dismissDialog();
		if (anchor == null) {
			return;
		}
		if (showing) {
			try {
				handler.removeMessages(2);
				if (!embedded) {
					popupWindow.dismiss();
				} else {
					setVisibility(View.GONE);
				}
			} catch (IllegalArgumentException ex) {
				Log.d(TAG,
						"MediaController already removed");
			}
			showing = false;
			if (hiddenListener != null) {
				hiddenListener.onHidden();
			}
		}
	}

	private void updateScreenModeIcon() {
		if (screenButton != null) {
			screenButton.setImageDrawable(context.getResources().getDrawable(
					screenModeIcons[screenModeIndex]));
		}
	}

	private void updateLockIcon() {
		if (lockButton != null) {
			if (locked) {
				lockButton.setImageDrawable(context.getResources().getDrawable(
						R.drawable.lock));
			} else {
				lockButton.setImageDrawable(context.getResources().getDrawable(
						R.drawable.unlock));
			}
		}
	}

	public int getNumber() {
		return number;
	}

	/**
	 * Before binding, only the count is stored and bindViews builds the adapter from it. After
	 * binding, a new adapter is made with the stored selection.
	 */
	public void setNumber(int number) {
		this.number = number;
		if (number > 1) {
			if (chapterLayout != null) {
				chapterLayout.setVisibility(View.VISIBLE);
				chapterAdapter = new ChapterAdapter(context, number);
				chapterAdapter.setSelected(numSelected);
				chapterList.setAdapter(chapterAdapter);
			}
		} else {
			if (chapterLayout != null) {
				chapterLayout.setVisibility(View.GONE);
			}
		}
	}

	public ChoiceListener getChoiceListener() {
		return choiceListener;
	}

	public void setChoiceListener(ChoiceListener choiceListener) {
		this.choiceListener = choiceListener;
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Neither the icon nor the listener is updated here; the icon follows on the next
	 * showWithTimeout.
	 */
	public void setLock(boolean locked) {
		this.locked = locked;

	}

	/**
	 * Takes effect on the next show, through updateVisibility.
	 */
	public void setLive(boolean isLive) {
		this.live = isLive;
	}

	public int getNumSelected() {
		return numSelected;
	}

	/**
	 * Needs chapterAdapter, so call it only after the views are bound.
	 */
	public void setNumSelected(int numSelected) {
		this.numSelected = numSelected;
		chapterAdapter.setSelected(numSelected);
		chapterAdapter.notifyDataSetChanged();
	}

	public ControlListener getControlListener() {
		return controlListener;
	}

	public void setControlListener(ControlListener controlListener) {
		this.controlListener = controlListener;
	}

	public int getScreenMode() {
		return screenModes[screenModeIndex];
	}

	/**
	 * Reverse lookup of the mode value, so setScreenMode(0) sets index 2. An unknown value leaves
	 * the index as it is, and the icon changes on the next show.
	 */
	public void setScreenMode(int screenMode) {
		for (int i = 0; i < screenModes.length; i++) {
			if (screenModes[i] == screenMode) {
				screenModeIndex = i;
				break;
			}
		}
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public interface ChoiceListener {
	}

	/**
	 * Without a listener the clicks are not reported, though lock and screen mode still change
	 * their own state.
	 */
	public interface ControlListener {
		public void onVolumeClick();

		public void onScreenModeChanged(int screenMode);

		public void onLockChanged(boolean isLock);

		public void onRefreshClick();

		public void onChapterSelected(int numSelected);

		public void onBrightnessClick();
	}

	public interface RefreshListener {
	}

}
