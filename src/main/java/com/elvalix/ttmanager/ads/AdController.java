/*
 * Fetches ad settings from a JSON record or from saved preferences, prepares a full-screen ad for
 * the chosen network, and builds a banner view inside one inflated layout. parseJson fills the
 * fields and then calls loadAd. loadAd creates the AdMob interstitial, RevMob fullscreen or
 * Mobvista loader, choosing by subtype when one is set and by network otherwise. pause later shows
 * or requests that prepared ad. createView picks the banner for the network and starts a refresh
 * task on the handler made in init. save and restore keep one ad record in Preferences under keys
 * ending in "0".
 */
package com.elvalix.ttmanager.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.elvalix.ttmanager.R;
import com.elvalix.ttmanager.support.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mobvista.sdk.ad.AdLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdController {
	private String imageUrl;
	/**
	 * Loaded as HTML by showWebView only when imageUrl is null or empty.
	 */
	private String htmlContent;
	private String clickUrl;
	private String advAppId;
	private String deviceId;
	private String subId;
	private Handler handler;
	/**
	 * True only when parseJson took the "largeimage" URL on a tablet; showWebView then fits the
	 * page to the screen. It is not saved, so a restored controller has false.
	 */
	private boolean largeImageMode;
	/**
	 * Milliseconds between banner refreshes: 20000 ms gives one AdMob reload every 20 s once
	 * createView has run.
	 */
	private long refreshInterval = 20000;
	/**
	 * Milliseconds the ad stays hidden after the close image is tapped before showCloseTask shows
	 * it again.
	 */
	private long closeDelay = 10000;
	
	/**
	 * save and restore append "0" to each key, e.g. "adv_image0", because only one ad slot is
	 * stored; KEY_TOTAL holds the slot count.
	 */
	public static String KEY_TOTAL = "adv_total", KEY_IMAGE = "adv_image", KEY_HTML = "adv_html",
			KEY_LINK = "adv_link", KEY_APP_ID = "adv_appid", KEY_DEVICE_ID = "adv_deviceid", KEY_SUB_ID = "adv_subid",
			KEY_TYPE = "adv_type", KEY_SUBTYPE = "adv_subtype";
	
	private LayoutInflater inflater = null;
	private Activity activity;
	private View adView;
	private boolean webShown;
	private AdNetwork network;
	private AdSubtype subtype;
	private com.revmob.ads.fullscreen.RevMobFullscreen revMobFullscreen;
	private AdLoader mobvistaAd;
	private InterstitialAd admobInterstitial;
	private AdView admobBanner;
	private com.revmob.ads.banner.BannerView revMobBanner;
	private com.mobvista.sdk.ad.BannerView mobvistaBanner;
	
	/**
	 * Server codes 0 to 6 map to these constants in declaration order through networkFromCode and
	 * back through networkCode.
	 */
	public enum AdNetwork {
		ZIGMA, ADMOB, INMOBI, STARTAPP, REVMOB, SMS, MOBVISTA, NULL
	}
	public enum AdSubtype {
		NONE, ADFLEX, ADMOB, INMOBI, REVMOB, MOBVISTA, NULL
	}
	
	public AdController(Activity activity) {
		this.activity = activity;
		init();
	}
	
	/**
	 * runOnUiThread runs the block at once when called on the UI thread and posts it otherwise.
	 * Until it has run, handler, inflater and adView are null, so createView and the show methods
	 * depend on it having finished.
	 */
	private void init() {
		subtype = AdSubtype.NONE;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created on the UI thread, so the refresh and close tasks posted to it run there
				// too.
				handler = new Handler();
				inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				adView = inflater.inflate(R.layout.adv_view, null);
				webShown = false;
				adView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping close hides the whole ad layout and schedules showCloseTask, so
						// the ad comes back after closeDelay rather than staying closed.
						adView.setVisibility(View.GONE);
						handler.postDelayed(showCloseTask, closeDelay);
					}
				});
				adView.findViewById(R.id.close_img).setTag("0");
			}
		});
	}
	
	/**
	 * Each key is read in its own try block, so a missing key only skips that field and leaves its
	 * previous value. The last step calls loadAd, so the full-screen ad is prepared from whatever
	 * was read.
	 */
	public void parseJson(JSONObject json) {
		String imgUrl = null;
		String type = activity.getString(R.string.device_type);
		Log.d("TYPE_DEVICE", type);
		try {
			imgUrl = json.getString("image");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String largeUrl = null;
		try {
			largeUrl = json.getString("largeimage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Example: with R.string.device_type "tablet" and a "largeimage" key present, the large
		// URL is used and largeImageMode is true. On a phone, or when the key is missing, "image"
		// is used.
		if (type.equals("tablet") && largeUrl != null) {
			imageUrl = largeUrl;
			largeImageMode = true;
		} else {
			imageUrl = imgUrl;
			largeImageMode = false;
		}
		try {
			clickUrl = json.getString("url");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			advAppId = json.getString("advappid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			deviceId = json.getString("deviceid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing "type" key gives NULL, so createView falls through to the plain layout and
		// loadAd prepares nothing.
		try {
			int networkCode = Integer.parseInt(json.getString("type"));
			network = networkFromCode(networkCode);
		} catch (JSONException e) {
			network = AdNetwork.NULL;
			e.printStackTrace();
		}
		// A missing "subtype" key gives NONE, so loadAd chooses by network instead.
		try {
			int subtypeCode = Integer.parseInt(json.getString("subtype"));
			subtype = subtypeFromCode(subtypeCode);
		} catch (JSONException e) {
			subtype = AdSubtype.NONE;
			Log.d("ADV", e.getMessage());
			e.printStackTrace();
		}
		
		try {
			subId = json.getString("subid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		loadAd();
	}
	
	private AdNetwork networkFromCode(int code) {
		AdNetwork network = null;
		switch (code) {
		case 0:
			network = AdNetwork.ZIGMA;
			break;
		case 1:
			network = AdNetwork.ADMOB;
			break;
		case 2:
			network = AdNetwork.INMOBI;
			break;
		case 3:
			network = AdNetwork.STARTAPP;
			break;
		case 4:
			network = AdNetwork.REVMOB;
			break;
		case 5:
			network = AdNetwork.SMS;
			break;
		case 6:
			network = AdNetwork.MOBVISTA;
			break;
		default:
			network = AdNetwork.NULL;
			break;
		}
		return network;
	}
	
	
	/**
	 * Codes 0 to 5 follow the declaration order of AdSubtype; any other code maps to MOBVISTA, not
	 * NONE.
	 */
	private AdSubtype subtypeFromCode(int code) {
		AdSubtype sub = null;
		switch (code) {
		case 0:
			sub = AdSubtype.NONE;
			break;
		case 1:
			sub = AdSubtype.ADFLEX;
			break;
		case 2:
			sub = AdSubtype.ADMOB;
			break;
		case 3:
			sub = AdSubtype.INMOBI;
			break;
		case 4:
			sub = AdSubtype.REVMOB;
			break;
		case 5:
			sub = AdSubtype.MOBVISTA;
			break;
		default:
			sub = AdSubtype.MOBVISTA;
			break;
		}
		return sub;
	}
	
	/**
	 * Inverse of networkFromCode for save. NULL also writes 0, which restore reads back as ZIGMA.
	 */
	private int networkCode(AdNetwork n) {
		int type = 0;
		switch (n) {
		case ZIGMA:
			break;
		case ADMOB:
			type = 1;
			break;
		case INMOBI:
			type = 2;
			break;
		case STARTAPP:
			type = 3;
			break;
		case REVMOB:
			type = 4;
			break;
		case SMS:
			type = 5;
			break;
		case MOBVISTA:
			type = 6;
			break;
		case NULL:
			break;
		default:
			break;
		}
		return type;
	}
	
	/**
	 * Inverse of subtypeFromCode for save; NULL writes 0, which restore reads back as NONE.
	 */
	private int subtypeCode(AdSubtype s) {
		int ty = 0;
		switch (s) {
		case NONE:
			break;
		case ADFLEX:
			ty = 1;
			break;
		case ADMOB:
			ty = 2;
			break;
		case INMOBI:
			ty = 3;
			break;
		case REVMOB:
			ty = 4;
			break;
		case MOBVISTA:
			ty = 5;
			break;
		case NULL:
			break;
		default:
			break;
		}
		return ty;
	}
	
	/**
	 * Prepares the full-screen ad again from the current fields; a restored controller needs this
	 * call, since restore does not load anything.
	 */
	public void refresh() {
		loadAd();
	}
	
	/*
	 * prepare the full screen ad by network, or by subtype when one is set
	 */
	private void loadAd() {
		if (subtype.equals(AdSubtype.NONE)) {
			Log.d("ADV", "subtype null");
			switch (network) {
			case ADMOB:
					activity.runOnUiThread(new Runnable() {				
					@Override
					public void run() {				
						// The interstitial uses subId as its ad unit, while the AdMob banner uses
						// advAppId.
						admobInterstitial = new InterstitialAd(activity);
						admobInterstitial.setAdUnitId(subId);
						admobInterstitial.setAdListener(new AdListener() {
							/*
							 * Called when an ad is loaded.
							 */
							@Override
							public void onAdLoaded() {
								Log.d("ADVIEW", "ad loaded");
							}
							
							/*
							 * Called when ad fails to load
							 */
							@Override
							public void onAdFailedToLoad(int errorCode) {
								
							}
							
							/*
							 * Called when ad is dismissed
							 */
							@Override
							public void onAdClosed() {
								Log.d("ADVIEW", "ad close");
								// Starting a new request as soon as the ad is dismissed means the
								// next pause finds a loaded interstitial again.
								activity.runOnUiThread(new Runnable() {			
									@Override
									public void run() {
										AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
												.addTestDevice("TEST_DEVICE_ID")
												.build();
										admobInterstitial.loadAd(adRequest);
									}
								});
							}
							
							@Override
							public void onAdLeftApplication() {
								
							}
							
							/*
							 * called when opening ad
							 */
							@Override
							public void onAdOpened() {
								Log.d("ADVIEW", "ad opened");
							}
						});
						AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
								.addTestDevice("TEST_DEVICE_ID")
								.build();
						admobInterstitial.loadAd(adRequest);
					}
				});
				break;
			// On this path RevMob is started with advAppId; the subtype path below uses subId
			// instead.
			case REVMOB:
				// do without subtype.
				revMobFullscreen = com.revmob.RevMob.start(activity, advAppId).createFullscreen(activity, null);
				break;
			case MOBVISTA:
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the loader is created here; pause calls requestAd on it later.
						mobvistaAd = new AdLoader(activity);
					}
				});
				break;
			default:
				break;
			}
		
		} else {
			// Only ADMOB, REVMOB and MOBVISTA subtypes prepare anything; ADFLEX, INMOBI and NULL
			// leave the full-screen fields as they were.
			switch (subtype) {
			case ADMOB:
				activity.runOnUiThread(new Runnable() {				
					@Override
					public void run() {				
						admobInterstitial = new InterstitialAd(activity);
						admobInterstitial.setAdUnitId(subId);
						admobInterstitial.setAdListener(new AdListener() {
							/*
							 * Called when an ad is loaded.
							 */
							@Override
							public void onAdLoaded() {
								Log.d("ADVIEW", "ad loaded");
							}
							
							/*
							 * Called when ad fails to load
							 */
							@Override
							public void onAdFailedToLoad(int errorCode) {
								
							}
							
							/*
							 * Called when ad is dismissed
							 */
							@Override
							public void onAdClosed() {
								Log.d("ADVIEW", "ad close");
								activity.runOnUiThread(new Runnable() {			
									@Override
									public void run() {
										AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
												.addTestDevice("TEST_DEVICE_ID")
												.build();
										admobInterstitial.loadAd(adRequest);
									}
								});
							}
							
							@Override
							public void onAdLeftApplication() {
								
							}
							
							/*
							 * called when opening ad
							 */
							@Override
							public void onAdOpened() {
								Log.d("ADVIEW", "ad opened");
							}
						});
						AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
								.addTestDevice("TEST_DEVICE_ID")
								.build();
						admobInterstitial.loadAd(adRequest);
					}
				});
				
				break;
			case REVMOB:
				revMobFullscreen = com.revmob.RevMob.start(activity, subId).createFullscreen(activity, null);
				break;
			case MOBVISTA:
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mobvistaAd = new AdLoader(activity);
					}
				});
				
				break;
			default:
				break;
			}
		}
		
		
		
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
	public void setAdvAppId(String advAppId) {
		this.advAppId = advAppId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public AdNetwork getNetwork() {
		return network;
	}

	public void setNetwork(AdNetwork network) {
		this.network = network;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public void setSubtype(AdSubtype subtype) {
		this.subtype = subtype;
	}

	/*
	 * build the banner view for the network and start the periodic refresh
	 */
	public View createView() {
		// Each call posts its own refresh chain, which reposts itself until the activity finishes.
		handler.postDelayed(refreshTask, refreshInterval);
		View view;
		// Every branch returns the same inflated adView; the branches only differ in what they add
		// to it. ZIGMA shows the web view, other listed networks add their SDK banner, and the
		// rest return the layout unchanged.
		switch (network) {
		case ZIGMA:
			view = showWebView();
			break;
		case ADMOB:
			view = showAdmobBanner();
			break;
		case REVMOB:
			view = showRevMobBanner();
			break;
		case MOBVISTA:
			view = showMobvistaBanner();
			break;
		default:
			view = defaultView();
			break;
		}
		return view;
	}
	
	/*
	 * create web view
	 */
	private View showWebView() {
		// The web view is part of the inflated layout, so init must have run before this.
		final WebView webView = (WebView) adView.findViewById(R.id.adView);		
		webShown = true;
		// A scale of 0 leaves the zoom to the WebView, and overview mode with a wide viewport
		// shrinks the large image to the screen width.
		if (largeImageMode) {
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setInitialScale(0);
		}
		webView.setVisibility(View.VISIBLE);
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean rs = true;
				// Only ACTION_UP opens clickUrl in an external viewer and consumes the event; down
				// and move events return false so the WebView still gets them.
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(clickUrl));
					activity.startActivity(intent);
				} else
					rs = false;
				return rs;
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setBackgroundResource(Color.TRANSPARENT);
				// HTML content is the fallback when no image URL is set; otherwise the image URL
				// is loaded directly.
				if (imageUrl==null || imageUrl.equals(""))
					webView.loadData(htmlContent, "text/html", "UTF-8");
				else
					webView.loadUrl(imageUrl);
			}
		});
		return adView;
	}
	
	/*
	 * create RevMob banner
	 */
	private View showRevMobBanner() {
		// The cast below needs the root of R.layout.adv_view to be a RelativeLayout. bringToFront
		// keeps the close image above the new banner.
		revMobBanner = com.revmob.RevMob.start(activity, advAppId).createBanner(activity);
		((RelativeLayout) adView).addView(revMobBanner);
		adView.findViewById(R.id.close_img).bringToFront();
		return adView;
	}
	
	/*
	 * create mobvista banner
	 */
	private View showMobvistaBanner() {
		// The banner is added on the UI thread, so when this is called from another thread adView
		// may be returned before the banner is in it.
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				mobvistaBanner = new com.mobvista.sdk.ad.BannerView(activity, com.mobvista.sdk.AdType.banner, 20L, null);
				((RelativeLayout) adView).addView(mobvistaBanner, new ViewGroup.LayoutParams(
				 						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				adView.findViewById(R.id.close_img).bringToFront();
			}
		});
		
		return adView;
	}
	
	/*
	 * create admob banner
	 */
	private View showAdmobBanner() {
		// The ad request is built before the unit id and size are set, but the load starts only
		// after both are set.
		admobBanner = new AdView(activity);
		
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		
		admobBanner.setAdUnitId(advAppId);
		admobBanner.setAdSize(AdSize.SMART_BANNER);
		admobBanner.loadAd(adRequest);
		((RelativeLayout) adView).addView(admobBanner, new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.findViewById(R.id.close_img).bringToFront();
		
		return adView;
	}
	
	private View defaultView() {
		return adView;
	}
	
	public void pause() {
		// Called when the activity pauses, this is where the prepared full-screen ad is displayed.
		// It chooses by subtype or network the same way loadAd does.
		if (subtype.equals(AdSubtype.NONE)) {
			Log.d("ADV", "subtype null");
			switch (network) {
			case ADMOB:
				// An interstitial that has not finished loading is skipped silently; it will be
				// tried at the next pause.
				if (admobInterstitial != null && admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				}
				break;
			case REVMOB:
				if (revMobFullscreen != null){
					revMobFullscreen.show();
					revMobFullscreen.hide();
					
				}
				break;
			default:
				break;
			}
		} else {
			switch (subtype) {
			case ADFLEX:
				break;
			case ADMOB:
				if (admobInterstitial != null && admobInterstitial.isLoaded()) {
					admobInterstitial.show();
				} 
				break;
			case REVMOB:
				if (revMobFullscreen != null){
					revMobFullscreen.show();
					revMobFullscreen.hide();
				}
				break;
			case MOBVISTA:
				// Mobvista is only requested here, not shown, because loadAd just created the
				// loader.
				if (mobvistaAd != null)
					mobvistaAd.requestAd();
				break;
			default:
				break;
			}
		} 
		
	}
	
	/**
	 * Reposts itself after every run, so refreshing continues every refreshInterval once started,
	 * until the activity finishes.
	 */
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the chain, so refreshing stops once the activity is
			// finishing.
			if (activity.isFinishing()) {
				return;
			}
			periodicRefresh();
			handler.postDelayed(refreshTask, refreshInterval);
		}
	};
	
	private Runnable showCloseTask = new Runnable() {
		@Override
		public void run() {
			adView.setVisibility(View.VISIBLE);
		}
	};
	
	
	/**
	 * Only an AdMob banner is reloaded on each tick; other networks do nothing. It relies on
	 * showAdmobBanner having set admobBanner through createView.
	 */
	public void periodicRefresh() {
		switch (network) {
		case ADMOB:
			reloadAdmob();
			break;
		default:
			break;
		}
	}
	
	private void reloadAdmob() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		admobBanner.loadAd(adRequest);
	}
	
	/**
	 * Writes a single slot and sets the total to 1, overwriting any earlier saved ad. Network and
	 * subtype are stored as their numeric codes.
	 */
	public void save() {
		Preferences.getInstance(activity).putInt(KEY_TOTAL, 1);
		Preferences.getInstance(activity).putString(KEY_IMAGE + "0", imageUrl);
		Preferences.getInstance(activity).putString(KEY_HTML + "0", htmlContent);
		Preferences.getInstance(activity).putString(KEY_LINK + "0", clickUrl);
		Preferences.getInstance(activity).putString(KEY_APP_ID + "0", advAppId);
		Preferences.getInstance(activity).putString(KEY_DEVICE_ID + "0", deviceId);
		Preferences.getInstance(activity).putString(KEY_SUB_ID + "0", subId);
		Preferences.getInstance(activity).putInt(KEY_TYPE + "0", networkCode(network));
		Preferences.getInstance(activity).putInt(KEY_SUBTYPE + "0", subtypeCode(subtype));
	}
	
	/*
	 * reset the stored ad count
	 */
	public static void clearSaved(Activity activity) {
		// With the total at 0, restore returns null, although the slot values stay in Preferences.
		Preferences.getInstance(activity).putInt(KEY_TOTAL, 0);
	}
	
	/**
	 * Builds a controller from slot "0" through the setters, not parseJson, so no full-screen ad
	 * is prepared until refresh is called. Example: a stored type 6 comes back as MOBVISTA and a
	 * stored subtype 0 as NONE.
	 */
	public static AdController restore(Activity activity) {
		int count = Preferences.getInstance(activity).getInt(KEY_TOTAL);
		if (count < 1) return null;
		AdController ctrl = new AdController(activity);
		ctrl.setImageUrl(Preferences.getInstance(activity).getString(KEY_IMAGE + "0"));
		ctrl.setHtmlContent(Preferences.getInstance(activity).getString(KEY_HTML + "0"));
		ctrl.setClickUrl(Preferences.getInstance(activity).getString(KEY_LINK + "0"));
		ctrl.setAdvAppId(Preferences.getInstance(activity).getString(KEY_APP_ID + "0"));
		ctrl.setDeviceId(Preferences.getInstance(activity).getString(KEY_DEVICE_ID + "0"));
		ctrl.setSubId(Preferences.getInstance(activity).getString(KEY_SUB_ID + "0"));
		ctrl.setNetwork(ctrl.networkFromCode(Preferences.getInstance(activity).getInt(KEY_TYPE + "0")));
		ctrl.setSubtype(ctrl.subtypeFromCode(Preferences.getInstance(activity).getInt(KEY_SUBTYPE + "0")));
		return ctrl;
	}
}
