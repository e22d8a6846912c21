/*
 * Drives AdController and ChartboostAds under Robolectric against a local BackendServer started on
 * the port of the app's server URL. stored builds an ad record, saves it and restores it, so each
 * test works with what the app rebuilds from its preferences. Work done on the ad SDKs' own
 * threads is waited for by await, which polls while idling the main looper; timed behaviour is
 * driven by idleFor, which moves the looper clock forward. started peeks at the next started
 * activity without taking it, so the tests call getNextStartedActivity to take one before
 * expecting another.
 */
package com.elvalix.ttmanager.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvalix.ttmanager.R;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.support.SupportTest;
import com.google.android.gms.ads.AdView;
import com.mobvista.sdk.ad.RichMediaActivity;
import com.revmob.ads.fullscreen.FullscreenActivity;
import com.revmob.internal.InstallRegistrar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private Activity activity;
	private String base;

	@Before
	public void setUp() throws Exception {
		SupportTest.resetSingletons();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		base = activity.getString(R.string.server_url);
		BackendServer.start(Uri.parse(base).getPort());
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Runs the main looper until done holds, while the ad SDKs' threads work. */
	private static void await(String what, BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of 50 ms, about 15 seconds, idling the main looper each round so
		// callbacks posted from other threads run.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more so a timeout fails with the given description.
		assertTrue(what, done.getAsBoolean());
	}

	private static void idleFor(long millis) {
		// Runs every main-looper task due within this many milliseconds of looper time, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The controller the app restores once the sync has stored this ad record. */
	private AdController stored(int type, int subtype, String appId) throws Exception {
		AdController ad = new AdController(activity);
		// Numbers go in as strings, as in the server's record; the subid repeats the app id.
		ad.parseJson(new JSONObject().put("type", "" + type).put("subtype", "" + subtype).put("image", base + "img/ad.png")
				.put("largeimage", base + "img/ad-large.png").put("url", base + "wap?contentid=5").put("advappid", appId).put("deviceid", "").put("subid", appId));
		// Saved and then restored, so the returned controller is the one rebuilt from preferences.
		ad.save();
		return AdController.restore(activity);
	}

	private static <T> T child(View parent, Class<T> type) {
		// Looks only at direct children and returns the first of the type, or null.
		ViewGroup group = (ViewGroup) parent;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
		}
		return null;
	}

	private static String started(Activity from) {
		// Peeking leaves the intent in place; tests take it with getNextStartedActivity before the
		// next check.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	private static String html(WebView web) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
		// An empty string when nothing was loaded, so the contains checks fail rather than throw.
		return data == null ? "" : data.data;
	}

	@Test
	public void webAdShowsItsImageOpensItsLinkAndClosesFor10Seconds() throws Exception {
		View view = stored(0, 0, "").createView();
		WebView web = view.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(base + "img/ad.png", shadowOf(web).getLastLoadedUrl());
		// A touch release on the web ad opens its link.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(base + "wap?contentid=5", started(activity));

		// Closing hides the ad for 10 seconds: still gone at 9900 ms, visible 100 ms later.
		view.findViewById(R.id.close_img).performClick();
		assertEquals(View.GONE, view.getVisibility());
		idleFor(9900);
		assertEquals(View.GONE, view.getVisibility());
		idleFor(100);
		assertEquals(View.VISIBLE, view.getVisibility());
		// the periodic refresh leaves a web ad as it is
		web.loadUrl("about:blank");
		// After 20 seconds the URL set by hand is still there, so no refresh reloaded the web ad.
		idleFor(20000);
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

		// a record without image shows its HTML
		Preferences.getInstance(activity).putString(AdController.KEY_IMAGE + "0", "");
		Preferences.getInstance(activity).putString(AdController.KEY_HTML + "0", "<b>Goals</b>");
		WebView html = AdController.restore(activity).createView().findViewById(R.id.adView);
		assertEquals("<b>Goals</b>", shadowOf(html).getLastLoadData().data);
	}

	@Test
	public void admobBannerRefreshesAndItsInterstitialShowsOnPause() throws Exception {
		AdController ad = stored(1, 0, "unit-1");
		// Refreshed before the view is created so the banner has an ad when it appears.
		ad.refresh();
		ViewGroup view = (ViewGroup) ad.createView();
		AdView banner = child(view, AdView.class);
		assertEquals("Ad", banner.getText().toString());
		// The close button is the last child, so it is drawn above the banner.
		assertSame(view.findViewById(R.id.close_img), view.getChildAt(view.getChildCount() - 1));
		banner.setText("");
		// Clearing the text and running 20 seconds shows that the banner reloads within that time.
		idleFor(20000);
		assertEquals("Ad", banner.getText().toString());

		ad.pause();
		// The interstitial shows as a dialog once the posted work has run.
		idleFor(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// once the activity finishes, the banner is not refreshed any more
		activity.finish();
		banner.setText("");
		// With the activity finishing, 40 seconds bring no reload and the text stays empty.
		idleFor(40000);
		assertEquals("", banner.getText().toString());
	}

	@Test
	public void randomFullScreenAdComesFromChartboostOrMobvista() throws Exception {
		ChartboostAds chartboost = new ChartboostAds(activity, null);
		chartboost.initChartboost(true, "app", "signature");
		chartboost.cacheChartboostVideo();
		// Returns false even though the video ad shows, as a dialog, once the looper has run.
		assertFalse(chartboost.showRandomAd());
		idleFor(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ChartboostAds mobvista = new ChartboostAds(activity, null);
		mobvista.initMobvista(true);
		// Disabled ads make showRandomAd return false; enabled, it returns true and adds an
		// overlay.
		mobvista.setAdsEnabled(false);
		assertFalse(mobvista.showRandomAd());
		mobvista.setAdsEnabled(true);
		assertTrue(mobvista.showRandomAd());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The overlay is the content's only child, and its image is set on a background thread.
		await("overlay", () -> content.getChildCount() == 1
				&& ((ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void revmobBannerAndFullScreenOpenTheirLinksAndTheInstallIsRegistered() throws Exception {
		AdController ad = stored(4, 0, "rv-cuchot");
		ad.refresh();
		View view = ad.createView();
		activity.setContentView(view);
		com.revmob.ads.banner.BannerView banner = child(view, com.revmob.ads.banner.BannerView.class);
		// The banner adds its image view once its ad has loaded.
		await("banner", () -> banner.getChildCount() == 1);
		ImageView image = (ImageView) banner.getChildAt(0);
		assertNotNull(image.getDrawable());
		image.performClick();
		await("banner link", () -> "market://details?id=com.example.livescore".equals(started(activity)));
		// Taken so that later peeks see only activities started after the banner click.
		shadowOf(activity).getNextStartedActivity();
		await("install", () -> new InstallRegistrar(activity).isInstallRegistered());

		// the full-screen ad shows once loaded, when the app pauses: the restored controller's is the
		// server's second, an internal site ad (parseJson loaded the first)
		await("full screen", () -> {
			ad.pause();
			return shadowOf(activity).peekNextStartedActivity() != null;
		});
		Intent intent = shadowOf(activity).getNextStartedActivity();
		FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
		WebView page = (WebView) full.adView;
		assertTrue(shadowOf(page).getLastLoadData().data.contains("%23close"));
		// Stands in for a click on the page by handing its client a URL with the click fragment.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "ads/page?id=rf2#click");
		// an internal site ad opens its resolved link full screen
		await("full-screen link", () -> full.isFinishing() && shadowOf(full).peekNextStartedActivity() != null);
		// The link is resolved to the site page with league -1 and passed on as the marketURL
		// extra.
		assertEquals(base + "wap?contentid=5&league=-1", shadowOf(full).getNextStartedActivity().getStringExtra("marketURL"));
	}

	@Test
	public void mobvistaBannerRefreshesWithAdsNotLoadedYetAndRichMediaOpensItsLink() throws Exception {
		// Network 6 with subtype 5.
		AdController ad = stored(6, 5, "");
		ad.refresh();
		com.mobvista.sdk.ad.BannerView banner = child(ad.createView(), com.mobvista.sdk.ad.BannerView.class);
		WebView web = (WebView) banner.getChildAt(0);
		// Becoming visible loads a banner; hiding and showing again loads the next one, mb2.
		banner.dispatchWindowVisibilityChanged(View.VISIBLE);
		await("first banner", () -> html(web).contains(base + "img/mb1.png"));
		banner.dispatchWindowVisibilityChanged(View.GONE);
		banner.dispatchWindowVisibilityChanged(View.VISIBLE);
		await("next banner", () -> html(web).contains(base + "img/mb2.png"));
		banner.dispatchWindowVisibilityChanged(View.GONE);
		// A click on the banner page starts the click URL itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "ads/click?id=mb2");
		assertEquals(base + "ads/click?id=mb2", started(activity));
		// Taken so that the rich-media start is the next intent seen.
		shadowOf(activity).getNextStartedActivity();

		ad.pause();
		// Pausing opens the rich-media ad in its own activity.
		await("rich media", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RichMediaActivity.class.getName(), intent.getComponent().getClassName());
		RichMediaActivity rich = Robolectric.buildActivity(RichMediaActivity.class, intent).setup().get();
		// The web page sits as the first child of the first child of the content view.
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) rich.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(base + "ads/page?id=mr1", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base + "ads/click?id=mr1");
		// The click finishes the rich-media activity after it starts the resolved link.
		await("rich media link", () -> rich.isFinishing() && started(rich) != null);
		assertEquals("market://details?id=com.example.highlights", started(rich));
	}

	@Test
	public void networkAndSubtypeCodesSurviveSaveAndRestore() throws Exception {
		Preferences prefs = Preferences.getInstance(activity);
		// Network codes 0 to 7: 7 is outside the enum and restores as 0, and subtypes above 5 are
		// stored as 5, e.g. code 6 keeps network 6 with subtype 5, code 7 gives network 0 with
		// subtype 5.
		for (int code = 0; code <= 7; code++) {
			AdController restored = stored(code, code, "");
			restored.pause(); // before any refresh, no full-screen ad is loaded yet
			// an unknown network is stored as 0, like ZIGMA; an unknown subtype is MOBVISTA
			assertEquals(AdController.AdNetwork.values()[code == 7 ? 0 : code], restored.getNetwork());
			// Saved again to check that the restored values are written back unchanged.
			restored.save();
			assertEquals(code == 7 ? 0 : code, prefs.getInt(AdController.KEY_TYPE + "0"));
			assertEquals(Math.min(code, 5), prefs.getInt(AdController.KEY_SUBTYPE + "0"));
		}
	}
}
