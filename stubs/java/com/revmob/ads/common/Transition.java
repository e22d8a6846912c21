// Stand-in for the RevMob SDK's Transition (the SDK is not shipped): named effects played over one duration.
// Effects: "fade", "zoom", "slide_left", "slide_right", "slide_up", "slide_down"; others are ignored.
package com.revmob.ads.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class Transition {
	private final boolean in;
	private long duration = 500;
	private final List<String> effects = new ArrayList<String>();

	protected Transition(boolean in) {
		this.in = in;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void addEffect(String effect) {
		effects.add(effect);
	}

	/** A new set each call; a close set keeps its end state so the ad stays out. */
	public Animation createAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(!in);
		for (String name : effects) {
			Animation effect = createEffect(name);
			if (effect != null) {
				effect.setDuration(duration);
				set.addAnimation(effect);
			}
		}
		return set;
	}

	private Animation createEffect(String name) {
		float from = in ? 0f : 1f;
		if ("fade".equals(name)) {
			return new AlphaAnimation(from, 1f - from);
		}
		if ("zoom".equals(name)) {
			return new ScaleAnimation(from, 1f - from, from, 1f - from,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		// the direction the ad moves in: it comes in from the other side, or goes out this way
		int dx = "slide_left".equals(name) ? -1 : "slide_right".equals(name) ? 1 : 0;
		int dy = "slide_up".equals(name) ? -1 : "slide_down".equals(name) ? 1 : 0;
		if (dx == 0 && dy == 0) {
			return null;
		}
		int self = Animation.RELATIVE_TO_SELF;
		return new TranslateAnimation(self, in ? -dx : 0, self, in ? 0 : dx, self, in ? -dy : 0, self, in ? 0 : dy);
	}
}
