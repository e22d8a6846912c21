/*
 * Carries an ad's link data together with its content: an image, an html link and its loaded html
 * content, a DSP URL, and show and close transitions. Each value is set once in the constructor
 * and only read afterwards.
 */
package com.revmob.ads.content;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.revmob.ads.common.Transition;
import com.revmob.link.LinkData;

public class AdContent extends LinkData {

	private Bitmap image;
	private String html;
	private String htmlContent;
	private String dspUrl;
	private Transition showAnimation;
	private Transition closeAnimation;

	public AdContent(String rel, String href, boolean follow, Bitmap image, String html, String htmlContent, String dspUrl, Transition showAnimation, Transition closeAnimation, String type, boolean passRevmobParameter) {
		super(rel, href, follow, type, passRevmobParameter);
		this.image = image;
		this.html = html;
		this.htmlContent = htmlContent;
		this.dspUrl = dspUrl;
		this.showAnimation = showAnimation;
		this.closeAnimation = closeAnimation;
	}

	public String getHtml() {
		return html;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	public String getDspUrl() {
		return dspUrl;
	}

	/**
	 * Checks only the html link; loaded htmlContent and the DSP URL are checked together by
	 * hasHtmlOrDsp.
	 */
	public boolean hasHtml() {
		return html != null;
	}

	public boolean hasHtmlOrDsp() {
		return htmlContent != null || dspUrl != null;
	}

	/**
	 * Builds a new Animation from the show transition on each call.
	 */
	public Animation getShowAnimation() {
		return showAnimation.createAnimation();
	}

}
