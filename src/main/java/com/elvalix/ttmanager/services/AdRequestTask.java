package com.elvalix.ttmanager.services;

import android.app.Activity;

import com.elvalix.ttmanager.ads.AdController;

/**
 * Restores the saved ad off the UI thread and hands it (or null when none is saved) to the
 * listener, still on this worker thread.
 */
public class AdRequestTask extends Thread {

	public interface AdListener {
		void onAdLoaded(AdController ad);
	}

	private Activity activity;
	private AdListener listener;

	public AdRequestTask(Activity activity, AdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onAdLoaded(AdController.restore(activity));
	}
}
