/*
 * Runs the app from SplashActivity to MainActivity against BackendServer, which listens on the
 * port of the server_url string, and checks the main screen's tabs, paging, ads, menus and
 * dialogs. launch builds the splash, waits for it to start MainActivity, then builds that activity
 * from the same intent and waits for the first tab's items and the stored SMS code. The fields
 * screen, main and pager hold what launch built. Tests then drive the screen with loadMoreOnClick,
 * refreshTab, simulated swipes and clicks, pumping the main looper through settle and await.
 */
package com.rennodor.bongda.cuchot;

import static com.rennodor.bongda.cuchot.AppStart.nextStarted;
import static com.rennodor.bongda.cuchot.AppStart.settle;
import static com.rennodor.bongda.cuchot.ViewActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.data.model.Match;
import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.ads.WebPage;
import com.elvalix.ttmanager.dialogs.HtmlWebView;
import com.elvalix.ttmanager.dialogs.NotifyDialog;
import com.elvalix.ttmanager.dialogs.RateDialog;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.support.SupportTest;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.rennodor.bongda.cuchot.adapter.ClipAdapter;
import com.rennodor.bongda.cuchot.adapter.MatchListAdapter;
import com.rennodor.bongda.cuchot.model.DaySection;
import com.rennodor.bongda.cuchot.utils.TimeUtils;
import com.rennodor.bongda.cuchot.view.AppListDialog;
import com.rennodor.bongda.cuchot.view.SlideHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/** The main screen's behaviour, from the launcher on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The controller is kept so that a test can pause, stop and destroy the main screen itself.
	 */
	private ActivityController<MainActivity> screen;
	private MainActivity main;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		// The singletons are reset first, so AlarmScheduler and Preferences hold the new
		// application.
		SupportTest.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		// The backend listens on the port taken from the app's own server URL, so the app's
		// requests reach it.
		BackendServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
	}

	@After
	public void tearDown() {
		// Runs after every test, including failed ones, so the next setUp can start the backend on
		// the same port again.
		BackendServer.stop();
	}

	/** Launches the app and opens the main screen that the splash starts. */
	private void launch() throws Exception {
		launch(splash -> {});
	}

	/** As launch(), with afterSync run once the splash has synced, before the main screen opens. */
	private void launch(Consumer<SplashActivity> afterSync) throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits up to 20000 ms, pumping the looper, for the splash to start the next activity.
		Intent next = nextStarted(splash, 20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Runs after the splash has synced and finished but before MainActivity is built, so
		// anything saved here is what the main screen reads at start.
		afterSync.accept(splash);
		screen = Robolectric.buildActivity(MainActivity.class, next).setup();
		main = screen.get();
		pager = (ViewPager) main.findViewById(R.id.pager);
		// The screen counts as ready once the current tab has items and the smscode preference has
		// been stored.
		await(() -> !main.getTabItems(pager.getCurrentItem()).isEmpty() && Preferences.getInstance(main).getString("smscode") != null);
	}

	private View page(int index) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	private GridView grid() {
		// The pull-to-refresh wrapper holds the GridView that carries the adapter.
		return ((PullToRefreshGridView) page(pager.getCurrentItem()).findViewById(R.id.football_gdv)).getRefreshableView();
	}

	private void showPage(int page) throws Exception {
		pager.setCurrentItem(page);
		// Only page 1 is awaited until its tab has items; other pages get just the 200 ms settle.
		await(() -> page != 1 || !main.getTabItems(1).isEmpty());
		settle(200);
	}

	@Test
	public void launchOfflineShowsTheConnectionDialogThatFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the splash shows a NotifyDialog instead of syncing.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NotifyDialog);
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertTrue(splash.isFinishing());
		// OK finishes the splash without starting MainActivity.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// launched from a reminder, the alarm sound stops when the splash goes
		Context app = RuntimeEnvironment.getApplication();
		// Registering media info for the default alarm URI, 60000 ms long, and setting a non-zero
		// alarm volume let the ringtone actually play under Robolectric.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// The id and name extras make this launch a reminder, which starts the alarm ringtone.
		ActivityController<SplashActivity> reminded = Robolectric.buildActivity(SplashActivity.class,
				new Intent().putExtra("id", "201").putExtra("name", "Tottenham - Aston Villa")).setup();
		Ringtone ring = (Ringtone) ViewActivityTest.field(reminded.get(), SplashActivity.class, "ringtone");
		assertTrue(ring.isPlaying());
		ShadowDialog.getLatestDialog().findViewById(AppResourceIds.Id.okBtt).performClick();
		// Going through pause, stop and destroy must stop the ringtone.
		reminded.pause().stop().destroy();
		assertFalse(ring.isPlaying());
	}

	@Test
	public void launchSyncsAndShowsOnePagePerTabWithTheirLists() throws Exception {
		launch();
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
		// There are five tabs, in this order.
		assertEquals("[Hot, Live, Replays, Clips, Schedule]", titles.toString());
		GridView hot = grid();
		// Hot is a two-column grid of clips; Live, checked below, is a single column of matches.
		assertEquals(2, hot.getNumColumns());
		assertTrue(hot.getAdapter() instanceof ClipAdapter);
		assertTrue(hot.getAdapter().getCount() > 0);

		showPage(1);
		// The backend answers the first live page with 6 matches.
		assertEquals(6, main.getTabItems(1).size());
		GridView live = grid();
		assertEquals(1, live.getNumColumns());
		assertTrue(live.getAdapter() instanceof MatchListAdapter);
		// CHECKSUB stored the subscription fields
		assertEquals("8055", Preferences.getInstance(main).getString("smscode"));
	}

	@Test
	public void eachAnswerGoesToThePageThatAskedFromAFirstPageOtherThan0() throws Exception {
		// Setting the first page during the sync makes the main screen open on page 2, the
		// replays.
		launch(splash -> ContentItem.setFirstPage(splash, 2));
		assertEquals(2, pager.getCurrentItem());
		// the next page of replays is answered once the user has moved on to page 0
		main.loadMoreOnClick(null);
		pager.setCurrentItem(0);
		await(() -> main.getTabItems(2).size() == 8 && !main.getTabItems(0).isEmpty());
		settle(200);
		// Every match in tab 2 is a replay, so the answer went to the page that asked for it, not
		// to the current one.
		for (Match match : main.getTabItems(2)) assertEquals("replay", match.getType());
		// the hot matches alone
		assertEquals(6, main.getTabItems(0).size());
	}

	@Test
	public void leavingTheMainScreenShowsTheInterstitialOfASavedAdmobRecord() throws Exception {
		// The saved ad record, type 1 and subtype 0, is read by the main screen; pausing the
		// screen then shows the interstitial.
		launch(splash -> {
			AdController ad = new AdController(splash);
			ad.parseJson(new JSONObject(Map.of("type", "1", "subtype", "0", "subid", "unit-1", "advappid", "unit-1",
					"image", "", "largeimage", "", "url", "", "deviceid", "")));
			ad.save();
		});
		settle(200);
		screen.pause();
		settle(200);
		Dialog interstitial = ShadowDialog.getLatestDialog();
		// The class must be exactly Dialog, not a subclass such as NotifyDialog.
		assertEquals(Dialog.class, interstitial.getClass());
		assertTrue(interstitial.isShowing());
		// once destroyed, the loading item timer stops
		screen.stop().destroy();
		// Both values are read by reflection: after destroy, the handler must have no pending
		// refreshRunnable.
		Handler timer = (Handler) ViewActivityTest.field(main, MainActivity.class, "refreshHandler");
		assertFalse(timer.hasCallbacks((Runnable) ViewActivityTest.field(main, MainActivity.class, "refreshRunnable")));
	}

	@Test
	public void loadMorePullRefreshAndTheAllLoadedRule() throws Exception {
		launch();
		showPage(1);
		assertFalse(main.isAllLoaded(1));
		// A second page brings the live tab from 6 to 9 items.
		main.loadMoreOnClick(null);
		await(() -> main.getTabItems(1).size() == 9);
		assertEquals(9, main.getTabItems(1).size());
		// the last page is loaded, but "all loaded" only once the index has passed it
		assertFalse(main.isAllLoaded(1));
		// Asking once more past the last page sets the all-loaded flag and adds nothing.
		main.loadMoreOnClick(null);
		await(() -> main.isAllLoaded(1));
		settle(500);
		assertTrue(main.isAllLoaded(1));
		assertEquals(9, main.getTabItems(1).size());
		// Refreshing goes back to the first page: 6 items and the flag cleared.
		main.refreshTab(1);
		await(() -> main.getTabItems(1).size() == 6);
		assertEquals(6, main.getTabItems(1).size());
		assertFalse(main.isAllLoaded(1));
	}

	@Test
	public void dayGroupingPadsEachDateIntoRowsOfTwoUnderAHeader() throws Exception {
		launch();
		showPage(1);
		MatchListAdapter adapter = (MatchListAdapter) grid().getAdapter();
		ArrayList<Match> films = main.getTabItems(1);
		int placed = 0;
		String date = null;
		// Walks the adapter's sections. A new date opens with an empty header section, followed by
		// rows of at most two matches, where a match with a null name is padding. Each real match
		// must be the next tab item in order, and its time must format to the section's date;
		// three matches on one date, for example, take a header and two rows.
		for (int i = 0; i < adapter.getCount(); i++) {
			DaySection section = adapter.getItemAt(i);
			if (!section.getDate().equals(date)) {
				// every date opens with an empty header section
				assertEquals(0, section.getMatches().size());
				date = section.getDate();
				continue;
			}
			assertTrue(section.getMatches().size() <= 2);
			for (Match match : section.getMatches()) {
				if (match.getName() == null) continue; // padding before the next date
				assertEquals(films.get(placed), match);
				assertEquals(date, TimeUtils.formatDate(match.getTime()));
				placed++;
			}
		}
		// Every tab item must have been placed exactly once.
		assertEquals(films.size(), placed);
	}

	@Test
	public void wapTabLoadsItsPageAndItsButtonsWalkTheHistory() throws Exception {
		launch();
		showPage(4);
		HtmlWebView web = main.getWapTab(4);
		// The WAP tab loads a page from the server's wap path with contentid=5.
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		String home = shadowOf(web).getLastLoadedUrl();
		assertTrue(home, home.startsWith(main.getString(R.string.server_url) + "wap?") && home.contains("contentid=5"));
		View page = page(4);
		// a link followed inside the page becomes history
		shadowOf(web).getWebViewClient().onPageFinished(web, home);
		shadowOf(web).getWebViewClient().onPageFinished(web, home + "&day=1");
		assertTrue(page.findViewById(R.id.browser_back).isEnabled());
		assertFalse(page.findViewById(R.id.browser_next).isEnabled());
		// Back reloads the home URL, and reporting that page finished enables the next button.
		page.findViewById(R.id.browser_back).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, home);
		assertTrue(page.findViewById(R.id.browser_next).isEnabled());
		page.findViewById(R.id.browser_next).performClick();
		assertEquals(home + "&day=1", shadowOf(web).getLastLoadedUrl());
		// The home button returns to the first URL.
		page.findViewById(R.id.browser_home).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		// a new page starts the history again: refresh reloads it
		web.navigateTo(new WebPage(home + "&league=2"));
		page.findViewById(R.id.browser_f5).performClick();
		assertEquals(home + "&league=2", shadowOf(web).getLastLoadedUrl());
	}

	/** A finger's swipe across the main screen, from fromX to toX halfway down the pager. */
	private void swipe(float fromX, float toX) throws InterruptedException {
		View root = main.getWindow().getDecorView();
		int[] at = new int[2];
		pager.getLocationInWindow(at);
		// y is half the pager's height below its top, in window coordinates.
		float y = at[1] + pager.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// One down event, then ten moves 10 ms apart that each cover a tenth of the distance, then
		// an up at 110 ms; with fromX 800 and toX 200, step 5 is at x = 500.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int step = 1; step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, y, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, toX, y, 0));
		// Lets the pager or menu finish moving before the caller checks them.
		settle(300);
	}

	@Test
	public void swipesTurnPagesOrOpenTheMenuWhichLoadsLeaguesAndALeagueFiltersTheTabsUntilHome() throws Exception {
		launch();
		// The slide holder's first child is the menu panel.
		View menu = ((SlideHolder) main.findViewById(R.id.slide_holder)).getChildAt(0);
		ListView leagues = (ListView) main.findViewById(R.id.league_lst);
		int width = pager.getWidth();
		// A swipe from right to left turns to page 1 and the reverse swipe returns to 0; neither
		// opens the menu.
		swipe(width * 0.8f, width * 0.2f);
		assertEquals(1, pager.getCurrentItem());
		swipe(width * 0.2f, width * 0.8f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// from the left edge a swipe right opens the menu, a swipe left closes it
		swipe(2, width * 0.8f);
		// After the edge swipe the menu is visible and the page is unchanged.
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals(0, pager.getCurrentItem());
		// Opening the menu loads the leagues, 8 rows in all.
		await(() -> leagues.getAdapter() != null && leagues.getAdapter().getCount() == 8);
		assertEquals(4 + 4, leagues.getAdapter().getCount());
		swipe(width * 0.8f, width * 0.2f);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		swipe(2, width * 0.8f);
		// Row 5 filters the tabs to La Liga and closes the menu.
		leagues.performItemClick(null, 5, 5); // La Liga
		await(() -> !main.getTabItems(0).isEmpty());
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertFalse(main.getTabItems(0).isEmpty());
		for (Match match : main.getTabItems(0)) assertEquals("La Liga", match.getTourName());
		swipe(2, width * 0.8f);
		// Row 0 goes home and lifts the filter; the test waits until tab 0 holds a match from
		// another league.
		leagues.performItemClick(null, 0, 0); // home
		BooleanSupplier otherLeagues = () -> {
			for (Match match : main.getTabItems(0)) if (!"La Liga".equals(match.getTourName())) return true;
			return false;
		};
		await(otherLeagues);
		assertTrue(otherLeagues.getAsBoolean());
	}

	@Test
	public void menuButtonListsOtherAppsAndBackAsksForARating() throws Exception {
		launch();
		// The menu button opens an AppListDialog of other apps, and the backend supplies two.
		main.menuOnClick(null);
		AppListDialog apps = (AppListDialog) ShadowDialog.getLatestDialog();
		await(() -> ((ListView) apps.findViewById(R.id.app_gdv)).getAdapter().getCount() == 2);
		ListView list = (ListView) apps.findViewById(R.id.app_gdv);
		assertEquals(2, list.getAdapter().getCount());
		// Tapping an app opens its market link.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.example.livescore", open.getDataString());

		// Back shows a RateDialog first instead of finishing.
		main.onBackPressed();
		RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
		assertFalse(main.isFinishing());
		// Rating stores the rate flag in Preferences, finishes the main screen and starts another
		// activity.
		rate.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertTrue(Preferences.getInstance(main).getRate());
		assertTrue(main.isFinishing());
		assertNotNull(shadowOf(main).getNextStartedActivity());
	}
}
