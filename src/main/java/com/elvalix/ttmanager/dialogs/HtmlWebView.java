/*
 * A WebView that keeps its own back and forward list of WebPage entries and places itself inside a
 * frame layout that can swap in fullscreen custom views such as HTML5 video. Callers attach the
 * frame from getLayout, then use navigateTo, appendPage, goNextPage and goPreviousPage, each of
 * which loads a WebPage. When a load finishes, PageClient dismisses the loading dialog, may record
 * the URL, and calls the OnPageReadyListener. The flag loadingNewPage, shared by the navigation
 * methods and onPageFinished, decides whether a finished load becomes a new history entry.
 * ChromeClient maintains showingCustom, which goPreviousPage checks before moving back.
 */
package com.elvalix.ttmanager.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.ads.WebPage;
import com.zalravo.vitamiocustom.edition.dialog.LoadingDialog;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
public class HtmlWebView extends WebView {


	private Context context;
	private LoadingDialog loadingDialog;
	// True means the next finished load is a new page and is written into history at currentIndex
	// + 1. False means the load is a move within the existing list. onPageFinished resets it to
	// true after every load.
	private boolean loadingNewPage;
	// Set by ChromeClient while a fullscreen custom view replaces the page. When it is set,
	// goPreviousPage closes that view instead of going back.
	private boolean showingCustom;

	private ArrayList<WebPage> pageHistory;
	// currentIndex is the position of the shown page, and -1 before anything loads. historySize is
	// the logical length, so entries at or past it are treated as discarded forward history even
	// while they remain in the list.
	private int currentIndex, historySize;

	private FrameLayout customScreen, rootLayout;
	private FrameLayout mainContent;
	private FrameLayout customViewContainer;
	static final FrameLayout.LayoutParams FULL_LAYOUT =
			new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;


	private OnPageReadyListener eventListener;
	private String pcUserAgent = "Mozilla/5.0 (X11; Linux i686) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.63 Safari/537.31";
	private String mobileUserAgent = "Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31";
	private String tabletUserAgent = "Mozilla/5.0 (Android; Tablet; rv:20.0) Gecko/20.0 Firefox/20.0";
	private ChromeClient chromeClient;

	public enum UserAgentMode {
		Mobile,
		PC,
		Tablet
	}

	// Tablet selects the tablet string, Mobile the mobile string, and any other mode falls to the
	// PC string.
	private String userAgentFor(UserAgentMode mode) {
		return (mode.equals(UserAgentMode.Tablet)) ? tabletUserAgent : (mode.equals(UserAgentMode.Mobile)) ? mobileUserAgent : pcUserAgent;
	}

	// Starts as Mobile, but the settings' user agent string changes only when setMode is called.
	// The constructor leaves it as it is.
	private UserAgentMode mode = UserAgentMode.Mobile;

	public UserAgentMode getMode() {
		return mode;
	}

	public void setMode(UserAgentMode value) {
		mode = value;
		getSettings().setUserAgentString(userAgentFor(mode));
	}

	public HtmlWebView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		// The context must be an Activity, or this cast throws. The same cast is relied on later
		// for the title, the progress bar and the dialogs.
		Activity parent = (Activity) this.context;
		loadingDialog = new LoadingDialog(parent);
		this.loadingDialog.setCancelable(true);
		showingCustom = false;

		this.rootLayout = new FrameLayout(this.context);
		LayoutInflater inflater = LayoutInflater.from(parent);
		this.customScreen = (FrameLayout) inflater.inflate(AppResourceIds.Layout.custom_screen, null);
		this.mainContent = (FrameLayout) customScreen.findViewById(AppResourceIds.Id.main_content);
		this.customViewContainer = (FrameLayout) customScreen.findViewById(AppResourceIds.Id.fullscreen_custom_content);

		// The nesting is rootLayout, then customScreen, then mainContent, which holds this view,
		// with customViewContainer as a sibling of mainContent, so fullscreen views can be shown
		// in place of the page.
		this.rootLayout.addView(this.customScreen, FULL_LAYOUT);

