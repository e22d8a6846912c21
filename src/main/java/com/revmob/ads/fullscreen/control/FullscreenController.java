/*
 * Drives how a fullscreen ad closes through one closed flag that dismiss and startClose share:
 * whichever runs first does its work and notifies the listener, and later calls of either do
 * nothing.
 */
package com.revmob.ads.fullscreen.control;

import com.revmob.ads.fullscreen.FullscreenActivity;
import com.revmob.web.LinkOpener;
import com.revmob.web.RevLog;

public class FullscreenController {

	protected final FullscreenActivity activity;
	protected boolean closed = false;

	public FullscreenController(FullscreenActivity activity) {
		this.activity = activity;
	}

	/**
	 * Posts to the UI thread a LinkOpener for the activity's ad and listener, and finishes the
	 * activity only once the opener reports it is done.
	 */
	public void closeActivity() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LinkOpener(activity, activity.ad, activity.adListener, new LinkOpener.LinkListener() {
					@Override
					public void onStart() {}

					@Override
					public void onFinish() {
						RevLog.debug("Closing Fullscreen activity");
						activity.finish();
					}
				}).execute();
			}
		});
	}

	/**
	 * Opens the link and closes only if this is the first close of any kind; always returns true.
	 */
	public boolean requestClose() {
		if(!startClose()) {
			closeActivity();
		}
		return true;
	}

	public boolean dismiss() {
		if(!closed) {
			closed = true;
			if(activity.adListener != null) {
				activity.adListener.onAdClosed();
			}
			activity.closeAd();
		}
		return true;
	}

	// Returns true when closing had already been started before.
	public boolean startClose() {
		if(!closed) {
			closed = true;
			activity.adView.setClickable(false);
			activity.handleAdClick();
			if(activity.adListener != null) {
				activity.adListener.onAdClicked();
			}
			return false;
		}
		return true;
	}
}
