/*
 * Runs RequestPresenter against a local BackendServer under Robolectric, on the port taken from
 * the app's server URL. Each test first syncs the account, which stores the content items the
 * later requests are looked up by. ask builds a fresh presenter whose ViewAdapter reports to an
 * Answer, then waits until onRequestFinished has counted down its latch; result also asserts that
 * no error came and casts the last value recorded. The tests cover the stored configuration, paged
 * lists, links, subscription checks and failures.
 */
package com.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.app.data.model.Detail;
import com.app.data.model.ItemResult;
import com.app.data.model.ListResult;
import com.app.data.model.Match;
import com.app.data.model.MenuItem;
import com.elvalix.ttmanager.ads.AdController;
import com.elvalix.ttmanager.ads.ContentItem;
import com.elvalix.ttmanager.config.ServerConfig;
import com.elvalix.ttmanager.support.Preferences;
import com.rennodor.bongda.cuchot.R;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestPresenterTest {
	private Context context;

	/** Records one request's answer. */
	static class Answer extends ViewAdapter.Listener {
		/**
		 * Counted down once by onRequestFinished, whether the request succeeded or not.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Object result;
		String error;

		@Override public void onError(String message) { error = message; }
		@Override public void onLoadingChanged(boolean loaded) { result = loaded; }
		@Override public void onLinkLoaded(ListResult r) { result = r; }
		@Override public void onRelatedLoaded(ListResult r) { result = r; }
		@Override public void onResponse(ListResult r) { result = r; }
		@Override public void onMenuLoaded(ArrayList<MenuItem> items) { result = items; }
		@Override public void onItemLoaded(ItemResult r) { result = r; }
		@Override public void onActivationChecked(Detail d) { result = d; }
		@Override public void onStatusChecked(boolean allowed) { result = allowed; }
		@Override public void onRequestFinished(boolean success) { done.countDown(); }
	}

	interface Call {
		void on(RequestPresenter presenter);
	}

	/**
	 * A new presenter per call, so nothing is carried between requests except what the app stores.
	 */
	private Answer ask(Call call) throws InterruptedException {
		Answer answer = new Answer();
		call.on(new RequestPresenter(context, new ViewAdapter(answer)));
		// Fails with "no answer" if no finish callback arrives within 20 seconds.
		assertTrue("no answer", answer.done.await(20, TimeUnit.SECONDS));
		return answer;
	}

	@SuppressWarnings("unchecked")
	private <T> T result(Call call) throws InterruptedException {
		Answer answer = ask(call);
		assertNull(answer.error);
		return (T) answer.result;
	}

	private ContentItem item(String title) {
		// Loads all stored content items and returns the first with this title, or null if none
		// has it.
		for (ContentItem item : ContentItem.loadItems(context, ContentItem.getTotalCount(context))) {
			if (item.getTitle().equals(title)) return item;
		}
		return null;
	}

	@Before
	public void setUp() throws Exception {
		context = Robolectric.buildActivity(Activity.class).setup().get();
		// The port comes from the app's server URL, so requests the presenter builds reach this
		// local server.
		BackendServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
		// Syncing must succeed before every test, since the content items looked up later come
		// from it.
		assertEquals(Boolean.TRUE, result(p -> p.syncAccount()));
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	@Test
	public void syncStoresTheConfiguration() throws Exception {
		Preferences prefs = Preferences.getInstance(context);
		// Read before the refresh so the user id can be compared after it.
		String user = prefs.getUserId();
		assertEquals(12, ContentItem.getTotalCount(context));
		assertEquals(ContentItem.DisplayType.TAB, item("Hot").getDisplayType());
		assertEquals("homelist", item("Hot").getSubtype());
		assertEquals(ContentItem.DisplayType.CONTENT, item("TVLINK").getDisplayType());
		assertEquals(3, ContentItem.getFreeCount(context));
		assertEquals("1", prefs.getString("problem"));
		assertTrue(prefs.getString("update_link").startsWith("web://127.0.0.1:"));
		assertEquals(2, prefs.getStatusPer());
		assertTrue(prefs.getHasRate());
		assertEquals(14, prefs.getTime().length());
		assertTrue(prefs.getString(AdController.KEY_LINK + "0").startsWith("http://127.0.0.1:"));

		// a refresh keeps the stored user
		assertEquals(Boolean.TRUE, result(p -> p.unregister()));
		assertEquals(user, prefs.getUserId());
	}

	@Test
	public void tabPagesLeaguesAndWapPage() throws Exception {
		// Page "0" with league "-1": total reports 2 while the page holds 6 items, and page "1"
		// holds 3.
		ListResult live = result(p -> p.loadPaged(item("Live"), "0", "-1"));
		assertEquals(2, live.getTotal());
		assertEquals(6, live.getItems().size());
		assertEquals(Match.TYPE_LIVE, live.getItems().get(0).getType());
		// The items come ordered by time, the earliest first.
		assertTrue(live.getItems().get(0).getTime() <= live.getItems().get(1).getTime());
		ListResult next = result(p -> p.loadPaged(item("Live"), "1", "-1"));
		assertEquals(3, next.getItems().size());

		// League "1" leaves only that league's matches.
		ListResult league = result(p -> p.loadPaged(item("Replays"), "0", "1"));
		assertEquals(2, league.getItems().size());
		for (Match m : league.getItems()) {
			assertEquals("Premier League", m.getTourName());
		}

		ArrayList<MenuItem> leagues = result(p -> p.loadPlain(item("Leagues")));
		assertEquals(4, leagues.size());
		assertEquals("1", leagues.get(0).getId());

		// The schedule page is fetched straight from the service over HTTP; the Scanner with
		// delimiter \A reads the whole stream as one token.
		String page = ServerConfig.getWapService(context)
				+ new RequestPresenter(context, null).buildCastUrl(item("Schedule").getContentId(), "2") + "&day=-1";
		String html = new Scanner(new URL(page).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("Atletico - Betis"));
		assertFalse(html.contains("Tottenham"));
	}

	@Test
	public void playLinksAndRelated() throws Exception {
		ListResult links = result(p -> p.loadTvLink(item("TVLINK"), "101"));
		assertEquals(2, links.getItems().size());
		Match first = links.getItems().get(0);
		assertTrue(first.isLive() && first.isActive());
		// The second link is offered as the first one's alternative.
		assertTrue(first.getLink().contains("?stamp="));
		assertEquals(links.getItems().get(1).getLink(), first.getAltLink());
		assertEquals("2", first.getPaymentType());

		// Match 102 comes back inactive with a notice to show.
		ListResult later = result(p -> p.loadTvLink(item("TVLINK"), "102"));
		assertFalse(later.getItems().get(0).isActive());
		assertTrue(later.getItems().get(0).getNotice().length() > 0);

		// no links: null, not an empty list
		assertEquals(null, ask(p -> p.loadClipLink(item("CLIPLINK"), "208")).result);

		// Related items leave out the match asked about and any live match.
		ListResult related = result(p -> p.loadClipRelated(item("CLIPREL"), "201"));
		assertEquals(4, related.getItems().size());
		for (Match m : related.getItems()) {
			assertFalse(m.getId().equals("201") || m.getType().equals(Match.TYPE_LIVE));
		}
		ListResult tvRelated = result(p -> p.loadTvRelated(item("TVREL"), "101"));
		assertEquals(2, tvRelated.getItems().size());
	}

	@Test
	public void subscriptionCodeAndStatus() throws Exception {
		String user = Preferences.getInstance(context).getUserId();
		ItemResult sub = result(p -> p.loadWithItems(item("CHECKSUB")));
		assertEquals(0, sub.getSubtype());
		assertEquals("8055", sub.getSmsCode());
		// The SMS message carries the user id stored by the sync.
		assertEquals("BD ON " + user, sub.getSmsMessage());
		// Not yet active until a code has been checked.
		assertEquals(Boolean.FALSE, result(p -> p.checkStatus()));

		// The explicit type argument is needed because T cannot be inferred from a call chained on
		// the result.
		assertEquals(0, this.<Detail>result(p -> p.loadWithCode(item("CHECKACTIVECODE"), "111111")).getSubtype());
		assertEquals(1, this.<Detail>result(p -> p.loadWithCode(item("CHECKACTIVECODE"), "246810")).getSubtype());
		// Confirming also stores the check count read below.
		assertEquals(Boolean.TRUE, result(p -> p.confirmStatus()));
		assertEquals(1, Preferences.getInstance(context).getInt("numberCheckper"));
	}

	@Test
	public void errors() throws Exception {
		// a missing content item, an unknown match, the backend down
		assertNotNull(ask(p -> p.loadPlain(null)).error);
		// An unknown match id ends with an error, not an empty list.
		assertNotNull(ask(p -> p.loadTvLink(item("TVLINK"), "999")).error);
		BackendServer.stop();
		Answer down = ask(p -> p.unregister());
		assertNotNull(down.error);
		// Asserting null also checks that no data or loading callback came before the failure.
		assertNull(down.result);
	}
}
