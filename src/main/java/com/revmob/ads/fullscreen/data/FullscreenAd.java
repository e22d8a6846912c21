/*
 * Holds one parsed fullscreen ad: link data, a listener, html or DSP sources, up to three bitmaps
 * and the show and close transitions. A static registry keyed by href lets an ad built by the
 * parser be looked up again later by its href. Each field is set once in the constructor.
 * getImageForOrientation chooses among the bitmaps for the current screen orientation.
 */
package com.revmob.ads.fullscreen.data;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.revmob.AdListener;
import com.revmob.ads.common.Transition;
import com.revmob.link.LinkData;

import java.util.HashMap;
import java.util.Map;

public class FullscreenAd extends LinkData {

	/**
	 * Holds one entry per href. Registering a second ad with the same href replaces the first, and
	 * find returns null for an unknown href.
	 */
	private static Map<String, FullscreenAd> registry = new HashMap<String, FullscreenAd>();

	public static void register(FullscreenAd ad) {
		registry.put(ad.getHref(), ad);
	}

	public static FullscreenAd find(String href) {
		return registry.get(href);
	}

	public static void unregister(FullscreenAd ad) {
		if(ad != null) {
			registry.remove(ad.getHref());
		}
	}

	private AdListener listener;
	private Bitmap image;
	private Bitmap landscapeImage;
	private Bitmap portraitImage;
	private String html;
	private String htmlContent;
	private String dspUrl;
	private String dspHtml;
	private Transition showAnimation;
	private Transition closeAnimation;

	public FullscreenAd(String rel, String href, boolean follow, AdListener listener, String html, String htmlContent, String dspUrl, String dspHtml, Bitmap image, Bitmap landscapeImage, Bitmap portraitImage, Transition showAnimation, Transition closeAnimation, String type, boolean passRevmobParameter) {
		super(rel, href, follow, type, passRevmobParameter);
		this.listener = listener;
		this.htmlContent = htmlContent;
		this.html = html;
		this.dspUrl = dspUrl;
		this.dspHtml = dspHtml;
		this.portraitImage = portraitImage;
		this.landscapeImage = landscapeImage;
		this.image = image;
		this.showAnimation = showAnimation;
		this.closeAnimation = closeAnimation;
	}

	/**
	 * Any other orientation value, or a missing bitmap for the given one, falls back to image. For
	 * example, portrait with portraitImage null returns image.
	 */
	public Bitmap getImageForOrientation(int orientation) {
		if(orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeImage != null) {
			return landscapeImage;
		}
		if(orientation == Configuration.ORIENTATION_PORTRAIT && portraitImage != null) {
			return portraitImage;
		}
		return image;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public String getHtml() {
		return html;
	}

	public String getDspUrl() {
		return dspUrl;
	}

	public String getDspHtml() {
		return dspHtml;
	}

	public AdListener getListener() {
		return listener;
	}

	public boolean hasHtml() {
		return html != null || htmlContent != null;
	}

	public boolean hasDsp() {
		return dspUrl != null || dspHtml != null;
	}

	/**
	 * Both bitmaps must be present; FullscreenLayout uses this to choose FIT_XY stretching over
	 * center cropping.
	 */
	public boolean hasOrientationImages() {
		return portraitImage != null && landscapeImage != null;
	}

	public Animation getShowAnimation() {
		return showAnimation.createAnimation();
	}

	public Animation getCloseAnimation() {
		return closeAnimation.createAnimation();
	}

}
