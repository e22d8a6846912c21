/*
 * Shows either an install tip for an APK found in the public "mvdl" folder or a banner or text ad
 * in a WebView. The constructor picks the mode from downloadInfo. While it holds any APK, the
 * lifecycle hooks skip refresh and receiver work. In web mode, window visibility starts and stops
 * a refresh cycle run on refreshExecutor. The static helpers let the handler, listener and
 * runnable classes build requests, render ads, report impressions and clicks, and post listener
 * runnables to uiHandler.
 */
package com.mobvista.sdk.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.sdk.AdClient;
import com.mobvista.sdk.AdError;
import com.mobvista.sdk.AdRequest;
import com.mobvista.sdk.AdType;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BannerView extends RelativeLayout {
    AdListener adListener;
    WebView webView;
    AdClient adClient;
    com.mobvista.sdk.util.DeviceInfo deviceInfo;
    com.mobvista.sdk.util.LocationHelper locationProvider;
    com.mobvista.sdk.util.NetworkHelper networkInfo;
    com.mobvista.sdk.AppInfo appInfo;
    String userAgent;
    /**
     * Value is in seconds. The default 20 lies inside the 15 to 30 range the setters enforce, and
     * it also sets how long the install tip stays up.
     */
    long refreshTime = 20;
    /**
     * Holds "banner" or "text", in any letter case.
     */
    String adType = "banner";
    /**
     * Holds ads already received. Banner requests send their ids, and a clicked ad is moved to the
     * end.
     */
    AdQueue adQueue = new AdQueue();
    boolean visible;
    boolean refreshing;
    /**
     * stopRefresh shuts this down and sets it to null. startRefresh makes a fresh pool, since a
     * shut-down executor accepts no new tasks.
     */
    private ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(2);
    /**
     * Runs report tasks, each scheduled with no delay.
     */
    ScheduledExecutorService taskExecutor = Executors.newScheduledThreadPool(2);
    /**
     * Used only to hide the install tip after a delay.
     */
    private final Handler delayHandler = new Handler();
    /**
     * Bound to the thread that built the view; listener runnables posted here run on that thread.
     */
    final Handler uiHandler = new Handler();

    Handler loadHandler = new BannerLoadHandler(this);
    Handler messageHandler = new BannerMessageHandler(this);
    private BroadcastReceiver screenReceiver;

    /**
     * The ad on screen. onAdClicked and reportImpression dereference it, so they need an ad to
     * have been shown first.
     */
    com.mobvista.sdk.model.AdInfo currentAd;

    /**
     * Filled by the APK scan in the constructor. An APK count above zero selects install mode for
     * the view's lifetime.
     */
    com.mobvista.sdk.DownloadInfo downloadInfo = new com.mobvista.sdk.DownloadInfo();
    private ImageView iconView;
    private TextView titleView;
    private Button actionButton;
    /**
     * Stores, per package, how often the install tip was shown; the counts persist across
     * launches.
     */
    private SharedPreferences tipPrefs;

    /**
     * Delegates with no attributes, so the mode choice there sees adType still at its default
     * "banner". The setters then validate and may throw IllegalArgumentException.
     */
    public BannerView(Context context, AdType adType, long refreshTime, AdListener adListener) {
        this(context, null, 0);
        setAdType(adType);
        setRefreshTime(refreshTime);
        this.adListener = adListener;
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // XML attributes are read first, so an adType given in XML decides the mode below.
        if (attrs != null) {
            parseAttributes(attrs);
        }

        if (adType.equalsIgnoreCase("banner")) {
            File downloadFolder = Environment
                    .getExternalStoragePublicDirectory("mvdl");
            com.mobvista.sdk.util.ApkScanner apkScanner = new com.mobvista.sdk.util.ApkScanner(getContext());
            // The scan fills downloadInfo in place.
            apkScanner.scan(downloadFolder, downloadInfo);

            tipPrefs = this.getContext().getSharedPreferences("apk_tip_count", android.content.Context.MODE_PRIVATE);

            // The install tip layout is inflated into this view and its parts are found by
            // resource name. No WebView or screen receiver is set up on this path.
            if (downloadInfo != null && downloadInfo.getApkCount() > 0) {
                View rootView = LayoutInflater.from(getContext()).inflate(
                        com.mobvista.sdk.util.ResourceUtil.getLayoutId(getContext(), "mobvista_install_view"), this);
                iconView = (ImageView) rootView.findViewById(com.mobvista.sdk.util.ResourceUtil.getId(getContext(), "mobvista_img"));
                titleView = (TextView) rootView.findViewById(com.mobvista.sdk.util.ResourceUtil.getId(getContext(), "mobvista_text2"));
                actionButton = (Button) rootView.findViewById(com.mobvista.sdk.util.ResourceUtil.getId(getContext(), "mobvista_btn"));
                showInstallAd(downloadInfo.getApkInfo());
            } else {
                initWebView();
            }
        } else {
            initWebView();
        }
    }

    /**
     * Sets up web mode. It registers the screen receiver, creates the helpers buildRequest reads,
     * and replaces all children with one WebView, which drops an inflated install tip layout.
     */
    final void initWebView() {

        screenReceiver = new ScreenReceiver(this);
        IntentFilter filter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);

        adClient = new AdClient();
        deviceInfo = new com.mobvista.sdk.util.DeviceInfo(getContext());
        locationProvider = new com.mobvista.sdk.util.LocationHelper(
                getContext());
        networkInfo = new com.mobvista.sdk.util.NetworkHelper(getContext());
        appInfo = new com.mobvista.sdk.AppInfo(getContext());
        this.removeAllViews();

        webView = new WebView(getContext());
        webView.setWebViewClient(new BannerWebViewClient(this));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network rather than the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Requests send the WebView's own user agent, so it can only be read once the WebView
        // exists.
        userAgent = webView.getSettings().getUserAgentString();
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are in pixels.
        rlp.leftMargin = 3;
        rlp.rightMargin = 3;
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.addView(webView, rlp);
    }

    /**
     * Attribute names are matched as given, with no namespace check. An invalid value throws from
     * the validators, and a refresh time that can't be read as an integer falls back to 20.
     */
    private void parseAttributes(AttributeSet attrs) {
        if (attrs != null) {
            int count = attrs.getAttributeCount();
            for (int i = 0; i < count; i++) {
                String name = attrs.getAttributeName(i);
                if ("refreshtime".equals(name)) {
                    refreshTime = attrs.getAttributeIntValue(i, 20);
                    validateRefreshTime(refreshTime);
                }
                if ("adtype".equals(name)) {
                    adType = attrs.getAttributeValue(i);
                    validateAdType(adType);
                }
            }
        }

    }

    // Static entry points for the handler, listener and runnable classes of this view
    static void sendResult(BannerView view, int what, Object obj) {
        // Wraps what and obj in a Message for messageHandler, which handles it on the view's
        // thread.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        view.messageHandler.sendMessage(message);
    }

    static void displayInstallAd(BannerView view, com.mobvista.sdk.model.ApkInfo apkInfo) {
        view.showInstallAd(apkInfo);
    }

    static void postError(BannerView view, AdError error) {
        view.uiHandler.post(new BannerErrorRunnable(view, error));
    }

    /**
     * Needs currentAd to be set. The click URL is reported at once on the task executor.
     */
    static void onAdClicked(BannerView view, String url) {
        view.taskExecutor.schedule(new com.mobvista.sdk.task.ReportTask(url), 0L, TimeUnit.SECONDS);
        // move the clicked ad to the end of the queue
        view.adQueue.removeAd(view.currentAd);
        view.currentAd.setClicked(true);
        view.adQueue.addAd(view.currentAd);
    }

    /**
     * Shows the tip while the stored count for the package is at most 5, so six times in all. At
     * count 5 it shows the tip and stores 6; the next call finds 6 and hides at once. A shown tip
     * hides after refreshTime seconds: with the default 20 that is 20,000 ms.
     */
    private void showInstallAd(final com.mobvista.sdk.model.ApkInfo apkInfo) {
        String key = apkInfo.getPackageName();
        int tipCount = tipPrefs.getInt(key, 0);
        if (tipCount <= 5) {
            iconView.setBackgroundDrawable(apkInfo.getIcon());
            titleView.setText(apkInfo.getLabel());
            // The APK path is kept in the button tag for the click listener.
            actionButton.setTag(apkInfo.getPath());
            actionButton.setOnClickListener(new InstallClickListener(this));
            // commit writes synchronously, before the hide is scheduled.
            tipPrefs.edit().putInt(apkInfo.getPackageName(), ++tipCount).commit();
            delayHandler.postDelayed(new HideInstallTipRunnable(this), refreshTime * 1000);
        } else {
            delayHandler.postDelayed(new HideInstallTipRunnable(this), 0);
        }
    }

    /**
     * Clears the flag first. The null check makes a second call do nothing, and any shutdown error
     * is only printed.
     */
    final void stopRefresh() {
        refreshing = false;
        try {
            if (refreshExecutor != null) {
                refreshExecutor.shutdown();
                refreshExecutor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay is in seconds. This needs a live refreshExecutor, so it works only between
     * startRefresh and stopRefresh.
     */
    final void scheduleRefresh(long time) {
        refreshExecutor.schedule(new RefreshTask(this, (byte) 0), time, TimeUnit.SECONDS);
    }

    static void postReady(BannerView view) {
        view.uiHandler.post(new BannerReadyRunnable(view));
    }

    static void renderAd(BannerView view, com.mobvista.sdk.model.AdInfo ad) {
        // Clears the previous ad before the new HTML loads.
        view.webView.clearView();
        String html;
        // Any type other than "banner" is rendered as a TextAd. The ad object must be of the
        // matching class or the cast throws.
        if (view.adType.equalsIgnoreCase("banner")) {
            com.mobvista.sdk.model.BannerAd bannerAd = (com.mobvista.sdk.model.BannerAd) ad;
            // Both URLs are HTML-escaped before they replace ${img} and ${rericturl}, so an & in a
            // URL becomes &amp;.
            html = "<!DOCTYPE html><html><style> html,body,img,a{margin:0; padding:0;}  img{margin-bottom:-5px}</style><body style=\"text-align:center\"><a href=\"${rericturl}\"><img src=\"${img}\" /></a></body></html>"
                    .replace("${img}", TextUtils.htmlEncode(bannerAd.getImageUrl()))
                    .replace("${rericturl}", TextUtils.htmlEncode(bannerAd.getClickUrl()));
        } else {
            // The text is HTML-escaped and shown in a marquee that stops on mouse-over. The style
            // block is inserted as written.
            com.mobvista.sdk.model.TextAd textAd = (com.mobvista.sdk.model.TextAd) ad;
            html = "<!DOCTYPE html><html><head>${style}</head><body><a href='${rericturl}'><p><marquee onMouseOut='this.start()' onMouseOver='this.stop()' behavior='scroll'>${text}</marquee></p></a></body></html>"
                    .replace("${rericturl}", TextUtils.htmlEncode(textAd.getClickUrl()))
                    .replace("${text}", TextUtils.htmlEncode(textAd.getText()))
                    .replace("${style}",
                    "<style>* { -webkit-tap-highlight-color: rgba(0,0,0,0);} html,body,a{margin:0; padding:0;}     a:link { text-decoration: none;color:#808080} a:visited{text-decoration: none;color:#808080} p{padding-top:5px;padding-bottom:5px} </style>");
        }
        // A null base URL gives the page about:blank as its base.
        view.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Sets the flag, makes a new pool and schedules the first refresh with no delay.
     */
    final void startRefresh() {
        this.refreshing = true;
        refreshExecutor = Executors.newScheduledThreadPool(2);
        scheduleRefresh(0);
    }

    static void postNoAd(BannerView view) {
        view.uiHandler.post(new BannerNoAdRunnable(view));
    }

    /**
     * Needs currentAd to be set; the impression URL is reported at once on the task executor.
     */
    static void reportImpression(BannerView view) {
        view.taskExecutor.schedule(new com.mobvista.sdk.task.ReportTask(view.currentAd.getImpressionUrl()), 0L, TimeUnit.SECONDS);
    }

    /**
     * The text type gets a TextAdRequest and anything else an ImageAdRequest; only banner sends
     * the ids of queued ads. A missing location is sent as 0.0, 0.0. Screen size is width, "x",
     * height, e.g. "1080x1920".
     */
    static AdRequest buildRequest(BannerView view) {
        AdRequest request = new ImageAdRequest();
        if (view.adType.equalsIgnoreCase("text")) {
            request = new TextAdRequest();
        }
        if (view.adType.equalsIgnoreCase("banner")) {
            ((ImageAdRequest) request).setLoadedAds(view.adQueue.toStringList());
        }
        request.setAndroidId(view.deviceInfo.getAndroidId());
        request.setAppId(view.appInfo.getAppId());
        request.setPlatform(view.appInfo.getPlatform());
        request.setDeviceModel(Build.MODEL);
        request.setImei(view.deviceInfo.getImei());
        request.setLanguage(view.deviceInfo.getLanguage());
        Location location = view.locationProvider.getLocation();
        request.setLatitude(location == null ? 0.0 : location.getLatitude());
        request.setLongitude(location == null ? 0.0 : location.getLongitude());
        request.setOrientation(view.deviceInfo.getOrientation());
        request.setMac(view.deviceInfo.getMac());
        request.setNetworkType(view.networkInfo.getNetworkType());
        request.setUserAgent(view.userAgent);
        request.setTimestamp(com.mobvista.sdk.util.TimeUtil.getTimestamp());
        DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        request.setScreenSize(new StringBuilder(String.valueOf(displayMetrics.widthPixels)).append("x")
                .append(displayMetrics.heightPixels).toString());
        return request;
    }

    /**
     * Both bounds are inclusive: 15 and 30 pass, 14 and 31 throw.
     */
    public void validateRefreshTime(long refreshTime) {
        if (refreshTime < 15 || refreshTime > 30) {
            throw new IllegalArgumentException(
                    "Refresh time should be between 15 to 30 seconds ");
        }
    }

    /**
     * Case is ignored, so "BANNER" and "Text" pass; any other value throws.
     */
    public void validateAdType(String adType) {
        if (!adType.equalsIgnoreCase("banner") && !adType.equalsIgnoreCase("text")) {
            throw new IllegalArgumentException(
                    "adType should be banner or text ");
        }
    }

    public AdListener getAdListener() {
        return this.adListener;
    }

    public long getRefreshTime() {
        return this.refreshTime;
    }

    /**
     * In web mode, registers screenReceiver for screen-off and user-present each time the view is
     * attached. Install mode has no receiver.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadInfo == null || downloadInfo.getApkCount() <= 0) {
            IntentFilter filter = new IntentFilter(
                    Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // unregisterReceiver throws for a receiver that isn't registered, as in install mode,
            // so failures are ignored.
            getContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (downloadInfo == null || downloadInfo.getApkCount() <= 0) {
            // Visibility drives refresh only in web mode. Becoming visible starts a new cycle, and
            // any other state stops it.
            if (visibility == View.VISIBLE) {
                visible = true;
                this.startRefresh();
            } else {
                visible = false;
                this.stopRefresh();
            }
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdType(AdType adType) {
        // The enum's string form is validated and stored, so adType holds that text.
        Log.i("MobvistaSDK", "adType = " + adType.toString());
        validateAdType(adType.toString());
        this.adType = adType.toString();
    }

    public void setRefreshTime(long refreshTime) {
        validateRefreshTime(refreshTime);
        this.refreshTime = refreshTime;
    }
}
