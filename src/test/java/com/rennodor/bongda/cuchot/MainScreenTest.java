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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.data.model.Match;
import com.elvalix.ttmanager.AppResourceIds;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The main screen's jobs, from the launcher on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		SupportTest.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		BackendServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	/** Launches the app and opens the main screen that the splash starts. */
	private void launch() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = nextStarted(splash, 20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		pager = (ViewPager) main.findViewById(R.id.pager);
		await(() -> !main.getTabItems(0).isEmpty() && Preferences.getInstance(main).getString("smscode") != null);
	}

	private View page(int index) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	private GridView grid() {
		return ((PullToRefreshGridView) page(pager.getCurrentItem()).findViewById(R.id.football_gdv)).getRefreshableView();
	}

	private void showPage(int page) throws Exception {
		pager.setCurrentItem(page);
		await(() -> page != 1 || !main.getTabItems(1).isEmpty());
		settle(200);
	}

	@Test
	public void launchOfflineShowsTheConnectionDialogThatFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NotifyDialog);
		dialog.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void launchSyncsAndShowsOnePagePerTabWithTheirLists() throws Exception {
		launch();
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
		assertEquals("[Hot, Live, Replays, Clips, Schedule]", titles.toString());
		GridView hot = grid();
		assertEquals(2, hot.getNumColumns());
		assertTrue(hot.getAdapter() instanceof ClipAdapter);
		assertTrue(hot.getAdapter().getCount() > 0);

		showPage(1);
		assertEquals(6, main.getTabItems(1).size());
		GridView live = grid();
		assertEquals(1, live.getNumColumns());
		assertTrue(live.getAdapter() instanceof MatchListAdapter);
		// CHECKSUB stored the subscription fields
		assertEquals("8055", Preferences.getInstance(main).getString("smscode"));
	}

	@Test
	public void loadMorePullRefreshAndTheAllLoadedRule() throws Exception {
		launch();
		showPage(1);
		assertFalse(main.isAllLoaded(1));
		main.loadMoreOnClick(null);
		await(() -> main.getTabItems(1).size() == 9);
		assertEquals(9, main.getTabItems(1).size());
		// the last page is loaded, but "all loaded" only once the index has passed it
		assertFalse(main.isAllLoaded(1));
		main.loadMoreOnClick(null);
		await(() -> main.isAllLoaded(1));
		settle(500);
		assertTrue(main.isAllLoaded(1));
		assertEquals(9, main.getTabItems(1).size());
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
		assertEquals(films.size(), placed);
	}

	@Test
	public void wapTabLoadsItsPageAndItsButtonsWalkTheHistory() throws Exception {
		launch();
		showPage(4);
		HtmlWebView web = main.getWapTab(4);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		String home = shadowOf(web).getLastLoadedUrl();
		assertTrue(home, home.startsWith(main.getString(R.string.server_url) + "wap?") && home.contains("contentid=5"));
		View page = page(4);
		// a link followed inside the page becomes history
		shadowOf(web).getWebViewClient().onPageFinished(web, home);
		shadowOf(web).getWebViewClient().onPageFinished(web, home + "&day=1");
		assertTrue(page.findViewById(R.id.browser_back).isEnabled());
		assertFalse(page.findViewById(R.id.browser_next).isEnabled());
		page.findViewById(R.id.browser_back).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, home);
		assertTrue(page.findViewById(R.id.browser_next).isEnabled());
		page.findViewById(R.id.browser_next).performClick();
		assertEquals(home + "&day=1", shadowOf(web).getLastLoadedUrl());
		page.findViewById(R.id.browser_home).performClick();
		assertEquals(home, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void menuLoadsLeaguesAndALeagueFiltersTheTabsUntilHome() throws Exception {
		launch();
		SlideHolder holder = (SlideHolder) main.findViewById(R.id.slide_holder);
		ListView leagues = (ListView) main.findViewById(R.id.league_lst);
		holder.toggle();
		await(() -> leagues.getAdapter() != null && leagues.getAdapter().getCount() == 8);
		assertEquals(4 + 4, leagues.getAdapter().getCount());
		leagues.performItemClick(null, 5, 5); // La Liga
		await(() -> !holder.isOpened() && !main.getTabItems(0).isEmpty());
		assertFalse(holder.isOpened());
		assertFalse(main.getTabItems(0).isEmpty());
		for (Match match : main.getTabItems(0)) assertEquals("La Liga", match.getTourName());
		holder.toggle();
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
		main.menuOnClick(null);
		AppListDialog apps = (AppListDialog) ShadowDialog.getLatestDialog();
		await(() -> ((ListView) apps.findViewById(R.id.app_gdv)).getAdapter().getCount() == 2);
		ListView list = (ListView) apps.findViewById(R.id.app_gdv);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.example.livescore", open.getDataString());

		main.onBackPressed();
		RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
		assertFalse(main.isFinishing());
		rate.findViewById(AppResourceIds.Id.okBtt).performClick();
		assertTrue(Preferences.getInstance(main).getRate());
		assertTrue(main.isFinishing());
		assertNotNull(shadowOf(main).getNextStartedActivity());
	}
}
