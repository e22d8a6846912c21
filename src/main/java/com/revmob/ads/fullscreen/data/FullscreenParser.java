/*
 * Turns a JSON server response into a FullscreenAd and registers it under its href. parse reads
 * the fullscreen object, its links array and an optional animation block, then loads one kind of
 * content through AssetLoader before building the ad. A JSONException from a required field
 * outside the animation block propagates to the caller.
 */
package com.revmob.ads.fullscreen.data;

import android.graphics.Bitmap;

import com.revmob.AdListener;
import com.revmob.ads.common.AdLoadListener;
import com.revmob.ads.common.AdLoader;
import com.revmob.ads.common.CloseTransition;
import com.revmob.ads.common.ShowTransition;
import com.revmob.ads.common.Transition;
import com.revmob.web.AssetLoader;
import com.revmob.web.RevLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenParser extends AdLoader {

	public FullscreenParser(AdLoadListener adLoadListener, AdListener listener) {
		super(adLoadListener, listener);
	}

	@Override
	public void load(String response) throws JSONException {
		// Registering lets the ad be found later with FullscreenAd.find by its href.
		FullscreenAd.register(parse(response, listener));
	}

	public static FullscreenAd parse(String response, AdListener listener) throws JSONException {
		JSONObject jsonObject = new JSONObject(response).getJSONObject("fullscreen");
		String type = parseType(jsonObject);
		boolean revmobParameter = parseRevmobParameter(jsonObject);

		// A missing links array throws JSONException and aborts parsing.
		JSONArray links = jsonObject.getJSONArray("links");
		String href = parseHref(links);
		boolean follow = parseFollow(jsonObject);
		String rel = parseRel(links);
		String html = findLink(links, "html");
		String dspUrl = findLink(links, "dsp_url");
		String dspHtml = findLink(links, "dsp_html");
		String portraitHref = findLink(links, "image_portrait");
		String landscapeHref = findLink(links, "image_landscape");
		String imageHref = findLink(links, "image");

		// Both transitions are created before the try, so the ad always gets a show and a close
		// transition, even when there is no animation block.
		Transition showAnimation = new ShowTransition();
		Transition closeAnimation = new CloseTransition();
		// Both transitions share the one duration. A key missing partway through keeps what was
		// already set. For example, a duration with no show array leaves both durations set and
		// adds no effects.
		try {
			JSONObject animation = jsonObject.getJSONObject("animation");
			showAnimation.setDuration(animation.getLong("duration"));
			closeAnimation.setDuration(animation.getLong("duration"));
			JSONArray showEffects = animation.getJSONArray("show");
			for (int i = 0; i < showEffects.length(); i++) {
				showAnimation.addEffect(showEffects.getString(i));
			}
			JSONArray closeEffects = animation.getJSONArray("close");
			for (int i = 0; i < closeEffects.length(); i++) {
				closeAnimation.addEffect(closeEffects.getString(i));
			}
		} catch (JSONException e) {
			// the animation block is optional
		}

		Bitmap image = null;
		Bitmap portraitImage = null;
		Bitmap landscapeImage = null;
		AssetLoader assetLoader = new AssetLoader();

		String htmlContent = null;
		// Content priority is DSP, then html, then the portrait/landscape pair, then a single
		// image. DSP loads nothing here. A lone portrait or landscape link is ignored, and imageHref
		// may be null.
		if(dspUrl != null || dspHtml != null) {
			RevLog.debug("Fullscreen DSP");
		}
		else if(html != null) {
			RevLog.debug("Fullscreen Web");
			htmlContent = assetLoader.loadHtml(html);
		}
		else if(portraitHref != null && landscapeHref != null) {
			RevLog.debug("Fullscreen static for orientations");
			portraitImage = assetLoader.loadImage(portraitHref);
			landscapeImage = assetLoader.loadImage(landscapeHref);
		}
		else {
			RevLog.debug("Fullscreen static");
			image = assetLoader.loadImage(imageHref);
		}

		RevLog.info("Fullscreen loaded");
		// Only the fields for the chosen content branch are non-null. For example, an html ad has
		// htmlContent set and all three bitmaps null.
		return new FullscreenAd(rel, href, follow, listener,
				html, htmlContent, dspUrl, dspHtml,
				image, landscapeImage, portraitImage,
				showAnimation, closeAnimation, type, revmobParameter);
	}

}
