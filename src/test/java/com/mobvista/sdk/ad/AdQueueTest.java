/*
 * Checks AdQueue's capacity, its cycling order, and how an ad that is removed and added back moves
 * to the end. Also checks that BannerView renders an image ad whatever the case of its type
 * string.
 */
package com.mobvista.sdk.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.mobvista.sdk.model.AdInfo;
import com.mobvista.sdk.model.BannerAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdQueueTest {

	private static AdInfo ad(String id) throws Exception {
		return BannerAd.parse(new JSONObject().put("id", id).put("image_url", "img/" + id + ".png").put("click_url", "click/" + id));
	}

	@Test
	public void queueStopsAtItsLimitCyclesAndMovesAClickedAdLast() throws Exception {
		AdQueue queue = new AdQueue();
		int n = 0;
		// addAd returns false once the queue is full, so this loop counts the capacity.
		while (queue.addAd(ad("a" + n))) {
			n++;
		}
		assertEquals(AdQueue.maxSize, n);
		assertEquals(n, queue.size());
		for (int i = 0; i < AdQueue.maxSize; i++) {
			assertEquals("a" + i, queue.next().getId());
		}
		// After maxSize calls, the cycle wraps back to the first ad.
		assertEquals("a0", queue.next().getId());

		// After the wrap this is a1; removing it moves a2 to index 1, and adding it back puts it
		// last, at n - 1.
		AdInfo first = queue.next();
		queue.removeAd(first);
		assertEquals("a2", queue.toStringList().get(1));
		queue.addAd(first);
		assertEquals("a1", queue.toStringList().get(n - 1));

		// fewer ads than the limit cycle through what is stored
		AdQueue few = new AdQueue();
		// An empty queue gives null.
		assertNull(few.next());
		few.addAd(ad("b0"));
		few.addAd(ad("b1"));
		assertEquals("b0", few.next().getId());
		assertEquals("b1", few.next().getId());
		assertEquals("b0", few.next().getId());
	}

	@Test
	public void bannerTypeInAnyCaseRendersTheImageAd() throws Exception {
		BannerView view = new BannerView(RuntimeEnvironment.getApplication(), null, 0);
		view.adType = "Banner"; // as an adtype layout attribute may give it
		BannerView.renderAd(view, ad("c0"));
		// The banner's HTML, loaded with a base URL, must contain the ad's image path.
		assertTrue(shadowOf(view.webView).getLastLoadDataWithBaseURL().data.contains("img/c0.png"));
	}
}
