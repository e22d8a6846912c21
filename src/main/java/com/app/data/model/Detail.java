package com.app.data.model;

import org.json.JSONObject;

/** The activation code answer; subtype 0 means the code was refused. */
public class Detail {
	private int subtype;

	public void fromJson(JSONObject json) {
		subtype = json.optInt("subtype");
	}

	public int getSubtype() {
		return subtype;
	}
}