		this.chromeClient = new ChromeClient();
		setWebChromeClient(this.chromeClient);
		setWebViewClient(new PageClient());

		WebSettings settings = getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		// The geolocation database is stored under the app's private databases directory, built
		// from the package name.
		String databasePath = "/data/data/" + this.context.getPackageName() + "/databases/";
		settings.setGeolocationDatabasePath(databasePath);
		settings.setDomStorageEnabled(true);

		mainContent.addView(this);

		this.pageHistory = new ArrayList<WebPage>();
		// Before any load the index is -1, so the first finished page is recorded at index 0.
		this.loadingNewPage = true;
		this.currentIndex = -1;
		this.historySize = pageHistory.size();
	}

	public boolean hasNextPage() {
		// With three entries and currentIndex 1, historySize - 1 is 2, so there is a next page. At
		// index 2 there is not.
		return this.currentIndex < this.historySize - 1;
	}

	public boolean hasPreviousPage() {
		return this.currentIndex > 0;
	}

	public boolean goNextPage() {
		if (hasNextPage()) {
			this.loadingNewPage = false;
			this.currentIndex++;
			this.pageHistory.get(this.currentIndex).load(this);
			return true;
		} else
			return false;
	}

	public boolean goPreviousPage() {
		// While a custom view is showing, back only closes it. The method then falls through and
		// returns false without changing the index.
		if (this.showingCustom) {
			hideCustomView();
		} else if (hasPreviousPage()) {
			this.loadingNewPage = false;
			this.currentIndex--;
			this.pageHistory.get(this.currentIndex).load(this);
			return true;
		}
		Log.d("CANNOTBACK", "cannotback");
		return false;
	}

	public void navigateTo(WebPage page) {
		if (!loadingDialog.isShowing())
			loadingDialog.show();
		this.pageHistory.clear();
		this.pageHistory.add(page);
		// History is reset to just this page, and the flag is false so onPageFinished does not
		// record it a second time.
		this.loadingNewPage = false;
		this.currentIndex = 0;
		this.historySize = 1;
		page.load(this);
	}

	public void reloadCurrentPage() {
		// Requires a current page. With currentIndex still -1, get throws.
		WebPage page = this.pageHistory.get(this.currentIndex);
		this.loadingNewPage = false;
		page.load(this);
	}

	public void appendPage(WebPage page) {
		this.pageHistory.add(page);
		// The flag stays true, so when this load finishes onPageFinished also writes the finished
		// URL at currentIndex + 1. historySize is updated only there.
		this.loadingNewPage = true;
		page.load(this);
	}

	public WebPage getHomePage() {
		if (this.pageHistory != null && this.pageHistory.size() > 0)
			return this.pageHistory.get(0);
		else
			return null;
	}

	public boolean isHistoryEmpty() {
		return this.pageHistory == null || this.pageHistory.size() <= 0;
	}

	public OnPageReadyListener getOnPageReadyListener() {
		return eventListener;
	}

	public void setOnPageReadyListener(OnPageReadyListener listener) {
		this.eventListener = listener;
	}

	private void logState() {
		Log.d("UIWEBVIEW", "begin");
		Log.d("UIWEBVIEW", "max = " + this.historySize);
		Log.d("UIWEBVIEW", "current = " + this.currentIndex);
		for (int i = 0; i < this.historySize; i++) {

			Log.d("UIWEBVIEW", "end");
		}
	}

	public void clearPages() {
		this.pageHistory.clear();
	}

	private class PageClient extends WebViewClient {		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("HTML5WebView", "shouldOverrideUrlLoading: " + url);
			// Returning false lets this WebView load every link itself, so link clicks go through
			// onPageFinished and count as new pages.
			return false;
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			super.onPageFinished(view, url);
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();

			// A freshly navigated page replaces any forward history
			if (HtmlWebView.this.loadingNewPage) {
				// Example: with entries A, B, C, and currentIndex 0 after going back twice,
				// opening link D sets index 1 to D and historySize to 2. C stays in the list, but
				// hasNextPage is now false.
				HtmlWebView.this.currentIndex++;
				WebPage currentPage = new WebPage(url);
				if (HtmlWebView.this.currentIndex < HtmlWebView.this.pageHistory.size()) {
					HtmlWebView.this.pageHistory.set(HtmlWebView.this.currentIndex, currentPage);
				} else {
					HtmlWebView.this.pageHistory.add(currentPage);
				}
				HtmlWebView.this.historySize = HtmlWebView.this.currentIndex + 1;
			}
			logState();
			if (HtmlWebView.this.eventListener != null)
				HtmlWebView.this.eventListener.onPageReady();
			// The flag is reset after every load, so a navigation method's false applies to
			// exactly one finished page.
			HtmlWebView.this.loadingNewPage = true;
		}
	}

	/*
	 * Shows fullscreen custom views, supplies the video poster and loading
	 * view, forwards title and progress to the activity and asks the user
	 * before granting geolocation requests.
	 */
	private class ChromeClient extends WebChromeClient {

		private Bitmap defaultPoster;
		private View loadingView;

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// The page is hidden and the flag set before the duplicate check, so both happen even
			// when the new view is rejected.
			HtmlWebView.this.setVisibility(View.GONE);
			HtmlWebView.this.showingCustom = true;
			// if a view already exists then immediately terminate the new one
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			HtmlWebView.this.customViewContainer.addView(view);
			customView = view;
			customViewCallback = callback;
			HtmlWebView.this.customViewContainer.setVisibility(View.VISIBLE);

		}

		@Override
		public void onHideCustomView() {
			HtmlWebView.this.showingCustom = false;
			if (customView == null)
				return;
			customView.setVisibility(View.GONE);
			HtmlWebView.this.customViewContainer.removeView(customView);
			customView = null;
			HtmlWebView.this.customViewContainer.setVisibility(View.GONE);
			// The callback saved in onShowCustomView is told the view is gone only after it is
			// removed from the container.
			customViewCallback.onCustomViewHidden();
			HtmlWebView.this.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			if (defaultPoster == null) {
				// The poster is decoded once and cached for later calls.
				defaultPoster = BitmapFactory.decodeResource(
						HtmlWebView.this.getResources(), AppResourceIds.Drawable.default_video_poster);
			}
			return defaultPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (loadingView == null) {
				LayoutInflater inflater = LayoutInflater.from(HtmlWebView.this.context);
				loadingView = inflater
						.inflate(AppResourceIds.Layout.video_loading_progress, null);
			}
			return loadingView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) HtmlWebView.this.context).setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			((Activity) HtmlWebView.this.context).getWindow().setFeatureInt(
					Window.FEATURE_PROGRESS, newProgress * 100);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			final String requestOrigin = origin;
			final GeolocationPermissions.Callback permissionCallback = callback;
			new AlertDialog.Builder(HtmlWebView.this.context)
					.setTitle(requestOrigin)
					.setMessage("This page wants to use your location.")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The last argument false means the choice is not retained, so the
							// same origin is asked again next time.
							permissionCallback.invoke(requestOrigin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							permissionCallback.invoke(requestOrigin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Dismissing the prompt without pressing a button denies access, so
							// the callback is always answered.
							permissionCallback.invoke(requestOrigin, false, false);
						}
					})
					.show();
		}
	}

	public interface OnPageReadyListener {
		void onPageReady();
	}

	// The caller must add this layout to its view hierarchy, because the WebView is already a
	// child of it.
	public FrameLayout getLayout() {
		return this.rootLayout;		
	}
	
	public void hideCustomView(){
		this.chromeClient.onHideCustomView();
	}

	public boolean isShowingCustom() {
		return showingCustom;
	}

	public void setShowCustom(boolean showingCustom) {
		this.showingCustom = showingCustom;
	}
	
	
}
