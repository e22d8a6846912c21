/*
 * Shows a banner ad inside a RelativeLayout. load asks the shared request manager for a banner,
 * and the callback hands the result to onAdLoaded. That method stores the content, attaches click
 * handling and, on the UI thread, builds an image view or one of two web views sized by
 * updateSize, then calls trackDisplay. The state field blocks reloads and stops repeat impressions
 * while the banner counts as displayed. Clicks on the layout, the image or either web view all go
 * through one listener that opens the ad's link.
 */
package com.revmob.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.revmob.AdListener;
import com.revmob.ads.content.AdContent;
import com.revmob.ads.content.BannerLoadCallback;
import com.revmob.ads.common.AdLoadListener;
import com.revmob.ads.common.BannerState;
import com.revmob.link.AdRequestManager;
import com.revmob.link.LinkData;
import com.revmob.util.AdUtils;
import com.revmob.web.ConfiguredWebView;
import com.revmob.web.ContentWebViewClient;
import com.revmob.web.LinkOpener;
import com.revmob.web.RevLog;

public class BannerView extends RelativeLayout implements AdLoadListener {

	private AdContent ad;
	private AdListener listener;
	private View contentView;
	private BannerState state;

	private Activity activity;

	private int width = 320;
	private int height = 50;

	public BannerView(Activity activity, AdListener listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.state = BannerState.CREATED;
	}

	public void load(String adId) {
		// Loading starts only from CREATED or CLOSED, so calls while LOADED, DISPLAYED or HIDDEN
		// do nothing.
		if (state == BannerState.CREATED || state == BannerState.CLOSED) {
			RevLog.info((adId != null ? "Loading Banner " + adId : "Loading Banner"));

			AdRequestManager.getInstance().fetchBanner(adId, AdUtils.getDeviceInfo(activity), new BannerLoadCallback(this, listener));
		}
	}

	@Override
	public void onAdLoaded(LinkData ad) {
		this.state = BannerState.LOADED;
		// The cast throws ClassCastException if the delivered data is not AdContent.
		this.ad = (AdContent) ad;
		if (listener != null) listener.onAdReceived();

		setOnClickListener(clickListener);
		
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// hasHtml is checked first, so the rich path runs only when that is false and
				// hasHtmlOrDsp is true.
				if (BannerView.this.ad.hasHtml()) {
					showHtml();
				} else if(BannerView.this.ad.hasHtmlOrDsp()) {
					showRichHtml();
				} else {
					showImage();
				}
				trackDisplay();
			}
		});
	}

	public void trackDisplay() {
		if (isShown()) {
			// After a load the state is LOADED, so a shown banner moves to DISPLAYED and reports
			// one impression, and later calls skip it. A hidden banner becomes HIDDEN and is
			// tracked on a later call while shown.
			if (hasAd() && (state != BannerState.DISPLAYED)) {
				state = BannerState.DISPLAYED;
				if (listener != null) listener.onAdDisplayed();

				AdRequestManager.getInstance().trackImpression(ad.getRel(), AdUtils.getDeviceInfo(activity));
			}
		} else {
			state = BannerState.HIDDEN;
		}
	}

	// Fills the parent's width (or the screen's) and keeps the 320x50 aspect ratio, capped by the parent's height.
	private void updateSize() {
		View parent = ((View) getParent());
		int deviceWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
		
		width = deviceWidth;
		// A parent with zero width is skipped, keeping the display width.
		if(parent != null && parent.getWidth() != 0) {
			width = parent.getWidth();
		}
		
		// Integer math truncates, so a width of 640 gives 100, 300 gives 46, and a parent 80 tall
		// caps 100 down to 80.
		height = width * 50 / 320;
		if (parent != null && parent.getHeight() != 0) {
			height = Math.min(parent.getHeight(), height);
		}
	}

	private void showImage() {
		contentView = new ImageView(getContext());
		((ImageView) contentView).setImageBitmap(ad.getImage());

		// Only the image path makes the parent visible.
		if (getParent() != null)
			((View) getParent()).setVisibility(View.VISIBLE);

		updateSize();
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		((ImageView) contentView).setScaleType(ImageView.ScaleType.FIT_XY);
		contentView.setOnClickListener(clickListener);
		contentView.setAnimation(ad.getShowAnimation());

		addView(contentView);
	}

	private void showHtml() {
		ContentWebViewClient webViewClient = new ContentWebViewClient(listener, new ContentWebViewClient.NavigationListener() {
			
			@Override
			public boolean shouldOverrideUrl(WebView view, String url) {
				// Only URLs ending in "#click" trigger the click handler, and the method returns
				// true for every URL.
				if(url.endsWith("#click")) {
					clickListener.onClick(contentView);
				}
				return true;
			}
			
			@Override
			public void onPageLoaded(WebView view, String url) {
				
			}
		});
		
		contentView = new ConfiguredWebView(getContext(), ad.getHtml(), null, webViewClient);		
		contentView.setBackgroundColor(Color.TRANSPARENT);

		updateSize();
		
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		contentView.bringToFront();
		contentView.setAnimation(ad.getShowAnimation());

		addView(contentView);
	}
	
	private void showRichHtml() {
		ContentWebViewClient webViewClient = new ContentWebViewClient(listener, new ContentWebViewClient.NavigationListener() {
			
			@Override
			public boolean shouldOverrideUrl(WebView view, String url) {
				// Unlike showHtml, every URL counts as a click here.
				clickListener.onClick(contentView);
				return true;
			}
			
			@Override
			public void onPageLoaded(WebView view, String url) {
				
			}
		});
		
		// Passes the DSP URL plus HTML content, where showHtml passes the HTML and null.
		contentView = new ConfiguredWebView(getContext(), ad.getDspUrl(), ad.getHtmlContent(), webViewClient);		
		contentView.setBackgroundColor(Color.TRANSPARENT);

		updateSize();
		
		contentView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		contentView.bringToFront();
		contentView.setAnimation(ad.getShowAnimation());

		addView(contentView);
	}

	private boolean hasAd() {
		return ad != null;
	}

	/**
	 * Builds a new LinkOpener on each click from the current ad and listener.
	 */
	final OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					(new LinkOpener(activity, ad, listener)).execute();
				}
			});
		}
	};

}
