/*
 * Holds one list entry or link, either read from a backend answer by fromJson or rebuilt from a
 * reminder's intent extras by readFromIntent. The getters only return what those two methods
 * filled in.
 */
package com.app.data.model;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A match, clip or replay of a list page, or one playable link of it (the link fields are set
 * only in link answers).
 */
public class Match {
	/**
	 * The values of type; readFromIntent sets only TYPE_LIVE or TYPE_REPLAY.
	 */
	public static final String TYPE_LIVE = "live";
	public static final String TYPE_REPLAY = "replay";
	public static final String TYPE_CLIP = "clip";
	public static final String LOADING_TYPE = "loading";

	private String id;
	private String name;
	private String tourName;
	private String imageUrl;
	private String type;
	private String notice;
	private long time;
	private boolean active;
	private boolean live;
	private String link;
	private String altLink;
	private int playerType;
	private String paymentType;
	private boolean restricted;

	/** An empty item; list padding relies on its null name. */
	public Match(Context context) {
	}

	/**
	 * optString gives "" for a missing key, so most text fields are not null after this call.
	 * "tour" and "paymenttype" default to null instead, which lets callers tell a missing key from
	 * an empty one. Numbers default to 0 and flags to false.
	 */
	public void fromJson(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		tourName = json.optString("tour", null);
		imageUrl = json.optString("image");
		type = json.optString("type");
		notice = json.optString("notice");
		time = json.optLong("time");
		active = json.optBoolean("active");
		live = json.optBoolean("live");
		link = json.optString("link");
		altLink = json.optString("altlink");
		playerType = json.optInt("playertype");
		paymentType = json.optString("paymenttype", null);
		restricted = json.optBoolean("restricted");
	}

	/** Reads a match reminder's extras; throws when they carry no match id. */
	public void readFromIntent(Intent intent) {
		// Fields the extras do not carry, such as the image or the links, keep whatever they held
		// before.
		id = intent.getStringExtra("id");
		if (id == null) {
			throw new IllegalArgumentException("no match id in the extras");
		}
		name = intent.getStringExtra("name");
		notice = intent.getStringExtra("notice");
		// The start time is 0 when the extra is absent.
		time = intent.getLongExtra("time_start", 0);
		// Only the string "1" means live; any other value, or no extra at all, gives TYPE_REPLAY.
		type = "1".equals(intent.getStringExtra("live")) ? TYPE_LIVE : TYPE_REPLAY;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTourName() {
		return tourName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getType() {
		return type;
	}

	public String getNotice() {
		return notice;
	}

	public long getTime() {
		return time;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isLive() {
		return live;
	}

	public String getLink() {
		return link;
	}

	public String getAltLink() {
		return altLink;
	}

	public int getPlayerType() {
		return playerType;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public boolean isRestricted() {
		return restricted;
	}
}
