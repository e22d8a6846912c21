/*
 * Plays one clip or live item chosen elsewhere, and lists related items under the player. onCreate
 * reads the item from intent extras and asks RequestPresenter for the related list; the play or
 * refresh buttons ask for the stream link, and every request reports back through the shared
 * requestCallback. When onLinkLoaded accepts a link it fills filmData, shows the player layout and
 * starts the current episode. The player listeners, the gesture detector and the lifecycle methods
 * then share state such as readyToPlay, currentEpisode, filmData and the saved position. When
 * buffering ends, live items marked restricted either start an account check or switch to
 * alternating playback speeds.
 */
package com.rennodor.bongda.cuchot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.RequestPresenter;
import com.app.core.ViewAdapter;
import com.app.data.model.Detail;
import com.app.data.model.Match;
import com.app.data.model.ItemResult;
import com.app.data.model.ListResult;
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.ads.ChartboostAds;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.support.AlarmScheduler;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.dialogs.ActiveCodeDialog;
import com.elvalix.ttmanager.dialogs.NotifyDialog;
import com.elvalix.ttmanager.dialogs.SmsConfirmDialog;
import com.devsmart.android.ui.HorizontalListView;
import com.zalravo.vitamiocustom.edition.PlayerControls;
import com.zalravo.vitamiocustom.edition.VideoView;
import com.rennodor.bongda.cuchot.adapter.SimpleClipAdapter;
import com.rennodor.bongda.cuchot.mediacontrol.MediaControllerView;
import com.rennodor.bongda.cuchot.utils.Callbacks;
import com.rennodor.bongda.cuchot.utils.NetworkUtils;
import com.rennodor.bongda.cuchot.utils.TimeUtils;
import com.rennodor.bongda.cuchot.utils.VersionUtils;
import com.rennodor.bongda.cuchot.utils.gcm.AlarmReceiver;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Pattern;

