package com.app.data.model;

import org.json.JSONObject;

/** A league of the side menu; its id is the league filter of the tab lists. */
public class MenuItem {
	private String id;
	private String name;
	private String imageUrl;

	public void fromJson(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		imageUrl = json.optString("image");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
