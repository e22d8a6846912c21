package com.revmob.ads.fullscreen.data;

import static org.junit.Assert.*;

import android.content.res.Configuration;
import android.net.Uri;
import android.view.animation.AnimationSet;

import com.rennodor.bongda.cuchot.R;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenParserTest {
	private String base;

	@Before
	public void setUp() throws Exception {
		base = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		BackendServer.start(Uri.parse(base).getPort());
	}

	@After
	public void tearDown() {
		BackendServer.stop();
	}

	private String link(String rel, String path) {
		return ",{rel:'" + rel + "',href:'" + base + path + "'}";
	}

	private FullscreenAd parse(String links, String more) throws JSONException {
		return FullscreenParser.parse("{fullscreen:{type:'app',links:[{rel:'click',href:'c'}" + links + "]" + more + "}}", null);
	}

	@Test
	public void contentByPriorityAndOptionalAnimation() throws Exception {
		String page = link("html", "ads/page?id=rf2"), image = link("image", "img/a.png");
		String portrait = link("image_portrait", "img/p.png"), landscape = link("image_landscape", "img/l.png");
		FullscreenAd dsp = parse(link("dsp_url", "x") + page, "");
		assertTrue(dsp.hasDsp());
		assertNull(dsp.getHtmlContent());
		FullscreenAd html = parse(page + image, "");
		assertTrue(html.getHtmlContent().contains("#close"));
		assertNull(html.getImageForOrientation(Configuration.ORIENTATION_PORTRAIT));
		assertTrue(parse(portrait + landscape + image, "").hasOrientationImages());
		FullscreenAd single = parse(portrait + image, "");
		assertFalse(single.hasOrientationImages());
		assertNotNull(single.getImageForOrientation(Configuration.ORIENTATION_PORTRAIT));

		// the animation block is applied up to its first missing key
		FullscreenAd animated = parse(image, ",animation:{duration:300,show:['fade']}");
		assertEquals(300, animated.getShowAnimation().computeDurationHint());
		assertEquals(0, ((AnimationSet) animated.getCloseAnimation()).getAnimations().size());
		try {
			FullscreenParser.parse("{fullscreen:{type:'app'}}", null);
			fail("no links");
		} catch (JSONException expected) {
		}
	}
}