@SuppressLint({"NewApi", "HandlerLeak"})
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class InstantsViewActivity extends FragmentActivity {
	// Data
	private String filmNotice;
	// Start time of the item, from the "filmtime" extra or a chosen related item; the alarm bundle
	// passes it on as "time_start".
	private long startTime;
	// Set from the movie layout's size in onPrepared, and in exitFullScreen from the screen size
	// minus the ad, related row and logo heights.
	private int videoWidth;
	private int videoHeight;
	// Stopped in stopPlaybackServices, and only when it is non-null.
	private Intent serviceIntent;
	// Registered for the "listen" action in onResume and unregistered in onPause or
	// stopPlaybackServices; receiverRegistered prevents a double register or unregister.
	private BroadcastReceiver listenReceiver;
	// Only CONTENT display-type items; findConfigItem looks them up by title to get each request's
	// endpoint settings.
	private ArrayList<ContentItem> configItems;
	// Backing list of relatedAdapter, so it is changed in place: onRelatedLoaded appends to it and
	// selectRelated clears it.
	private ArrayList<Match> relatedFilms;

	// Subviews
	private VideoView videoView;
	private HorizontalListView relatedList;
	private MediaControllerView mediaController;
	private GestureDetector gestureDetector;
	private ProgressBar loadingBar;
	private View volumeBrightnessPanel;
	private ImageView operationBg;
	private ImageView operationPercent;

	// Utils
	private AudioManager audioManager;
	/** 最大声音 **/
	private int maxVolume;
	private AdController bannerAd;
	private float density;
	// Free count read once at creation; when it is zero, requestLink resets the permission status
	// and no account check or confirmation runs.
	private int adState;
	private String advUrl;
	private String advImageUrl;
	private String filmType;
	// Set when a buffering start paused running playback, so the end of buffering knows it may
	// restart the video.
	private boolean buffering;
	private PowerManager.WakeLock wakeLock;
	private Button alarmButton;
	private SimpleClipAdapter relatedAdapter;
	private ChartboostAds adManager;
	private boolean isOver;
	// Main-thread handler that runs toggleRunnable and, while speeds alternate,
	// speedToggleRunnable.
	Handler playbackHandler;
	// Flips toggleFlag and posts itself again, after 20 s when the flag was true and after 90 s
	// when it was false.
	Runnable toggleRunnable;
	SharedPreferences prefs;
	TextView downloadRateView;
	TextView loadRateView;
	private InstantsViewActivity activity;
	// Set by onStatusChecked; onPause copies it into resumeOnReturn, and onResume resumes playback
	// only while it is true.
	private boolean playerAllowed;
	// True while a status check or confirmation request is pending; a status result or an error
	// sets it back to false.
	private boolean requesting;
	// Empty ListResult from initData until onLinkLoaded replaces it; currentEpisode indexes its
	// items.
	private ListResult filmData;
	private String filmId;
	private String filmName;
	private boolean filmActiveFlag = false;
	// While true, exitFullScreen leaves the ad layout's visibility unchanged.
	private boolean adLayoutHidden = false;
	// Taken in enterFullScreen just before the ad layout is hidden, so exitFullScreen can subtract
	// it from the video height.
	private int adHeight = 0;
	private int logoHeight = 0;
	private boolean receiverRegistered = false;
	// While true, the end of buffering skips applyRestrictions.
	private boolean adHidden = false;
	// Taken from the first item; when the last episode completes, a live item is reloaded.
	private boolean isLive = false;
	// -1 means no gesture is in progress; the first adjustVolume call of a gesture stores the
	// current volume here as the baseline.
	private int savedVolume = -1;
	// Negative means no gesture is in progress; the first adjustBrightness call stores the window
	// brightness here as the baseline.
	private float savedBrightness = -1.0F;
	boolean toggleFlag = true;
	// 0 = decided by touch position, 1 = volume, 2 = brightness
	private int gestureMode = 0;
	private boolean controlsEnabled = true;
	// onPause sets it to the pause time plus 180000 ms (3 minutes); onResume compares the clock
	// against it.
	private long pauseDeadline = Long.MAX_VALUE;
	// Playback position in milliseconds taken in onPause and sought back to in onResume.
	private int savedPosition = 0;
	private boolean resumeOnReturn = false;
	// When true, the play and refresh buttons reuse the loaded link instead of requesting it
	// again; selecting a related item or dismissing the SMS dialog sets it back to false.
	private boolean linkLoaded = false;
	// Gates video start in onPrepared and at the end of buffering, and makes the back button ask
	// for a second press.
	private boolean readyToPlay = false;
	private boolean backPressedOnce = false;
	private long lastBackPress = 0L;
	// Window in milliseconds within which a second back press leaves the screen while playing.
	private long backInterval = 5000L;
	// Index into filmData's items of the episode being played; onLinkLoaded resets it to 0.
	private int currentEpisode = 0;

	// Callbacks from the interstitial ad manager; both are ignored.
	private ChartboostAds.Listener adListener = new ChartboostAds.Listener() {
		@Override
		public void onClosed() {
		}

		@Override
		public void onClicked() {
		}
	};

	// Books a reminder for the shown item and hides the button that was tapped.
	private View.OnClickListener alarmClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			long timeInMillis = Calendar.getInstance().getTimeInMillis();
			Log.d("Arlam", startTime + "\n" + timeInMillis);
			Log.d("Arlam", startTime + "\n" + timeInMillis + 10000);
			// The alarm fires 10 s after the tap: a tap at 1000000 ms stores 1010000 ms as "time".
			bundle.putLong("time", timeInMillis + 10000L);
			bundle.putLong("time_start", startTime);
			bundle.putString("name", filmName);
			bundle.putString("id", filmId);
			bundle.putString("notice", filmNotice);
			// "live" is "1" only when the item type equals Match.TYPE_LIVE.
			if (filmType.equals(Match.TYPE_LIVE)) {
				bundle.putString("live", "1");
			} else {
				bundle.putString("live", "0");
			}
			view.setVisibility(View.GONE);
			Toast.makeText(activity, "B\u1ea1n \u0111\u00e3 h\u1eb9n gi\u1edd th\u00e0nh c\u00f4ng",
					Toast.LENGTH_SHORT).show();
			scheduleAlarm(bundle);
		}
	};

	private Callbacks.Callback callbacksListener = new Callbacks.Callback() {
	};

	// The gesture detector gets each event first; when it does not consume the event, a finger
	// lift ends the gesture so the panel hides and the baselines reset.
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean handled;
			if (gestureDetector.onTouchEvent(event)) {
				handled = true;
			} else {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						endGesture();
						break;
					default:
						break;
				}
				handled = false;
			}
			return handled;
		}
	};

	// Any message hides the volume and brightness panel; endGesture sends message 0 with a 1 s
	// delay.
	private Handler hidePanelHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			volumeBrightnessPanel.setVisibility(View.GONE);
		}
	};

	// Connects media controller buttons to this screen.
	private MediaControllerView.ControlListener controlListener = new MediaControllerView.ControlListener() {
		@Override
		public void onVolumeClick() {
			// Forces volume mode so that later scrolls anywhere on the video change volume;
			// adjustVolume(0) shows the panel at the current level without changing it.
			gestureMode = 1;
			mediaController.hide();
			adjustVolume(0.0F);
		}

		@Override
		public void onScreenModeChanged(int mode) {
			videoView.setVideoLayout(mode, 0.0F);
		}

		@Override
		public void onRefreshClick() {
			refreshOrPlay();
		}

		@Override
		public void onLockChanged(boolean locked) {
			// While locked, onBackPressed does nothing.
			controlsLocked = locked;
		}

		@Override
		public void onChapterSelected(int index) {
			playEpisode(index);
		}

		@Override
		public void onBrightnessClick() {
			// Forces brightness mode for later scrolls; adjustBrightness(0) shows the panel
			// without changing the brightness.
			gestureMode = 2;
			mediaController.hide();
			adjustBrightness(0.0F);
		}
	};

	// With 3 items, finishing episode 1 plays episode 2; finishing episode 2 reloads the link if
	// the item is live and otherwise does nothing.
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer player) {
			if (currentEpisode < filmData.getItems().size() - 1) {
				playEpisode(currentEpisode + 1);
				Log.d("SMSACTIVITY", "has completion");
			} else if (isLive) {
				refreshOrPlay();
			}
		}
	};

	// Which way the next toggleSpeed call switches: true means the next call slows down to half
	// speed.
	private boolean speedUp = false;
	private Handler speedHandler = new Handler();
	// Posted 10 s after buffering ends on a restricted, unpaid live item; it lowers video quality,
	// starts alternating speeds, shows the update dialog and schedules the 10 s toggle.
	private Runnable speedStartRunnable = new Runnable() {
		@Override
		public void run() {
			videoView.setVideoQuality(-16);
			toggleSpeed();
			SplashActivity.showUpdateDialog(activity, filmId);
			playbackHandler.postDelayed(speedToggleRunnable, 10000L);
		}
	};
	// Posts itself again before toggling, so the speed flips every 10 s until resetSpeed removes
	// it.
	private Runnable speedToggleRunnable = new Runnable() {
		@Override
		public void run() {
			playbackHandler.postDelayed(speedToggleRunnable, 10000L);
			toggleSpeed();
		}
	};

	// Keeps the surrounding layout in step when the video view enters or leaves full screen.
	private VideoView.FullScreenListener fullScreenListener = new VideoView.FullScreenListener() {
		@Override
		public void onEnterFullScreen() {
			enterFullScreen();
			mediaController.hide();
		}

		@Override
		public void onExitFullScreen() {
			exitFullScreen();
		}
	};

	// Returns true for every info code, so each one counts as handled.
	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer player, int what, int extra) {
			switch (what) {
				// Playback is paused only if it was running, and buffering is set so that
				// MEDIA_INFO_BUFFERING_END knows to start it again.
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					if (videoView.isPlaying()) {
						videoView.pause();
						buffering = true;
						loadingBar.setVisibility(View.VISIBLE);
						downloadRateView.setVisibility(View.VISIBLE);
						loadRateView.setVisibility(View.VISIBLE);
					}
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					if (buffering && readyToPlay) {
						Log.d("SMSACTIVITY", "has buffer");
						videoView.start();
						loadingBar.setVisibility(View.GONE);
						downloadRateView.setVisibility(View.GONE);
						loadRateView.setVisibility(View.GONE);
						// Restrictions are checked each time buffering ends, and only for
						// "subtype" 0 while ads are not hidden.
						if (Preferences.getInstance(activity).getInt("subtype") == 0
								&& !adHidden) {
							applyRestrictions();
						}
					}
					break;
				// The extra value is the download rate, shown in kb/s.
				case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
					downloadRateView.setText(extra + "kb/s  ");
					break;
				default:
					break;
			}
			return true;
		}
	};

	// Shows the buffer fill as a percentage next to the download rate.
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer player, int percent) {
			loadRateView.setText(percent + "%");
		}
	};

	// Stores whether the SMS was sent; onStatusChecked later picks the activation-code dialog when
	// "isSent" is true.
	private SmsConfirmDialog.Listener subscriptionListener = new SmsConfirmDialog.Listener() {
		@Override
		public void onSendResult(Boolean result) {
			Preferences.getInstance(activity).putBoolean("isSent", result.booleanValue());
		}
	};

	private AdapterView.OnItemClickListener relatedClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectRelated(position);
		}
	};

	// Shared by every RequestPresenter this screen creates; view work in these callbacks is posted
	// with runOnUiThread.
	private ViewAdapter.Listener requestCallback = new ViewAdapter.Listener() {
		@Override
		public void onLinkLoaded(ListResult result) {
			// Only the first item decides the outcome: inactive shows its notice, active with an
			// empty or null link does nothing, and a "permitted" value of 0 shows the location
			// error instead of playing.
			if (result != null) {
				filmData = result;
				filmNotice = ((Match) filmData.getItems().get(0)).getNotice();
				if (((Match) filmData.getItems().get(0)).isActive()) {
					if (((Match) filmData.getItems().get(0)).getLink() != null
							&& !((Match) filmData.getItems().get(0)).getLink().equals("")) {
						if (Preferences.getInstance(activity).getInt("permitted") != 0) {
							readyToPlay = true;
							currentEpisode = 0;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mediaController.setNumSelected(currentEpisode);
									mediaController.setNumber(filmData.getItems().size());
									isLive = ((Match) filmData.getItems().get(0)).isLive();
									mediaController.setLive(isLive);
									mediaController.setRefreshListener(refreshListener);
									mediaController.setChoiceListener(choiceListener);
									showPlayerLayout();
								}
							});
							// After a successful load the overload flag is cleared and the listen
							// receiver and service are stopped.
							Preferences.getInstance(activity).setIsOverload(false);
							stopPlaybackServices();
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									NotifyDialog dialog = new NotifyDialog(activity);
									dialog.setDialogTitle(activity.getString(R.string.location_error));
									dialog.setFinishOnClose(false);
									dialog.show();
								}
							});
						}
					}
				} else {
					showNotice(filmNotice);
				}
			}
		}

		@Override
		public void onRelatedLoaded(ListResult result) {
			// Adds to the existing list rather than replacing it, which is why selectRelated
			// clears the list before requesting a new one.
			if (result != null) {
				for (int i = 0; i < result.getItems().size(); i++) {
					relatedFilms.add(result.getItems().get(i));
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						relatedAdapter.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public void onMenuLoaded(ArrayList<MenuItem> list) {
		}

		@Override
		public void onRequestFinished(boolean result) {
		}

		@Override
		public void onLoadingChanged(boolean result) {
		}

		@Override
		public void onError(String message) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("IsOver", Preferences.getInstance(activity).getIsOverload() + " Error");
					requesting = false;
				}
			});
		}

		// A refusal shows the activation-code dialog if an SMS was already sent and the subscribe
		// dialog if not, sometimes with a random ad; approval resets the stored status and check
		// counter to 0.
		@Override
		public void onStatusChecked(boolean allowed) {
			requesting = false;
			if (!allowed) {
				playerAllowed = false;
				Log.d("DATABASE", "Hide player");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (Preferences.getInstance(activity).getBoolean("isSent")) {
								showAdDialog();
							} else {
								showSubscribeDialog();
							}
							if (TimeUtils.isRandomChance()) {
								adManager.showRandomAd();
							}
						} catch (Exception e) {
						}
					}
				});
			} else {
				Preferences.getInstance(activity).getStatusPer();
				Preferences.getInstance(activity).setStatusPer(0);
				Preferences.getInstance(activity).putInt("numberCheckper", 0);
				playerAllowed = true;
				Log.d("DATABASE", "Not hide player");
			}
		}

		// Stops playback and returns to the sample layout. A successful send stores status 2 and
		// confirms the account, any other result stores 1, and requestLink later uses that status
		// to choose between the SMS dialog and confirmation.
		@Override
		public void onSmsDismissed(boolean success) {
			showTitle();
			showSampleLayout();
			gestureMode = 0;
			mediaController.hide();
			readyToPlay = false;
			videoView.stopPlayback();
			linkLoaded = false;
			Log.d("SMSACTIVITY", "dismiss sms");
			if (success) {
				Preferences.getInstance(activity).setStatusPer(2);
				confirmAccount();
			} else {
				Preferences.getInstance(activity).setStatusPer(1);
			}
		}

		@Override
		public void onItemLoaded(ItemResult result) {
		}

		@Override
		public void onActivationChecked(Detail detail) {
		}
	};

	// Submits an entered code to the CHECKACTIVECODE endpoint; resend clears "isSent" and shows
	// the subscribe dialog again.
	ActiveCodeDialog.Callback adsListener = new ActiveCodeDialog.Callback() {

		@Override
		public void onSubmit(String code) {
			RequestPresenter presenter = new RequestPresenter(activity,
					new ViewAdapter(requestCallback));
			presenter.loadWithCode(findConfigItem("CHECKACTIVECODE"), code);
		}

		@Override
		public void onResend() {
			Preferences.getInstance(activity).putBoolean("isSent", false);
			showSubscribeDialog();
		}
	};

	private boolean controlsLocked = false;
	private MediaControllerView.ChoiceListener choiceListener = new MediaControllerView.ChoiceListener() {
	};
	private MediaControllerView.RefreshListener refreshListener = new MediaControllerView.RefreshListener() {
	};

	// Keeps the title bar visible exactly while the media controller is shown.
	private PlayerControls.VisibilityListener mediaControlListener = new PlayerControls.VisibilityListener() {

		@Override
		public void onShown() {
			showTitle();
		}

		@Override
		public void onHidden() {
			hideTitle();
		}
	};

	// Opens the private "myAppPrefsLan" preferences into prefs.
	public void initPreferences() {
		prefs = getApplicationContext().getSharedPreferences("myAppPrefsLan",
				Context.MODE_PRIVATE);
	}

	// Order matters here: activity must be set before loadConfigItems, initData must create
	// relatedFilms before initViews wraps it in the adapter, and initViews must find alarmButton
	// before requestRelated may hide it.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// When the media library check fails, onCreate returns before any view or field is set up.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		// Held once however often playback starts, so one release frees it.
		wakeLock.setReferenceCounted(false);
		setContentView(R.layout.activity_viewer);
		activity = this;
		loadConfigItems();
		readyToPlay = false;
		adState = ContentItem.getFreeCount(activity);

		initPreferences();
		density = activity.getResources().getDisplayMetrics().density;
		Intent intent = getIntent();
		filmId = intent.getStringExtra("filmid");
		filmType = intent.getStringExtra("filmtype");
		filmName = intent.getStringExtra("filmname");
		filmNotice = intent.getStringExtra("filmnotice");
		startTime = intent.getLongExtra("filmtime", 0);
		filmActiveFlag = intent.getBooleanExtra("filmactive", false);
		advUrl = intent.getStringExtra("advURL");
		advImageUrl = intent.getStringExtra("advIMG");
		// Stores 0 under the item id in the app preferences.
		Preferences.getInstance(activity).putInt(filmId, 0);

		showFilmTitle(filmName);
		playbackHandler = new Handler();
		initData();
		initViews();
		initReceiver();
		toggleRunnable = new Runnable() {
			@Override
			public void run() {
				if (toggleFlag) {
					toggleFlag = false;
					playbackHandler.postDelayed(toggleRunnable, 20000);
				} else {
					toggleFlag = true;
					playbackHandler.postDelayed(toggleRunnable, 90000);
				}
			}
		};
		requestRelated();
		// Stays portrait until playEpisode allows sensor rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initAds();
	}

	// Sets up the interstitial ad manager, caches a video ad and tries to show an ad right away.
	private void initAds() {
		adManager = new ChartboostAds(activity, adListener);
		adManager.initChartboost(true, getString(R.string.CHARTBOOST_APPID),
				getString(R.string.CHARTBOOST_SIGNATURE));
		adManager.cacheChartboostVideo();
		adManager.showRandomAd();
	}

	// The stored id is raised by one before use and wraps after 1000: a stored 5 gives 6 and a
	// stored 1000 gives 0; the id is handed to the scheduler with the AlarmReceiver intent.
	private void scheduleAlarm(Bundle bundle) {
		// Alarm ids cycle from 0 to 1000
		int alarmId = Preferences.getInstance(this).getInt("currentAlarm");
		if (alarmId >= 1000) {
			alarmId = 0;
		} else {
			alarmId++;
		}
		Preferences.getInstance(this).putInt("currentAlarm", alarmId);
		Intent intent = new Intent(activity, AlarmReceiver.class);
		intent.putExtras(bundle);
		AlarmScheduler.getInstance(activity).scheduleAlarm(intent, alarmId);
	}

	// Loads every stored content item and keeps only those of CONTENT display type.
	public void loadConfigItems() {
		configItems = new ArrayList<>();
		int count = ContentItem.getTotalCount(activity);
		ArrayList<ContentItem> list = ContentItem.loadItems(activity, count);
		for (int i = 0; i < list.size(); i++) {
			ContentItem item = list.get(i);
			if (item.getDisplayType().equals(ContentItem.DisplayType.CONTENT)) {
				configItems.add(item);
			}
		}
	}

	public void initData() {
		filmData = new ListResult(activity);
		relatedFilms = new ArrayList<>();
	}

	// The banner is created only once; later calls keep the existing controller.
	public void initViews() {
		if (bannerAd == null) {
			loadBanner();
		}
		alarmButton = (Button) findViewById(R.id.btn_alarm);
		alarmButton.setOnClickListener(alarmClickListener);
		relatedList = (HorizontalListView) findViewById(R.id.relativeList);
		relatedAdapter = new SimpleClipAdapter(this, relatedFilms);
		relatedList.setAdapter(relatedAdapter);
		relatedList.setOnItemClickListener(relatedClickListener);
		gestureDetector = new GestureDetector(this, new GestureListener());
		initPlayer();
		volumeBrightnessPanel = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The maximum music stream volume is the scale for the volume gesture and the panel bar.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	// The receiver ignores every broadcast; it exists only to be registered and unregistered.
	private void initReceiver() {
		listenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
	}

	// Failures while unregistering or stopping the service are shown as a long toast and not
	// thrown.
	private void stopPlaybackServices() {
		if (receiverRegistered) {
			try {
				unregisterReceiver(listenReceiver);
				receiverRegistered = false;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		try {
			if (serviceIntent != null)
				stopService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Switches to a related item without leaving the screen: it copies the item's fields, stops
	// playback, shows the sample layout again and loads a fresh related list. filmData is only
	// replaced when the next link arrives, and without a network nothing changes but a toast.
	private void selectRelated(int position) {
		resetSpeed();
		if (NetworkUtils.isNetworkAvailable(activity)) {
			filmId = relatedFilms.get(position).getId();
			filmName = relatedFilms.get(position).getName();
			filmNotice = relatedFilms.get(position).getNotice();
			startTime = relatedFilms.get(position).getTime();
			filmType = relatedFilms.get(position).getType();
			filmActiveFlag = relatedFilms.get(position).isActive();
			showFilmTitle(relatedFilms.get(position).getName());
			showTitle();
			showSampleLayout();
			gestureMode = 0;
			mediaController.hide();
			readyToPlay = false;
			videoView.stopPlayback();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// The list is cleared after the item at position has been read and before the new
			// request, so the new results are not appended to the old ones.
			relatedFilms.clear();
			linkLoaded = false;
			requestRelated();
		} else {
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	// A live episode with player type 4 shows the update dialog instead of requesting a link;
	// otherwise the link is requested again.
	private void refreshOrPlay() {
		resetSpeed();
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (filmData != null && filmData.getItems() != null && filmData.getItems().size() > 0
					&& filmData.getItems().get(currentEpisode).isLive()
					&& filmData.getItems().get(currentEpisode).getPlayerType() == 4) {
				SplashActivity.showUpdateDialog(activity, filmId);
			} else {
				requestLink();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	public void showFilmTitle(String title) {
		findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.view_title)).setText(title);
	}

	public void logoOnClick(View view) {
		finish();
	}

	public void backToMain(View view) {
		finish();
	}

	// Spaces in the link become %20 before it is logged and played; the alternate link is only
	// logged.
	private void playCurrentEpisode() {
		Log.d("PlayerLink", "link = "
				+ filmData.getItems().get(currentEpisode).getLink().replace(" ", "%20"));
		Log.d("PlayerLink", "link = "
				+ filmData.getItems().get(currentEpisode).getAltLink().replace(" ", "%20"));
		// Live streams loop, so the end of the stream restarts playback.
		videoView.setLooping(filmData.getItems().get(currentEpisode).isLive());
		if (filmData.getItems().get(currentEpisode).isLive()
				&& filmData.getItems().get(currentEpisode).getPlayerType() == 4) {
			SplashActivity.showUpdateDialog(activity, filmId);
		} else {
			playLink(filmData.getItems().get(currentEpisode).getLink().replace(" ", "%20"));
		}
	}

	// Devices with two or more cores get high video quality and others get medium; the surface
	// uses RGBA_8888 pixels.
	private void playLink(String link) {
		if (getNumberOfCPUCores() >= 2) {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		} else {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_MEDIUM);
		}
		videoView.setVideoPath(link);
		videoView.getHolder().setFormat(PixelFormat.RGBA_8888);
		videoView.setVideoChroma(1);
		videoView.requestFocus();
	}

	// Wires the controller and the video view together and installs every player listener; the
	// views it finds must exist in activity_viewer.
	private void initPlayer() {
		loadingBar = (ProgressBar) findViewById(R.id.lower_progress);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		mediaController = new MediaControllerView(activity);
		mediaController.setControlListener(controlListener);
		mediaController.setTitleName(filmName);
		mediaController.setOnTouchListener(touchListener);
		mediaController.setAnchorView(findViewById(R.id.tab_barrier));
		mediaController.setOnShownListener(mediaControlListener);
		mediaController.setOnHiddenListener(mediaControlListener);
		videoView = (VideoView) findViewById(R.id.low_surface_view);
		videoView.setMediaController(mediaController);
		videoView.setOnInfoListener(infoListener);
		// 2^10 × 2^10 = 1048576 bytes, a 1 MiB buffer.
		videoView.setBufferSize((int) (Math.pow(2.0, 10.0) * Math.pow(2.0, 10.0)));
		mediaController.setScreenMode(1);
		if (getNumberOfCPUCores() >= 2) {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		} else {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_MEDIUM);
		}
		videoView.setVideoChroma(1);
		videoView.setOnBufferingUpdateListener(bufferingListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setFullScreenListener(fullScreenListener);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				loadingBar.setVisibility(View.GONE);
				View view = findViewById(R.id.movie_layout);
				videoWidth = view.getWidth();
				videoHeight = view.getHeight();
				mediaController.setVideoSize(view.getWidth(), view.getHeight());
				mediaController.show();
				// A prepared video starts only when readyToPlay is set; otherwise the controller
				// is shown over a paused video.
				if (readyToPlay) {
					Log.d("SMSACTIVITY", "has prepared");
					mediaController.show();
					videoView.start();
				} else {
					Log.d("SMSACTIVITY", "not prepared");
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				// A network error toast appears only when the network is down; the video is paused
				// and true is returned so the error counts as handled.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					Toast.makeText(activity, activity.getString(R.string.connection_error),
							Toast.LENGTH_SHORT).show();
				}
				videoView.pause();
				return true;
			}
		});
	}

	// The 30-minute value is only logged; a loaded link plays at once, otherwise a link is
	// requested when the network is up.
	public void playOnClick(View view) {
		long later = System.currentTimeMillis() + 1800000L;
		Log.d("TIME", String.valueOf(System.currentTimeMillis()));
		Log.d("TIME", String.valueOf(later));
		Log.d("TIME", String.valueOf(startTime));
		if (linkLoaded) {
			readyToPlay = true;
			showPlayerLayout();
		} else if (NetworkUtils.isNetworkAvailable(activity)) {
			requestLink();
		} else {
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Swaps the sample layout for the player, refreshes the full-screen state and plays the
	// current episode.
	public void showPlayerLayout() {
		wakeLock.acquire();
		findViewById(R.id.player_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.sample_layout).setVisibility(View.GONE);
		if (videoView.isFullScreen()) {
			enterFullScreen();
		} else {
			exitFullScreen();
		}
		playEpisode(currentEpisode);
		// Show an interstitial after a short delay, on about three of five plays
		int number = new Random().nextInt(5);
		if (number == 0 || number == 2 || number == 4) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(2000L);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									adManager.showRandomAd();
									Log.d("Test", "showAdv");
								} catch (Exception e) {
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// Swaps the player for the sample layout and refreshes the full-screen state.
	public void showSampleLayout() {
		findViewById(R.id.player_layout).setVisibility(View.GONE);
		findViewById(R.id.sample_layout).setVisibility(View.VISIBLE);
		if (videoView.isFullScreen()) {
			enterFullScreen();
		} else {
			exitFullScreen();
		}
	}

	// Removing the pending message first makes the 1 s hide delay count from the last finger lift.
	private void endGesture() {
		savedVolume = -1;
		savedBrightness = -1.0F;
		hidePanelHandler.removeMessages(0);
		hidePanelHandler.sendEmptyMessageDelayed(0, 1000L);
	}

	/**
	 * 设置音量
	 * 
	 **/
	private void adjustVolume(float percent) {
		if (savedVolume == -1) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
			operationBg.setImageResource(R.drawable.video_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		// percent is a fraction of the full range added to the baseline: with a maximum of 15, a
		// baseline of 5 and percent 0.4, v = 6 + 5 = 11.
		int v = (int) (maxVolume * percent) + savedVolume;
		if (v > maxVolume) {
			v = maxVolume;
		} else if (v < 0) {
			v = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
		ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
		// The bar is scaled to the full-bar width: v 11 of 15 on a 200 px bar gives 146 px.
		layoutParams.width = v * findViewById(R.id.operation_full).getLayoutParams().width / maxVolume;
		operationPercent.setLayoutParams(layoutParams);
	}

	/**
	 * 设置亮度
	 * 
	 **/
	private void adjustBrightness(float percent) {
		if (savedBrightness < 0.0F) {
			savedBrightness = getWindow().getAttributes().screenBrightness;
			// A value of zero or less, which includes the window default of -1, becomes 0.5; a
			// positive value under 0.01 is raised to 0.01.
			if (savedBrightness <= 0.0F) {
				savedBrightness = 0.5F;
			}
			if (savedBrightness < 0.01F) {
				savedBrightness = 0.01F;
			}
			operationBg.setImageResource(R.drawable.video_brightness_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// From a baseline of 0.5, percent 0.3 gives 0.8 and a 160 px bar on a 200 px track;
		// percent -0.7 gives -0.2, clamped to 0.01.
		wl.screenBrightness = savedBrightness + percent;
		if (wl.screenBrightness > 1.0F) {
			wl.screenBrightness = 1.0F;
		} else if (wl.screenBrightness < 0.01F) {
			wl.screenBrightness = 0.01F;
		}
		getWindow().setAttributes(wl);
		ViewGroup.LayoutParams layoutParams = operationPercent.getLayoutParams();
		float fullWidth = findViewById(R.id.operation_full).getLayoutParams().width;
		layoutParams.width = (int) (wl.screenBrightness * fullWidth);
		operationPercent.setLayoutParams(layoutParams);
	}

	// Hides the logo, ad, title and related row and sizes the controller to the whole screen.
	private void enterFullScreen() {
		mediaController.setFullScreen(true);
		Log.d("VIDEOSIZE", getScreenSize(activity).x + "-" + getScreenSize(activity).y);
		mediaController.setVideoSize(getScreenSize(activity).x, getScreenSize(activity).y);
		findViewById(R.id.logo_layout).setVisibility(View.GONE);
		// The ad height is read while the ad layout is still visible, so exitFullScreen has it to
		// subtract.
		adHeight = findViewById(R.id.ad_layout).getHeight();
		findViewById(R.id.ad_layout).setVisibility(View.GONE);
		findViewById(R.id.view_title).setVisibility(View.GONE);
		findViewById(R.id.view_title).postInvalidate();
		relatedList.setVisibility(View.GONE);
	}

	// Brings back the logo, ads and related row and gives the video the rest of the screen height.
	private void exitFullScreen() {
		mediaController.setFullScreen(false);
		videoWidth = getScreenSize(activity).x;
		videoHeight = getScreenSize(activity).y;
		logoHeight = findViewById(R.id.logo_layout).getHeight();
		findViewById(R.id.logo_layout).setVisibility(View.VISIBLE);
		if (!adLayoutHidden) {
			findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
		}
		// Row height from dip to pixels
		int rowHeight = (int) (Float.parseFloat(activity.getString(R.dimen.row_image_height)
				.replace("dip", "")) * density + 0.5F);
		// For example 1280 − 100 ad − 160 row − 80 logo = 940 px of video height.
		videoHeight = videoHeight - adHeight - rowHeight - logoHeight;
		mediaController.setVideoSize(videoWidth, videoHeight);
		relatedList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		relatedList.invalidate();
		relatedList.setVisibility(View.VISIBLE);
		relatedAdapter.notifyDataSetChanged();
		// Both notifications make the horizontal list lay out its items again at the new row
		// height.
		relatedAdapter.notifyDataSetInvalidated();
		mediaController.hide();
	}

	// API 13 and later fill the point with getSize; older releases read the deprecated width and
	// height.
	@SuppressLint("NewApi")
	public Point getScreenSize(Context context) {
		Point point = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
		} else {
			point.x = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			point.y = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}
		return point;
	}

	// Landscape means full screen with layout mode 1, portrait means the normal layout with mode
	// 0; the controller and title are hidden first.
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		mediaController.hide();
		hideTitle();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			enterFullScreen();
			mediaController.setScreenMode(1);
			videoView.setVideoLayout(1, 0.0F);
		} else {
			exitFullScreen();
			mediaController.setScreenMode(0);
			videoView.setVideoLayout(0, 0.0F);
		}
		super.onConfigurationChanged(configuration);
	}

	// Applies only to restricted live items while "problem" is "1": a paid episode checks the
	// account when adState is nonzero, any other episode starts alternating speeds after 10 s.
	private void applyRestrictions() {
		if (isRestrictedLive()) {
			if (isPaidEpisode()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (adState != 0) {
							checkAccount();
						}
					}
				});
			} else {
				speedUp = false;
				speedHandler.postDelayed(speedStartRunnable, 10000L);
			}
		}
	}

	// True only when currentEpisode is in range, its payment type is "2" and the "problem"
	// preference is "1".
	private boolean isPaidEpisode() {
		return filmData != null && filmData.getItems() != null && filmData.getItems().size() > currentEpisode
				&& ((Match) filmData.getItems().get(currentEpisode)).getPaymentType() != null
				&& ((Match) filmData.getItems().get(currentEpisode)).getPaymentType().equals("2")
				&& Preferences.getInstance(activity).getString("problem").equals("1");
	}

	// Alternates playback between half and double speed
	private void toggleSpeed() {
		// 4000 × 2^10 = 4096000 bytes of buffer while the speed alternates.
		videoView.setBufferSize((int) (4000.0 * Math.pow(2.0, 10.0)));
		if (speedUp) {
			Log.d("SPEEDPLAY", "slow");
			speedUp = false;
			// Half speed alternates with double speed on every call.
			videoView.setPlaybackSpeed(0.5F);
		} else {
			Log.d("SPEEDPLAY", "fast");
			speedUp = true;
			videoView.setPlaybackSpeed(2.0F);
		}
	}

	// Back to normal speed, with both pending speed runnables removed from their handlers; speedUp
	// is left unchanged and applyRestrictions resets it before the next start.
	private void resetSpeed() {
		videoView.setPlaybackSpeed(1.0F);
		try {
			speedHandler.removeCallbacks(speedStartRunnable);
		} catch (Exception e) {
		}
		try {
			playbackHandler.removeCallbacks(speedToggleRunnable);
		} catch (Exception e) {
		}
	}

	// Reads only the first item's restriction, whichever episode is playing.
	private boolean isRestrictedLive() {
		return filmType.equals(Match.TYPE_LIVE) && ((Match) filmData.getItems().get(0)).isRestricted()
				&& Preferences.getInstance(activity).getString("problem").equals("1");
	}

	public void playEpisode(int index) {
		// Rotation follows the sensor once an episode plays, and the full-screen switch in
		// onConfigurationChanged depends on it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		currentEpisode = index;
		Log.d("SMSACTIVITY", "Current Eps = " + currentEpisode);
		loadingBar.setVisibility(View.VISIBLE);
		// A running video is paused before the new path is set.
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		if (VersionUtils.isSdkAboveTen()) {
			playCurrentEpisode();
		} else {
			playCurrentEpisode();
		}
	}

	// Pauses and leaves the controller visible so the user can restart.
	public void pausePlayback() {
		videoView.pause();
		mediaController.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			// suspend releases the player only when it was playing; the position is saved either
			// way.
			videoView.suspend();
		}
		if (playerAllowed) {
			resumeOnReturn = true;
			Log.d("SMSACTIVITY", "has pause");
		} else {
			resumeOnReturn = false;
			Log.d("SMSACTIVITY", "not pause");
		}
		savedPosition = (int) videoView.getCurrentPosition();
		// A pause at 1000000 ms sets the deadline to 1180000 ms.
		pauseDeadline = System.currentTimeMillis() + 180000L;
		if (playbackHandler != null) {
			playbackHandler.removeCallbacks(toggleRunnable);
		}
		if (receiverRegistered) {
			unregisterReceiver(listenReceiver);
			receiverRegistered = false;
		}
	}

	// Resuming needs the saved flag, a network, a loaded link and an allowed player; returning
	// after the deadline seeks back and resumes, then pauses at once with the controller shown.
	@Override
	public void onResume() {
		super.onResume();
		isOver = Preferences.getInstance(activity).getIsOverload();
		if (!receiverRegistered) {
			Log.d("ServerTest", "register broadcast");
			registerReceiver(listenReceiver, new IntentFilter("listen"));
			receiverRegistered = true;
		}
		if (resumeOnReturn && NetworkUtils.isNetworkAvailable(activity) && linkLoaded && playerAllowed) {
			Log.d("SMSACTIVITY", "has resume");
			videoView.seekTo(savedPosition);
			videoView.resume();
			// Paused for too long: leave the video paused with controls shown
			if (System.currentTimeMillis() > pauseDeadline) {
				pausePlayback();
			}
		} else {
			Log.d("SMSACTIVITY", "no resume");
		}
		// toggleRunnable starts 10 s after each resume and is removed again in onPause.
		playbackHandler.postDelayed(toggleRunnable, 10000L);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The wake lock is not reference counted, so one release frees it however often
		// showPlayerLayout acquired it.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	// Counts entries named "cpu" plus exactly one digit, so cpu0 to cpu3 next to cpufreq gives 4;
	// if listing fails for any reason the result stays 1.
	private int getNumberOfCPUCores() {
		int result = 1;
		try {
			result = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return Pattern.matches("cpu[0-9]", pathname.getName());
				}
			}).length;
		} catch (Exception e) {
		}
		return result;
	}

	// Returns the first item whose title equals the key, or null when there is none.
	private ContentItem findConfigItem(String key) {
		for (int i = 0; i < configItems.size(); i++) {
			if (configItems.get(i).getTitle().equals(key)) {
				return configItems.get(i);
			}
		}
		return null;
	}

	// Sets requesting and asks the server for the account status; onStatusChecked receives the
	// answer.
	private void checkAccount() {
		requesting = true;
		ViewAdapter adapter = new ViewAdapter(requestCallback);
		new RequestPresenter(activity, adapter).checkStatus();
	}

	// Sets requesting and asks the server to confirm the account; the answer arrives through
	// requestCallback.
	private void confirmAccount() {
		requesting = true;
		ViewAdapter adapter = new ViewAdapter(requestCallback);
		new RequestPresenter(activity, adapter).confirmStatus();
	}

	// Decides how to get a link: a "permitted" value of 0 shows the location error and the
	// overload flag stops here with only a log line. A paid episode with nonzero status shows the
	// SMS dialog for status 1 or confirms the account, and every other case loads a clip or TV
	// link.
	private void requestLink() {
		if (Preferences.getInstance(activity).getInt("permitted") == 0) {
			NotifyDialog dialog = new NotifyDialog(activity);
			dialog.setDialogTitle(activity.getString(R.string.location_error));
			dialog.setFinishOnClose(false);
			dialog.show();
		} else {
			if (adState == 0) {
				Preferences.getInstance(activity).setStatusPer(0);
			}
			if (Preferences.getInstance(activity).getIsOverload()) {
				Log.d("IsOver", Preferences.getInstance(activity).getIsOverload() + " getItem");
			} else if (isPaidEpisode() && Preferences.getInstance(activity).getStatusPer() != 0) {
				if (Preferences.getInstance(activity).getStatusPer() == 1) {
					SmsConfirmDialog dialog = new SmsConfirmDialog(activity, subscriptionListener);
					dialog.init();
					dialog.setAdapter(new ViewAdapter(requestCallback));
					dialog.show();
				} else if (adState != 0) {
					confirmAccount();
				}
			} else {
				if (!filmType.equals(Match.TYPE_LIVE)) {
					findConfigItem("CLIPLINK");
				} else {
					findConfigItem("TVLINK");
				}
				Log.d("IsOver", Preferences.getInstance(activity).getIsOverload() + " passgetItem");
				ViewAdapter adapter = new ViewAdapter(requestCallback);
				RequestPresenter presenter = new RequestPresenter(activity, adapter);
				if (!filmType.equals(Match.TYPE_LIVE)) {
					presenter.loadClipLink(findConfigItem("CLIPLINK"), filmId);
				} else {
					presenter.loadTvLink(findConfigItem("TVLINK"), filmId);
				}
			}
		}
	}

	// Clips load from the CLIPREL endpoint; live items load from TVREL and hide the alarm button.
	private void requestRelated() {
		ViewAdapter adapter = new ViewAdapter(requestCallback);
		RequestPresenter presenter = new RequestPresenter(activity, adapter);
		if (!filmType.equals(Match.TYPE_LIVE)) {
			presenter.loadClipRelated(findConfigItem("CLIPREL"), filmId);
		} else {
			presenter.loadTvRelated(findConfigItem("TVREL"), filmId);
			alarmButton.setVisibility(View.GONE);
		}
	}

	// The dialog reports its result through subscriptionListener and its requests through
	// requestCallback.
	private void showSubscribeDialog() {
		SmsConfirmDialog dialog = new SmsConfirmDialog(activity, subscriptionListener);
		dialog.init();
		dialog.setAdapter(new ViewAdapter(requestCallback));
		dialog.show();
	}

	// Lets the user enter an activation code after an SMS was sent; adsListener handles submit and
	// resend.
	protected void showAdDialog() {
		ActiveCodeDialog dialog = new ActiveCodeDialog(activity, adsListener);
		dialog.setAdapter(new ViewAdapter(requestCallback));
		dialog.show();
	}

	// Posted to the UI thread because onLinkLoaded calls it from a request callback.
	public void showNotice(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NotifyDialog dialog = new NotifyDialog(activity);
				dialog.setDialogTitle(message);
				dialog.show();
			}
		});
	}

	public void homeOnClick(View view) {
		finish();
	}

	// Refreshes through refreshOrPlay when a link is loaded, otherwise requests one or shows the
	// connection error.
	public void refreshOnClick(View view) {
		if (linkLoaded) {
			readyToPlay = true;
			refreshOrPlay();
		} else if (NetworkUtils.isNetworkAvailable(activity)) {
			requestLink();
		} else {
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Ignored while the controls are locked. While playing, a press at 0 s shows the toast, a
	// press at 3 s leaves, and a press at 7 s counts as a first press again; when not playing, one
	// press leaves. Leaving releases the wake lock and turns status -1 into 0.
	@Override
	public void onBackPressed() {
		if (!controlsLocked) {
			if (readyToPlay) {
				if (videoView.isFullScreen()) {
					exitFullScreen();
				}
				// While playing, a second press within the interval leaves
				boolean withinInterval = System.currentTimeMillis() - lastBackPress <= backInterval;
				if (backPressedOnce && withinInterval) {
					if (wakeLock.isHeld()) {
						wakeLock.release();
					}
					if (Preferences.getInstance(activity).getStatusPer() == -1) {
						Preferences.getInstance(activity).setStatusPer(0);
					}
					openMain();
					finish();
				} else {
					backPressedOnce = true;
					lastBackPress = System.currentTimeMillis();
					Toast.makeText(activity, activity.getString(R.string.back_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				if (Preferences.getInstance(activity).getStatusPer() == -1) {
					Preferences.getInstance(activity).setStatusPer(0);
				}
				openMain();
				finish();
			}
		}
	}

	private void openMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	public void showTitle() {
		TextView view = (TextView) findViewById(R.id.view_title);
		view.setVisibility(View.VISIBLE);
		view.invalidate();
	}

	public void hideTitle() {
		findViewById(R.id.view_title).invalidate();
		findViewById(R.id.view_title).setVisibility(View.GONE);
	}

	// Hides the parent of the tapped close view, which holds the ad.
	public void closeAdv(View view) {
		((View) view.getParent()).setVisibility(View.GONE);
	}

	// A stored banner controller is refreshed and its view added to the ad layout; with none
	// stored, nothing is shown.
	public void loadBanner() {
		bannerAd = AdController.restore(activity);
		if (bannerAd != null) {
			bannerAd.refresh();
			addBannerView((LinearLayout) findViewById(R.id.ad_layout));
		}
	}

	// The layout becomes visible only when the controller returns a view.
	public void addBannerView(ViewGroup group) {
		if (bannerAd != null) {
			View view = bannerAd.createView();
			if (view != null) {
				group.setVisibility(View.VISIBLE);
				group.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	// Turns vertical swipes on the video into volume or brightness changes.
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean handled;
			if (e1 != null && e2 != null) {
				float x = e1.getX();
				float y = e1.getY();
				int rawY = (int) e2.getRawY();
				Display defaultDisplay = getWindowManager().getDefaultDisplay();
				int width = defaultDisplay.getWidth();
				int height = defaultDisplay.getHeight();
				// Right edge changes volume, left edge changes brightness
				if (gestureMode == 1) {
					// Upward swipes give positive fractions: on a 1000 px screen, starting at y
					// 600 and now at raw y 400 gives +0.2.
					adjustVolume((y - rawY) / height);
				} else if (gestureMode == 2) {
					adjustBrightness((y - rawY) / height);
				} else if (!(x > width * 4.0 / 5.0) && gestureMode != 1) {
					if (x < width / 5.0 || gestureMode == 2) {
						adjustBrightness((y - rawY) / height);
					}
				} else {
					adjustVolume((y - rawY) / height);
				}
				handled = super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				handled = false;
			}
			return handled;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 5000L);
			// Returns true so every confirmed single tap counts as handled.
			return true;
		}
	}
}
