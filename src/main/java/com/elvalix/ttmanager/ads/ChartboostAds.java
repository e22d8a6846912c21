package com.elvalix.ttmanager.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.mobvista.sdk.ad.AdLoader;

import java.util.Random;

/**
 * Shows full-screen ads from Chartboost or the Mobvista SDK and reports interstitial close and
 * click events to a Listener.
 */
public class ChartboostAds {

	private Activity activity;
	private Listener listener;
	private AdLoader mobvistaAd;
	private String defaultStatus = "no add";

	private boolean chartboostEnabled;
	private boolean mobvistaEnabled;
	private boolean fallbackEnabled;
	private boolean adsBlocked;

	public ChartboostAds(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;

		chartboostEnabled = false;
		mobvistaEnabled = false;

		fallbackEnabled = false;
		adsBlocked = false;
		adsEnabled = true;

	}

	/**
	 * When enabled, the delegate is set before onCreate and the first cache request, so caching
	 * callbacks reach it. id and secret go straight to Chartboost.startWithAppId.
	 */
	public void initChartboost(boolean enabled, String id, String secret) {
		chartboostEnabled = enabled;
		if (chartboostEnabled) {
			Chartboost.startWithAppId(activity, id, secret);
			Chartboost.setDelegate(delegate);
			Chartboost.onCreate(activity);
			cacheChartboostVideo();
		}
	}

	public void initMobvista(boolean enabled) {
		mobvistaEnabled = enabled;
		if (mobvistaEnabled) {
			mobvistaAd = new AdLoader(activity);
			if(listener != null)
				listener.onClosed();
		}
	}

	/**
	 * Picks an index from 0 to 9. Even indices (50%) try Chartboost first. 1, 3, 5 and 9 (40%) try
	 * Mobvista first. Index 7 (10%) tries Chartboost first and shows nothing while adsBlocked is
	 * true.
	 */
	public boolean showRandomAd() {
		Random r = new Random();
		int index = r.nextInt(10);
		return showAdAt(index);
	}

	/**
	 * Returns false when ads are disabled or neither network is enabled. It also returns false
	 * whenever the Chartboost path is taken, because showChartboostVideo always reports false.
	 */
	private boolean showAdAt(int index) {
		boolean result = false;
		if (!adsEnabled) {
			return result;
		}
		Log.d("EXTRA_ADV", "random index = " + index);

		if (index == 0 || index == 2 || index == 4 || index == 6
				|| index == 8) {
			// prefer chartboost
			if (chartboostEnabled) {
				Log.d("EXTRA", "show adv");
				result = showChartboostVideo();
			} else if (mobvistaEnabled) {
				result = showMobvistaAd();
			}
		} else if (index == 1 || index == 9) {
			// prefer mobvista
			if (mobvistaEnabled) {
				result = showMobvistaAd();
			} else if (chartboostEnabled) {
				result = showChartboostVideo();
			}
		} else if (index == 3 || index == 5) {
			if (mobvistaEnabled) {
				result = showMobvistaAd();
			} else if (chartboostEnabled) {
				result = showChartboostVideo();
			}
		} else {
			if (!adsBlocked) {
				if (chartboostEnabled) {
					result = showChartboostVideo();
				} else if (mobvistaEnabled) {
					result = showMobvistaAd();
				}
			}
		}

		return result;
	}

	/**
	 * Shows the rewarded video at the same "Game Over" location that cacheChartboostVideo fills.
	 * Always returns false.
	 */
	private boolean showChartboostVideo() {
		Chartboost.showRewardedVideo("Game Over");
		return false;
	}

	/**
	 * True only when the ad object exists and the call returns without throwing. Any exception is
	 * swallowed and gives false.
	 */
	private boolean showMobvistaAd() {
		boolean result = false;
		if (mobvistaAd != null) {
			try {
				mobvistaAd.requestOverlay(null);
				result = true;
			} catch (Exception ex) {
			}
		}
		return result;
	}

	private boolean adsEnabled;

	public void setAdsEnabled(boolean value) {
		adsEnabled = value;
	}

	/**
	 * Does nothing unless Chartboost was enabled in initChartboost. Uses the "Game Over" location,
	 * so it must match the name in showChartboostVideo.
	 */
	public void cacheChartboostVideo() {
		if (chartboostEnabled) {
			Chartboost.onStart(activity);
			Chartboost.cacheRewardedVideo("Game Over");
		}
	}

