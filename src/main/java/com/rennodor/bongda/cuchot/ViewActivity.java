/*
 * Plays a chosen clip or live match in a video view, with a portrait page that shows the title, an
 * ad banner and a horizontal strip of related items, and switches to a full-screen layout in
 * landscape. The film's id, type, name, notice and start time arrive as intent extras. Requests go
 * out through RequestPresenter objects, and every reply comes back through dataCallback, which
 * fills filmList or relatedFilms and can start showPlayer. Playback runs playEpisode, then
 * prepareStreamUrl, then startVideo, while the prepared, info and completion listeners start the
 * video, pause it for buffering and move on to the next episode. Stored preference values
 * ("permitted", "subtype", "problem", "isSent" and the status read by getStatusPer) decide whether
 * a play request loads a link or opens the SMS and activation-code dialogs.
 */
package com.rennodor.bongda.cuchot;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.rennodor.bongda.cuchot.utils.Md5Hash;
import com.rennodor.bongda.cuchot.utils.NetworkUtils;
import com.rennodor.bongda.cuchot.utils.TimeUtils;
import com.rennodor.bongda.cuchot.utils.VersionUtils;
import com.rennodor.bongda.cuchot.utils.gcm.AlarmReceiver;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * All screen state lives in the fields below and is shared by the listeners, the lifecycle methods
 * and the request callbacks; callback work that touches views is posted through runOnUiThread.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ViewActivity extends FragmentActivity {
	// Player surface; it also keeps the full-screen state that showPlayer, hidePlayer and
	// onBackPressed query.
	private VideoView videoView;
	// Overlay controls; their size is set from onPrepared and from each full-screen transition.
	private MediaControllerView mediaController;
	// Spinner made visible when an episode starts or buffering begins, and hidden once the video
	// is prepared or buffering ends.
	private ProgressBar lowerProgress;
	private android.os.Handler timerHandler;
	// Only flips timerPhase and reposts itself, 20 s after one phase and 90 s after the other;
	// onPause removes it and onResume reposts it after 10 s.
	private Runnable timerTask;
	// Set from movie_layout in onPrepared and recomputed in exitFullScreen as the screen size
	// minus the ad, related strip and logo heights.
	private int videoWidth;
	private int videoHeight;
	private float density;
	// Acquired in showPlayer and released on back-press exit or in onDestroy.
	private PowerManager.WakeLock wakeLock;
	// True once the user or a loaded link asks for playback; onPrepared and buffering end only
	// start the video while it is set.
	private boolean playStarted;
	// Set only when a buffering start paused a video that was playing, so that buffering end
	// resumes only in that case.
	private boolean buffering;
	// Alias for this, used by the anonymous listeners below.
	private ViewActivity activity;
	// A second back press within backInterval ms (5000) of lastBackTime closes the screen while a
	// video is playing.
	private boolean backPressed;
	private long lastBackTime = 0;
	private long backInterval = 5000;
	// 0 lets the start of a swipe choose volume or brightness; 1 and 2 are set by the volume and
	// brightness buttons and force that control.
	private int controlMode = 0;
	private TextView downloadRateView, loadRateView;
	private String advUrl, advImageUrl;
	private SharedPreferences prefs;
	// Count from ContentItem.getFreeCount; when it is 0, checkPermissionAndPlay resets the stored
	// status to 0 and activation requests are skipped.
	private int freeMode;
	private View volumeBrightnessPanel;
	private ImageView operationBg;
	private ImageView operationPercent;
	private AudioManager audioManager;
	private AdController adBanner;
	private ChartboostAds interstitialAd;
	
	// keepPlayerVisible is set by onStatusChecked and, together with resumeAllowed, lets onResume
	// resume the video; requesting is true while a status request is outstanding.
	private boolean keepPlayerVisible, filmActive = false, requesting;
	private boolean adHidden = false;
	// Ad banner height captured in enterFullScreen before the banner is hidden, so exitFullScreen
	// can subtract it from the video height.
	private int adHeight = 0;
	private int logoHeight = 0;
	// Start time in epoch milliseconds; the alarm subtracts a number of seconds times 1000 from
	// it.
	private long filmTime;
	// Set when an SMS was sent, so that the next onResume shows the notice toast once.
	private boolean smsNoticePending;
	private GestureDetector gestureDetector;

	// -1 means no gesture is in progress; the first adjustVolume or adjustBrightness call records
	// the current level as the baseline, and scheduleVolumeHide clears it again.
	private int savedVolume = -1;
	private int maxVolume;
	private float savedBrightness = -1;

	boolean timerPhase = true;
	private boolean firstStart = true;
	private SimpleClipAdapter relatedAdapter;
	// Menu entries kept by loadMenuItems; findMenuItem looks them up by title to get each
	// request's endpoint item.
	private ArrayList<ContentItem> menuItems;
	private String filmName, filmType, filmNotice;
	private HorizontalListView relatedList;
	// The same list object the related adapter holds, so it is cleared and appended to but not
	// replaced.
	private ArrayList<Match> relatedFilms;
	// Items of the loaded link list; currentEpisode indexes into it.
	private ListResult filmList;
	private String filmId;

	private int currentEpisode = 0;

	// Copied from the first loaded item; at the end of the last episode it makes completion ask
	// for the link again.
	private boolean liveStream = false;
	// Set by onActivationChecked; once true, buffering end no longer triggers an activation check.
	private boolean activationOk = false;

	private ChartboostAds.Listener chartboostListener = new ChartboostAds.Listener() {
		@Override
		public void onClosed() {
			
		}
		@Override
		public void onClicked() {
			
		}
	};

	private Callbacks.Callback callbacksListener = new Callbacks.Callback() {
	};


	// Private preference file of the application context.
	public void initPrefs() {
		prefs = getApplicationContext().getSharedPreferences("myAppPrefsLan", Context.MODE_PRIVATE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView below, or the window
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (!LibsChecker.checkVitamioLibs(this)) {

		} else {
			// Your code continue to initialise Vitamio
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			// Held once however often playback starts, so one release frees it.
			wakeLock.setReferenceCounted(false);

			setContentView(R.layout.activity_viewer);
			activity = this;
			// Must run before loadRelatedItems, which looks up the request item in menuItems.
			loadMenuItems();
			playStarted = false;
			freeMode = ContentItem.getFreeCount(activity);
			initPrefs();

			density = activity.getResources().getDisplayMetrics().density;
			Intent intent = getIntent();
			filmId = intent.getStringExtra("filmid");
			filmType = intent.getStringExtra("filmtype");
			filmName = intent.getStringExtra("filmname");
			filmNotice = intent.getStringExtra("filmnotice");
			filmTime = intent.getLongExtra("filmtime", 0);
			filmActive = intent.getBooleanExtra("filmactive", false);
			advUrl = intent.getStringExtra("advURL");
			advImageUrl = intent.getStringExtra("advIMG");

			showTitle(filmName);
			timerHandler = new android.os.Handler();
			// initFilmList must come before initViews, because the related adapter is built around
			// the relatedFilms list created here.
			initFilmList();
			initViews();
			// Created after initViews but before onResume, which posts it 10 s later.
			timerTask = new Runnable() {

				@Override
				public void run() {
					if (timerPhase) {
						timerPhase = false;
						timerHandler.postDelayed(timerTask, 20 * 1000);
					} else {
						timerPhase = true;
						timerHandler.postDelayed(timerTask, 90 * 1000);
					}
				}
			};
			// Uses filmType and filmId from the intent to choose between the clip and TV related
			// requests.
			loadRelatedItems();
			// Stays portrait until playEpisode switches to sensor orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			initInterstitialAds();
		}
	}

	private void initInterstitialAds() {
		// Cai ham nay la khoi tao quang cao
		interstitialAd = new ChartboostAds(activity, chartboostListener);
		interstitialAd.initChartboost(true,this.getString(R.string.CHARTBOOST_APPID),this.getString(R.string.CHARTBOOST_SIGNATURE));
		//Cache san cac quang cao
		interstitialAd.cacheChartboostVideo();

		interstitialAd.showRandomAd();


	}

	// The numeric film id is both the alarm id and the stored "currentAlarm"; a non-numeric id
	// makes parseInt throw NumberFormatException.
	private void scheduleAlarm(Bundle bundle) {

		int alarmId = Integer.parseInt(filmId);
		Preferences.getInstance(this).putInt("currentAlarm", alarmId);
		Intent intent = new Intent(activity, AlarmReceiver.class);
		intent.putExtras(bundle);
		AlarmScheduler.getInstance(activity).scheduleAlarm(intent, alarmId);
	}

	// Uses the same parsed id as scheduleAlarm, so it cancels the alarm that method registered.
	private void cancelAlarm() {
		int alarmId = Integer.parseInt(filmId);
		AlarmScheduler.getInstance(activity).cancelAlarm(alarmId);
	}

	// Loads every stored item and keeps only the CONTENT and HEADER display types for later lookup
	// by title.
	public void loadMenuItems() {

		menuItems = new ArrayList<>();
		int nitems = ContentItem.getTotalCount(activity);

		ArrayList<ContentItem> unfiltered = ContentItem.loadItems(activity, nitems);
		for (int i = 0; i < unfiltered.size(); i++) {
			ContentItem one = unfiltered.get(i);
			if (one.getDisplayType().equals(ContentItem.DisplayType.CONTENT) || one.getDisplayType().equals(ContentItem.DisplayType.HEADER)) {
				menuItems.add(one);
			}
		}
	}

	// Starts with an empty ListResult so that the checks on filmList in refreshOrPlay and
	// needsActivation run before any link has loaded.
	public void initFilmList() {
		filmList = new ListResult(activity);

		relatedFilms = new ArrayList<>();

	}

	// The banner is only loaded when no controller exists yet; initPlayer must run before the
	// panel and audio setup because it creates mediaController and videoView.
	public void initViews() {
		if (adBanner == null) {
			// Adview
			loadAd();
		}
		findViewById(R.id.btn_alarm).setOnClickListener(alarmClickListener);
		relatedList = (HorizontalListView) this.findViewById(R.id.relativeList);
		relatedAdapter = new SimpleClipAdapter(this, relatedFilms);

		relatedList.setAdapter(relatedAdapter);
		relatedList.setOnItemClickListener(relatedClickListener);
		gestureDetector = new GestureDetector(this, new ScrollGestureListener());
		initPlayer();
		volumeBrightnessPanel = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Upper bound for adjustVolume and the scale of its progress bar.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	// Turns the tapped related item into the current film: copies its fields, returns to the
	// preview layout, stops playback and clears movieReady so the next play asks for a new link.
	// relatedFilms is cleared before loadRelatedItems so the new film's related items are not
	// appended to the old ones.
	private void selectRelated(int position) {
		if (NetworkUtils.isNetworkAvailable(activity)) {

			filmId = relatedFilms.get(position).getId();
			filmName = relatedFilms.get(position).getName();
			filmNotice = relatedFilms.get(position).getNotice();
			filmTime = relatedFilms.get(position).getTime();
			filmType = relatedFilms.get(position).getType();
			filmActive = relatedFilms.get(position).isActive();
			showTitle(relatedFilms.get(position).getName());
			showTitleView();
			hidePlayer();
			controlMode = 0;
			mediaController.setFileName(filmName);
			mediaController.hide();
			playStarted = false;
			videoView.stopPlayback();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			relatedFilms.clear();
			movieReady = false;
			loadRelatedItems();
		} else {
			// Without a network the current film and player stay unchanged.
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Set by the controller's lock button; onBackPressed does nothing while it is true.
	private boolean controlLocked = false;

	// A live current episode with player type 4 opens the update dialog for this film instead of
	// playing; the size check stops get(currentEpisode) from running on an empty list.
	private void refreshOrPlay() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (filmList != null && filmList.getItems() != null && filmList.getItems().size() > 0 && filmList.getItems().get(currentEpisode).isLive() && filmList.getItems().get(currentEpisode).getPlayerType() == 4) {
				SplashActivity.showUpdateDialog(activity,filmId);

			} else {
				checkPermissionAndPlay();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Also makes the refresh button visible.
	public void showTitle(String title) {

		this.findViewById(R.id.btn_refresh).setVisibility(View.VISIBLE);
		((TextView) this.findViewById(R.id.view_title)).setText(title);

	}

	public void logoOnClick(View v) {
		finish();
	}

	public void backToMain(View v) {
		finish();
	}

	// Builds the stream address of the current episode: spaces become %20, and live items or links
	// with a stamp parameter get a keysecure parameter appended. For example "…?id=5&stamp=123"
	// gives stamp "123", hashes "123321" (the stamp followed by its reverse) and appends
	// "&keysecure=" with that hash.
	private void prepareStreamUrl() {
		Boolean isLive = filmList.getItems().get(currentEpisode).isLive();
		// Live streams loop, so the completion listener rarely fires for them.
		videoView.setLooping(isLive);
		String url = filmList.getItems().get(currentEpisode).getLink().replace(" ", "%20");

		// Sign the stream URL with a hash of the stamp followed by its reverse
		if (isLive || url.contains("stamp")) {
			// Without a "?" lastIndexOf gives -1, so the whole address is split into parameters.
			String query = url.substring(url.lastIndexOf("?") + 1);
			String[] params = query.split("&");
			String stamp = "";
			for (int i = 0; i < params.length; i++) {

				// Any parameter whose text contains "stamp" matches, and the last match wins.
				if (params[i].contains("stamp")) {
					stamp = params[i].substring(params[i].lastIndexOf("=") + 1);

				}
			}
			StringBuffer buffer = new StringBuffer(stamp);
			String check = stamp + buffer.reverse();
			// If hashing throws, check keeps the unhashed stamp-plus-reverse text.
			try {
				check = Md5Hash.md5(check);
			} catch (Exception e) {

			}
			url += "&keysecure=" + check;
		}
		startVideo(url);
	}

	// Chooses quality from the core count (two or more gives high, otherwise medium), then sets
	// the path, which starts preparing; the prepared listener decides whether it plays.
	private void startVideo(String url) {
		int nCores = countCpuCores();

		if (nCores >= 2) {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
		} else {
			videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_MEDIUM);

		}
		videoView.setVideoPath(url);
		videoView.getHolder().setFormat(PixelFormat.RGBA_8888);
		videoView.setVideoChroma(1);
		videoView.requestFocus();

	}

	// Wires the controller and the video view together and registers every player listener; it
	// runs once from initViews.
	private void initPlayer() {

		lowerProgress = (ProgressBar) this.findViewById(R.id.lower_progress);
		downloadRateView = (TextView) this.findViewById(R.id.download_rate);
		loadRateView = (TextView) this.findViewById(R.id.load_rate);
		mediaController = new MediaControllerView(activity);

		mediaController.setControlListener(controlListener);
		mediaController.setTitleName(filmName);

		mediaController.setOnTouchListener(touchListener);
		mediaController.setAnchorView(this.findViewById(R.id.tab_barrier));
		mediaController.setOnShownListener(mediaControlListener);
		mediaController.setOnHiddenListener(mediaControlListener);

		videoView = (VideoView) this.findViewById(R.id.low_surface_view);
		videoView.setMediaController(mediaController);
		videoView.setOnInfoListener(infoListener);
		// Player buffer of 1024 * 1024 bytes.
		videoView.setBufferSize(1024 * 1024);
		mediaController.setScreenMode(1);
		videoView.setOnBufferingUpdateListener(bufferingListener);
		videoView.setOnCompletionListener(completionListener);
		videoView.setFullScreenListener(fullScreenListener);
		// Sizes the controller to the movie area; the video only starts when playStarted is set,
		// otherwise it stays prepared and waits.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				lowerProgress.setVisibility(View.GONE);
				View contentView = findViewById(R.id.movie_layout);
				videoWidth = contentView.getWidth();
				videoHeight = contentView.getHeight();
				mediaController.setVideoSize(contentView.getWidth(), contentView.getHeight());
				mediaController.show();
				if (playStarted) {
					Log.d("SMSACTIVITY", "has prepared");
					mediaController.show();
					videoView.start();
				} else {
					Log.d("SMSACTIVITY", "not prepared");
				}
			}
		});
		// Shows the connection toast only when the network is down, pauses the video and returns
		// true to report the error as handled.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					String notice = activity.getString(R.string.connection_error);
					Toast.makeText(activity, notice, Toast.LENGTH_SHORT).show();
				}
				videoView.pause();
				return true;
			}

		});

	}

	// With a link already loaded the player is shown directly; otherwise the permission and link
	// flow runs, which can end in showPlayer through onLinkLoaded.
	public void playOnClick(View v) {

        long later = System.currentTimeMillis() + 30*60*1000;
        Log.d("TIME", System.currentTimeMillis()+"");
        Log.d("TIME", later+"");
        Log.d("TIME", filmTime+"");
        
		if (movieReady) {
			playStarted = true;
			showPlayer();
		} else {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				checkPermissionAndPlay();
				

			} else {
				String info = activity.getString(R.string.connection_error);
				Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
			}
		}
	}

	 // Acquiring again is harmless because the wake lock is not reference counted. The layouts
	 // swap, the current full-screen state is reapplied and the current episode starts.
	 public void showPlayer() {
		wakeLock.acquire();
		(findViewById(R.id.player_layout)).setVisibility(View.VISIBLE);
		(findViewById(R.id.sample_layout)).setVisibility(View.GONE);
		if (videoView.isFullScreen()) {
			enterFullScreen();
		} else {
			exitFullScreen();
		}

		playEpisode(currentEpisode);

		// nextInt(5) gives 0 to 4; values 0, 2 and 4 (three out of five) schedule an interstitial
		// 2 s later, shown on the UI thread.
		int number = new Random().nextInt(5);
        if(number == 0||number ==2||number == 4)
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2000);
                    ViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                            	interstitialAd.showRandomAd();
                            Log.d("Test", "showAdv");
                            }catch(Exception e)
                            {
                            	
                            }

                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            }).start();


	}

	// Swaps back to the preview layout while keeping the player's full-screen layout in step.
	public void hidePlayer() {
		(findViewById(R.id.player_layout)).setVisibility(View.GONE);
		(findViewById(R.id.sample_layout)).setVisibility(View.VISIBLE);
		if (videoView.isFullScreen()) {
			enterFullScreen();
		} else {
			exitFullScreen();
		}
	}

	// True when the stored "problem" value is "1"; the filmList checks only guard against a list
	// that is not set up.
	private boolean needsActivation() {
		return filmList != null && filmList.getItems() != null && Preferences.getInstance(activity).getString("problem").equals("1");
	}

	// The activation request is posted to the UI thread and skipped when freeMode is 0.
	private void requestActivationIfNeeded() {
		if (needsActivation()) {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (freeMode != 0) {
						requestActivation();
					}
				}
			});
		}
	}

	// The volume and brightness buttons fix controlMode, hide the controls and call adjust with 0,
	// which shows the panel at the current level.
	private MediaControllerView.ControlListener controlListener = new MediaControllerView.ControlListener() {

		@Override
		public void onVolumeClick() {
			controlMode = 1;
			mediaController.hide();
			adjustVolume(0);
		}

		@Override
		public void onScreenModeChanged(int mode) {
			// The mode is passed to the video layout with an aspect ratio of 0.0f.
			videoView.setVideoLayout(mode, 0.0f);
		}

		@Override
		public void onRefreshClick() {
			refreshOrPlay();
		}

		@Override
		public void onLockChanged(boolean locked) {
			controlLocked = locked;
		}

		@Override
		public void onChapterSelected(int selected) {
			playEpisode(selected);
		}

		@Override
		public void onBrightnessClick() {
			controlMode = 2;
			mediaController.hide();
			adjustBrightness(0);
		}
	};

	// Clears both baselines so the next gesture records new ones, then hides the panel 1000 ms
	// later; removing pending messages restarts that delay on each touch release.
	private void scheduleVolumeHide() {
		savedVolume = -1;
		savedBrightness = -1;
		hideVolumeHandler.removeMessages(0);
		hideVolumeHandler.sendEmptyMessageDelayed(0, 1000);
	}

	// percent is a fraction of the full range added to the level at the start of the gesture. With
	// maxVolume 15, a saved level of 6 and percent 0.2, the index is 3 + 6 = 9, and the bar width
	// becomes operation_full's width * 9 / 15.
	private void adjustVolume(float percent) {
		if (savedVolume == -1) {
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (savedVolume < 0) {
				savedVolume = 0;
			}
			operationBg.setImageResource(R.drawable.video_volumn_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		// Clamping keeps the index between 0 and maxVolume whatever the drag distance.
		int index = (int) (percent * maxVolume) + savedVolume;
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 0) {
			index = 0;
		}// 变更进度条
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		lp.width = ((findViewById(R.id.operation_full).getLayoutParams().width * index) / maxVolume);
		operationPercent.setLayoutParams(lp);
	}

	// A negative window brightness means the system setting applies, so any baseline at or below 0
	// becomes 0.5; after that, baseline 0.5 plus percent 0.3 sets 0.8, and the result is clamped
	// to 0.01–1.0.
	private void adjustBrightness(float percent) {
		if (savedBrightness < 0) {
			savedBrightness = getWindow().getAttributes().screenBrightness;
			if (savedBrightness <= 0.00f) {
				savedBrightness = 0.50f;
			} else if (savedBrightness < 0.01f) {
				savedBrightness = 0.01f;
			}
			operationBg.setImageResource(R.drawable.video_brightness_bg);
			volumeBrightnessPanel.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = savedBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		// The bar width is the full width scaled by the brightness fraction.
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * lpa.screenBrightness);
		operationPercent.setLayoutParams(lp);
	}

	// Set once a permitted link list with a non-empty first link has loaded, so the play and
	// refresh buttons skip the link request; selectRelated and onSmsDismissed clear it.
	private boolean movieReady = false;

	// With three episodes, finishing episode 1 plays episode 2; finishing episode 2 asks for the
	// link again only for a live stream, otherwise playback just ends.
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer player) {
			if (currentEpisode < filmList.getItems().size() - 1) {
				playEpisode(currentEpisode + 1);
			} else if (liveStream) {
				refreshOrPlay();
			}
		}
	};

	// The video view reports its own full-screen changes, and the page layout follows them.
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

	// A buffering start pauses the video only if it was playing. A buffering end restarts it only
	// after such a pause while playStarted is set, and then checks activation for subtype 0 until
	// activation succeeds. Rate changes show extra as kb/s, and every case returns true.
	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (videoView.isPlaying()) {
					videoView.pause();
					buffering = true;
					lowerProgress.setVisibility(View.VISIBLE);
					downloadRateView.setVisibility(View.VISIBLE);
					loadRateView.setVisibility(View.VISIBLE);
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if (buffering && playStarted) {
					Log.d("SMSACTIVITY", "has buffer");
					videoView.start();
					lowerProgress.setVisibility(View.GONE);
					downloadRateView.setVisibility(View.GONE);
					loadRateView.setVisibility(View.GONE);

					if (Preferences.getInstance(activity).getInt("subtype") == 0 && !activationOk) {
						requestActivationIfNeeded();
					}
				}
				break;
			case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
				downloadRateView.setText("" + extra + "kb/s" + "  ");
				break;
			}
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Buffered percentage shown next to the spinner.
			loadRateView.setText(percent + "%");
		}
	};

	private AdapterView.OnItemClickListener relatedClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
			selectRelated(position);
		}

	};

	// The ad height is read before the banner is hidden, so exitFullScreen can later subtract the
	// laid-out height.
	private void enterFullScreen() {
		mediaController.setFullScreen(true);
		Log.d("VIDEOSIZE", getScreenSize(activity).x + "-" + getScreenSize(activity).y);

		mediaController.setVideoSize(getScreenSize(activity).x, getScreenSize(activity).y);
		this.findViewById(R.id.logo_layout).setVisibility(View.GONE);

		adHeight = this.findViewById(R.id.ad_layout).getHeight();

		this.findViewById(R.id.ad_layout).setVisibility(View.GONE);
		this.findViewById(R.id.view_title).setVisibility(View.GONE);
		this.findViewById(R.id.view_title).postInvalidate();
		relatedList.setVisibility(View.GONE);
	}

	// Video height is the screen height minus the ad, related-strip and logo heights; for example,
	// 1920 − (100 + 160 + 120) leaves 1540.
	private void exitFullScreen() {

		mediaController.setFullScreen(false);
		videoWidth = getScreenSize(activity).x;
		videoHeight = getScreenSize(activity).y;
		logoHeight = this.findViewById(R.id.logo_layout).getHeight();
		this.findViewById(R.id.logo_layout).setVisibility(View.VISIBLE);
		if (adHidden == false) {
			this.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);
		}

		// The dimension resource is read back as text such as "80.0dip", its unit is stripped and
		// it is scaled by density with rounding: 80 at density 2 gives 160.5, which truncates to
		// 160.
		int relateHeight = (int) (Float.parseFloat(activity.getString(R.dimen.row_image_height).replace("dip", "")) * density + 0.5f);

		videoHeight -= adHeight + relateHeight + logoHeight;

		mediaController.setVideoSize(videoWidth, videoHeight);

		relatedList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, relateHeight));
		relatedList.invalidate();
		relatedList.setVisibility(View.VISIBLE);

		this.findViewById(R.id.ad_layout).setVisibility(View.VISIBLE);

		this.findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		this.findViewById(R.id.logo_layout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.view_title).postInvalidate();
		relatedAdapter.notifyDataSetChanged();
		relatedAdapter.notifyDataSetInvalidated();

		mediaController.hide();

	}

	// Uses getSize from API 13 on, and the older getWidth and getHeight calls below that.
	@SuppressLint("NewApi")
	public Point getScreenSize(Context context) {
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		} else {
			size.x = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			size.y = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		}
		return size;
	}

	// Landscape enters full screen with mode 1 and portrait leaves it with mode 0; the title is
	// hidden in both cases.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		mediaController.hide();
		this.hideTitleView();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			enterFullScreen();
			mediaController.setScreenMode(1);
			videoView.setVideoLayout(1, 0.0f);
		} else {
			exitFullScreen();
			mediaController.setScreenMode(0);
			videoView.setVideoLayout(0, 0.0f);
		}

		super.onConfigurationChanged(newConfig);
	}

	// Switches to sensor orientation so that turning the device reaches onConfigurationChanged,
	// pauses any playing video and prepares the stream of the given index.
	public void playEpisode(int index) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		currentEpisode = index;
		Log.d("SMSACTIVITY", "Current Eps = " + currentEpisode);

		lowerProgress.setVisibility(View.VISIBLE);

		if (videoView.isPlaying()) {
			videoView.pause();
		}

		if (VersionUtils.isSdkAboveTen()) {
			prepareStreamUrl();
		} else {
			prepareStreamUrl();
		}

	}

	// Pauses and shows the controls so the user can resume by hand.
	public void pausePlayback() {
		videoView.pause();
		mediaController.show();
	}

	// onPause stores the position and a limit 3 × 60 × 1000 = 180000 ms ahead, and onResume uses
	// them to seek back or to pause.
	private boolean resumeAllowed = false;
	private int savedPosition = 0;
	private long pauseExpiry = Long.MAX_VALUE;

	// Only a playing video is suspended. The timer task is removed here and reposted in onResume.
	@Override
	public void onPause() {
		super.onPause();
		if (videoView.isPlaying()) {
			videoView.suspend();
		}

		if (keepPlayerVisible) {
			resumeAllowed = true;
			Log.d("SMSACTIVITY", "has pause");
		} else {
			resumeAllowed = false;
			Log.d("SMSACTIVITY", "not pause");
		}

		savedPosition = (int) videoView.getCurrentPosition();
		pauseExpiry = System.currentTimeMillis() + 3 * 60 * 1000;
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerTask);
		}
	}

	// Playback resumes only if the last onPause allowed it, the network is up, a link is loaded
	// and the status check kept the player. If more than 180000 ms have passed since the pause,
	// the resumed video is paused again with its controls shown.
	@Override
	public void onResume() {
		super.onResume();
		if (smsNoticePending) {
			Toast.makeText(activity, "Hệ thống sẽ gửi mã kích hoạt đến bạn. Bạn vui lòng đợi tin nhắn trong chốc lát.", Toast.LENGTH_SHORT).show();
			smsNoticePending = false;
		}
		if (resumeAllowed && NetworkUtils.isNetworkAvailable(activity) && movieReady && keepPlayerVisible) {
			Log.d("SMSACTIVITY", "has resume");
			videoView.seekTo(savedPosition);
			videoView.resume();

			if (System.currentTimeMillis() > pauseExpiry) {
				// video is expired, stop the player
				pausePlayback();
			}
		} else {
			Log.d("SMSACTIVITY", "no resume");
		}

		timerHandler.postDelayed(timerTask, 10 * 1000);

	}

	// The lock may already have been released by onBackPressed, hence the isHeld check.
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	// Counts entries in the CPU sysfs directory named exactly cpu followed by one digit, so
	// "cpufreq" does not count. If listing fails, for example when listFiles returns null, the
	// exception is caught and 1 is returned.
	private int countCpuCores() {
		int cores = 1;
		try {
			cores = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return Pattern.matches("cpu[0-9]", pathname.getName());
				}
			}).length;
		} catch (Exception ex) {
		}
		return cores;
	}

	// Returns the first item whose title matches exactly, or null when none does.
	private ContentItem findMenuItem(String title) {

		for (int i = 0; i < menuItems.size(); i++) {
			if (menuItems.get(i).getTitle().equals(title)) {
				return menuItems.get(i);
			}
		}
		return null;
	}

	// Skipped when the stored subtype is 1; otherwise marks a request as outstanding and asks the
	// server for the status through dataCallback.
	private void requestActivation() {
		if (Preferences.getInstance(activity).getInt("subtype") != 1) {
			requesting = true;
			ViewAdapter adapter = new ViewAdapter(dataCallback);
			RequestPresenter presenter = new RequestPresenter(activity, adapter);
			presenter.checkStatus();
		}
	}

	// Same guard and flag as requestActivation, but it calls confirmStatus instead of checkStatus.
	private void checkActivation() {
		if (Preferences.getInstance(activity).getInt("subtype") != 1) {
			requesting = true;
			ViewAdapter adapter = new ViewAdapter(dataCallback);
			RequestPresenter presenter = new RequestPresenter(activity, adapter);
			presenter.confirmStatus();
		}
	}

	// When "permitted" is 0, only a location error dialog opens. A freeMode of 0 resets the status
	// to 0 first, which sends the call to the link request. When activation is needed, the status
	// is non-zero and the subtype is not 1, status 1 opens the code dialog if an SMS was sent or
	// the SMS dialog if not, and any other status runs checkActivation. In every other case the
	// clip or TV link is requested by film type.
	private void checkPermissionAndPlay() {

		if (Preferences.getInstance(activity).getInt("permitted") == 0) {
			NotifyDialog dialog = new NotifyDialog(activity);
			dialog.setDialogTitle(activity.getString(R.string.location_error));
			dialog.setFinishOnClose(false);
			dialog.show();
		} else {
			Log.d("PERMISSION", "permission = " + Preferences.getInstance(activity).getStatusPer()); // check permission
			if (freeMode == 0) {
				Log.d("PERMISSION", "change per by free");
				Preferences.getInstance(activity).setStatusPer(0);
			}
			if (needsActivation() && Preferences.getInstance(activity).getStatusPer() != 0 && Preferences.getInstance(activity).getInt("subtype") != 1) {

				if (Preferences.getInstance(activity).getStatusPer() == 1) {
					if (Preferences.getInstance(activity).getBoolean("isSent")) {
						Log.d("VIETTELSMS", "Show ActiveDialog");
						showActiveDialog();
					} else {
						Log.d("VIETTELSMS", "Show SMS Dialog");
						showSmsDialog();
					}

				} else {
					if (freeMode != 0) {
						Log.d("PERMISSION", "check permission = " + Preferences.getInstance(activity).getStatusPer());
						checkActivation();
					} else {
						Log.d("PERMISSION", "not permission = " + Preferences.getInstance(activity).getStatusPer());
					}
				}

			} else {
				if (!needsActivation()) {
					Log.d("PERMISSION", "not condition = " + Preferences.getInstance(activity).getStatusPer());
				}

				Log.d("PERMISSION", "get item = " + Preferences.getInstance(activity).getStatusPer());
				ContentItem menuItem = null;

				if (!filmType.equals(Match.TYPE_LIVE)) {
					menuItem = findMenuItem("CLIPLINK");
				} else {
					menuItem = findMenuItem("TVLINK");
				}
				Log.d("IsOver", Preferences.getInstance(activity).getIsOverload() + " passgetItem");
				ViewAdapter adapter = new ViewAdapter(dataCallback);
				RequestPresenter presenter = new RequestPresenter(activity, adapter);
				if (!filmType.equals(Match.TYPE_LIVE)) {
					presenter.loadClipLink(findMenuItem("CLIPLINK"), filmId);
				} else {
					presenter.loadTvLink(findMenuItem("TVLINK"), filmId);
				}
			}
		}
	}

	// Requests related clips or related TV items by film type; the reply lands in onRelatedLoaded.
	private void loadRelatedItems() {

		ViewAdapter adapter = new ViewAdapter(dataCallback);
		RequestPresenter presenter = new RequestPresenter(activity, adapter);

		if (!filmType.equals(Match.TYPE_LIVE)) {
			// Load Detail
			presenter.loadClipRelated(findMenuItem("CLIPREL"), filmId);

		} else {
			// Load related
			presenter.loadTvRelated(findMenuItem("TVREL"), filmId);
		}
	}

	// Hides the volume and brightness panel when scheduleVolumeHide's delayed message arrives.
	private Handler hideVolumeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			volumeBrightnessPanel.setVisibility(View.GONE);
		}
	};

	// Submit sends the entered code with the CHECKACTIVECODE item; resend clears "isSent" and
	// reopens the SMS dialog.
	ActiveCodeDialog.Callback activationListener = new ActiveCodeDialog.Callback() {
		@Override
		public void onSubmit(String code) {
			ViewAdapter adapter = new ViewAdapter(dataCallback);
			RequestPresenter presenter = new RequestPresenter(activity, adapter);
			presenter.loadWithCode(findMenuItem("CHECKACTIVECODE"), code);
		}

		@Override
		public void onResend() {
			Preferences.getInstance(activity).putBoolean("isSent", false);
			showSmsDialog();
		}
	};

	// Stores whether the SMS could be sent, so the next play opens the code dialog instead of the
	// SMS dialog.
	private SmsConfirmDialog.Listener smsListener = new SmsConfirmDialog.Listener() {

		@Override
		public void onSendResult(Boolean canSend) {
			Log.d("VIETTELSMS", "IS VIETTEL = " + canSend);
			Preferences.getInstance(activity).putBoolean("isSent", canSend);
			if (canSend) smsNoticePending = true;
		}
	};

	// The gesture detector sees every touch on the controls first; a release that it does not
	// consume schedules hiding the panel, and returning false leaves other handling to the
	// controller.
	@SuppressLint("ClickableViewAccessibility")
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (gestureDetector.onTouchEvent(event)) {
				return true;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				scheduleVolumeHide();
				break;
			}

			return false;
		}
	};

	// Turns vertical swipes into volume or brightness changes.
	private class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// Either event can be null, in which case the scroll is ignored.
			if (e1 == null || e2 == null)
				return false;
			float x = e1.getX();
			float y = e1.getY();

			// The change is the distance from the start y to the current raw y divided by the
			// screen height, so dragging up gives a positive value: on a 1920-pixel-high screen,
			// 384 pixels up gives 0.2.
			int rawY = (int) e2.getRawY();

			Display display = ViewActivity.this.getWindowManager().getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();
			if (controlMode == 1) {
				adjustVolume((y - rawY) / h);
			} else if (controlMode == 2) {
				adjustBrightness((y - rawY) / h);
			} else if (x > w * 4.0 / 5 || controlMode == 1) {
				adjustVolume((y - rawY) / h);
			} else if (x < w / 5.0 || controlMode == 2) {
				adjustBrightness((y - rawY) / h);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			new android.os.Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 5000);
			return true;
		}
	}

	private void showActiveDialog() {
		// The dialog gets its own adapter that reports through dataCallback.
		ActiveCodeDialog dialog = new ActiveCodeDialog(activity, activationListener);
		dialog.setAdapter(new ViewAdapter(dataCallback));
		dialog.show();
	}

	private void showSmsDialog() {
		SmsConfirmDialog confirmDialog = new SmsConfirmDialog(activity, smsListener);
		confirmDialog.setAdapter(new ViewAdapter(dataCallback));
		// init runs before show.
		confirmDialog.init();
		confirmDialog.show();
	}

	public void homeOnClick(View v) {
		finish();
	}

	// With a link already loaded it runs refreshOrPlay, which repeats the live-type check and the
	// permission and link flow; otherwise it behaves like playOnClick.
	public void refreshOnClick(View v) {
		if (movieReady) {
			playStarted = true;
			refreshOrPlay();
		} else {
			if (NetworkUtils.isNetworkAvailable(activity)) {
				checkPermissionAndPlay();
			} else {
				String info = activity.getString(R.string.connection_error);
				Toast.makeText(activity, info, Toast.LENGTH_SHORT).show();
			}
		}

	}

	// When a video has started, the first press shows a toast and records the time; a press within
	// 5000 ms of that closes the screen, and a later press records a new time. Without a started
	// video the screen closes at once.
	@Override
	public void onBackPressed() {
		if (controlLocked) {
			return;
		}
		if (playStarted) {
			if (videoView.isFullScreen()) {
				exitFullScreen();
			}
			boolean canClose = (System.currentTimeMillis() - lastBackTime <= backInterval) ? true : false;
			if (backPressed && canClose) {
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				finish();
			} else {
				backPressed = true;
				lastBackTime = System.currentTimeMillis();
				Toast.makeText(activity, activity.getString(R.string.back_error), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (wakeLock.isHeld()) {
				wakeLock.release();
			}
			finish();
		}
	}

	// Empty listeners that onLinkLoaded hands to the controller.
	private MediaControllerView.ChoiceListener choiceListenerImpl = new MediaControllerView.ChoiceListener() {
	};
	private MediaControllerView.RefreshListener refreshListenerImpl = new MediaControllerView.RefreshListener() {
	};

	public void showTitleView() {
		TextView title = (TextView) this.findViewById(R.id.view_title);
		title.setVisibility(View.VISIBLE);
		title.invalidate();
	}

	// Invalidates before hiding, the reverse of showTitleView.
	public void hideTitleView() {
		TextView title = (TextView) this.findViewById(R.id.view_title);
		title.invalidate();
		title.setVisibility(View.GONE);
	}

	// Keeps the title visible exactly while the controls are shown.
	private PlayerControls.VisibilityListener mediaControlListener = new PlayerControls.VisibilityListener() {

		@Override
		public void onShown() {
			showTitleView();
		}

		@Override
		public void onHidden() {
			hideTitleView();
		}
	};

	// Hides the parent of the clicked close button, which removes the whole ad block.
	public void closeAdv(View v) {
		View parent = (View) v.getParent();
		parent.setVisibility(View.GONE);
	}

	// Posts to the UI thread so request callbacks can call it.
	public void showMessageDialog(final String message) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				NotifyDialog dialog = new NotifyDialog(activity);
				dialog.setDialogTitle(message);
				dialog.show();
			}
		});
	}

	// Reuses a stored ad controller; when none exists no banner is added.
	public void loadAd() {
		adBanner = AdController.restore(activity);

		if (adBanner != null) { 
			adBanner.refresh();
			attachAdView((LinearLayout) ViewActivity.this.findViewById(R.id.ad_layout));
		}
	}

	// Adds the view only when createView returns one, and makes the container visible at the same
	// time.
	public void attachAdView(ViewGroup container) {
		if (adBanner != null) {
			View view = adBanner.createView();

			if (view != null) {
				container.setVisibility(View.VISIBLE);
				container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}

		}
	}

	// Shared by every presenter and dialog on this screen; view changes in these callbacks are
	// posted to the UI thread, except in onSmsDismissed.
	private ViewAdapter.Listener dataCallback = new ViewAdapter.Listener() {
		@Override
		public void onLinkLoaded(ListResult result) {
			if (result == null || result.getItems().size() <= 0) {
				return;
			}
			filmList = result;

			filmNotice = filmList.getItems().get(0).getNotice();

			if (filmList.getItems().get(0).isActive() == false) {
				showMessageDialog(filmNotice);

			} else if (filmList.getItems().get(0).getLink() != null && !filmList.getItems().get(0).getLink().equals("")) {
				if (Preferences.getInstance(activity).getInt("permitted") != 0) {
					movieReady = true;
					playStarted = true;
					currentEpisode = 0;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mediaController.setNumSelected(currentEpisode);
							mediaController.setNumber(filmList.getItems().size());
							// The first item's live flag applies to the whole list for the
							// controller and for completion.
							liveStream = filmList.getItems().get(0).isLive();
							mediaController.setLive(liveStream);
							mediaController.setRefreshListener(refreshListenerImpl);
							mediaController.setChoiceListener(choiceListenerImpl);

							showPlayer();

						}
					});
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
		}

		@Override
		public void onActivationChecked(final Detail result) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (result != null && result.getSubtype() != 0) {
						Preferences.getInstance(activity).putBoolean("isSent", false);
						Toast.makeText(activity, "Bạn đã kích hoạt tài khoản thành công.", Toast.LENGTH_SHORT).show();
						activationOk = true;
						Preferences.getInstance(activity).putInt("subtype", result.getSubtype());
						Preferences.getInstance(activity).setStatusPer(0);
					} else {
						activationOk = false;
						Toast.makeText(activity, "Mã kích hoạt hoạt không đúng. Bạn vui lòng kiểm tra lại.", Toast.LENGTH_SHORT).show();
						Preferences.getInstance(activity).putInt("subtype", 0);
					}

				}
			});
		}

		@Override
		public void onRelatedLoaded(ListResult result) {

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
		public void onStatusChecked(boolean result) {

			requesting = false;
			if (result) {
				Preferences.getInstance(activity).getStatusPer();
				Log.d("PERMISSION", "change per by payment");
				Preferences.getInstance(activity).setStatusPer(0);
				Preferences.getInstance(activity).putInt("numberCheckper", 0);
				keepPlayerVisible = true;
				Log.d("DATABASE", "Not hide player");
			} else {
				keepPlayerVisible = false;
				Log.d("DATABASE", "Hide player");
				ViewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        try{
                        if (Preferences.getInstance(activity).getBoolean("isSent")) {

                            Log.d("VIETTELSMS", "Show ActiveDialog");
                            showActiveDialog();
                        } else {
                            Log.d("VIETTELSMS", "Show SMS Dialog");
                            showSmsDialog();

                        }
                            if(TimeUtils.isRandomChance())
                            {
                                interstitialAd.showRandomAd();
                            }
                        }catch (Exception e)
                        {

                        }


					}
				});

			}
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

		@Override
		public void onSmsDismissed(boolean result) {

			showTitleView();
			hidePlayer();
			controlMode = 0;
			mediaController.hide();
			playStarted = false;
			videoView.stopPlayback();
			movieReady = false;
            Log.d("SMSACTIVITY", "dismiss sms");
			if (result) {
				Preferences.getInstance(activity).setStatusPer(2);
				Log.d("PERMISSION", "StatusPermission " + Preferences.getInstance(activity).getStatusPer());
			}

		}

		@Override
		public void onItemLoaded(ItemResult result) {

		}

		@Override
		public void onMenuLoaded(ArrayList<MenuItem> result) {
		}

		@Override
		public void onRequestFinished(boolean result) {

		}
	};

	// The preference stored under the film id is 0 when no alarm is set and -1 once one is
	// scheduled, so each click toggles between scheduling and cancelling.
	private View.OnClickListener alarmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Log.d("Arlam", Preferences.getInstance(activity).getInt(filmId) + " b");
			if (Preferences.getInstance(activity).getInt(filmId) == 0) {
				Bundle meta = new Bundle();

				// The lead time is a random 180–479 s. With minus = 300, the alarm is set for
				// filmTime − 300000 ms and the toast shows 300 / 60 = 5 minutes; integer division
				// turns 479 into 7.
				int minus = new Random().nextInt(300) + 180;
				long time = filmTime - minus * 1000;
				Log.d("Arlam", filmTime + "\n" + time);

				meta.putLong("time", time);
				meta.putLong("time_start", filmTime);
				meta.putString("name", filmName);
				meta.putString("id", filmId);
				meta.putString("notice", filmNotice);

				// The receiver gets "1" for live films and "0" for clips.
				if (filmType.equals(Match.TYPE_LIVE)) {
					meta.putString("live", "1");
				} else {
					meta.putString("live", "0");
				}
				Preferences.getInstance(activity).putInt(filmId, -1);
				Toast.makeText(activity, getString(R.string.msg_alarm_success, minus / 60), Toast.LENGTH_LONG).show();
				scheduleAlarm(meta);
			} else {
				Preferences.getInstance(activity).putInt(filmId, 0);
				Toast.makeText(activity, getString(R.string.msg_un_alarm), Toast.LENGTH_SHORT).show();
				cancelAlarm();
			}
		}
	};
}
