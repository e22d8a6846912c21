package com.mobvista.sdk.ad;

import static org.junit.Assert.*;

import com.mobvista.sdk.model.AdInfo;
import com.mobvista.sdk.model.BannerAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdQueueTest {

	private static AdInfo ad(String id) throws Exception {
		return BannerAd.parse(new JSONObject().put("id", id).put("image_url", "img/" + id + ".png"));
	}

	@Test
	public void queueStopsAtItsLimitCyclesAndMovesAClickedAdLast() throws Exception {
		AdQueue queue = new AdQueue();
		int n = 0;
		while (queue.addAd(ad("a" + n))) {
			n++;
		}
		assertTrue(n > AdQueue.maxSize);
		assertEquals(n, queue.size());
		for (int i = 0; i < AdQueue.maxSize; i++) {
			assertEquals("a" + i, queue.next().getId());
		}
		assertEquals("a0", queue.next().getId());

		AdInfo first = queue.next();
		queue.removeAd(first);
		assertEquals("a2", queue.toStringList().get(1));
		queue.addAd(first);
		assertEquals("a1", queue.toStringList().get(n - 1));
	}
}