	/**
	 * Only interstitial dismiss, close and click reach the Listener. Every other callback just
	 * logs, and two of them also show a Toast.
	 */
	private ChartboostDelegate delegate = new ChartboostDelegate() {
		// Invoked whenever an Interstitial is requested.
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(logTag, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		// Invoked before an Interstitial is displayed.
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(logTag, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		// Notifies the delegate that the Interstitial has been successfully cached.
		@Override
		public void didCacheInterstitial(String location) {
			Log.i(logTag, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
		}

		// Index 1 and index 3 both route to Mobvista first and Chartboost second. fallbackEnabled
		// is only ever false in this class, so the Chartboost branch is the one taken.
		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			// handle fallback
			if (fallbackEnabled) {
				showAdAt(1);
			} else if (chartboostEnabled) {
				showAdAt(3);
			}
			Log.d("CHARTBOOST", "failed = " + location + " - error = "
					+ error.toString());
		}

		// Notifies the delegate that the Interstitial has been dismissed.
		@Override
		public void didDismissInterstitial(String location) {
			// Dismiss and close both call onClosed. If the SDK reports both for one interstitial,
			// the listener must tolerate being called twice.
			if (listener != null)
				listener.onClosed();
		}

		// Notifies the delegate that the Interstitial has been closed.
		@Override
		public void didCloseInterstitial(String location) {
			if (listener != null)
				listener.onClosed();
		}

		// Notifies the delegate that the Interstitial has been clicked.
		@Override
		public void didClickInterstitial(String location) {
			if (listener != null)
				listener.onClicked();
		}

		// Notifies the delegate that the interstitial has been shown
		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(logTag, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
		}

		// Invoked whenever More Apps is requested.
		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i(logTag, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		// Invoked before More Apps is displayed.
		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(logTag, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		// Notifies the delegate that More Apps failed to load.
		@Override
		public void didFailToLoadMoreApps(String location,
				CBError.CBImpressionError error) {
			Log.i(logTag, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			Toast.makeText(activity, "MORE APPS REQUEST FAILED - " + error.name(), Toast.LENGTH_SHORT).show();
		}

		// Notifies the delegate that the More Apps has been successfully cached.
		@Override
		public void didCacheMoreApps(String location) {
			Log.i(logTag, "DID CACHE MORE APPS: " + (location != null ? location : "null"));
		}

		// Notifies the delegate that the More Apps has been dismissed.
		@Override
		public void didDismissMoreApps(String location) {
			Log.i(logTag, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
		}

		// Notifies the delegate that the More Apps has been closed.
		@Override
		public void didCloseMoreApps(String location) {
			Log.i(logTag, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
		}

		// Notifies the delegate that the More Apps has been clicked.
		@Override
		public void didClickMoreApps(String location) {
			Log.i(logTag, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
		}

		// Notifies the delegate that the More Apps has been shown.
		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(logTag, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
		}

		// Notifies the delegate that a click could not be recorded.
		@Override
		public void didFailToRecordClick(String location,
				CBError.CBClickError error) {
			Log.i(logTag, "DID FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name());
			Toast.makeText(activity, "FAILED TO RECORD CLICK " + (location != null ? location : "null") + ", error: " + error.name(), Toast.LENGTH_SHORT).show();
		}

		// Invoked before a Rewarded Video is displayed.
		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			Log.i(logTag, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
			return true;
		}

		// Notifies the delegate that the Rewarded Video has been cached.
		@Override
		public void didCacheRewardedVideo(String location) {
			Log.i(logTag, String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			Log.i(logTag, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			Log.i(logTag, String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			Log.i(logTag, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didClickRewardedVideo(String location) {
			Log.i(logTag, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			Log.i(logTag, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			Log.i(logTag, String.format("DID DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
		}

		@Override
		public void willDisplayVideo(String location) {
			Log.i(logTag, String.format("WILL DISPLAY VIDEO '%s", location));
		}

	};

	public interface Listener {
		void onClosed();

		void onClicked();
	}

	/**
	 * The delegate reads this only when a callback runs, after construction. Its place below the
	 * delegate initializer therefore does not matter.
	 */
	private String logTag = "CHARTBOOSTADD";

}
