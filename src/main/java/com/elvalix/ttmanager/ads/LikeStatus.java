/*
 * Reads a like count and a flag from JSON; a missing key gives 0 or false, and only islike equal
 * to 1 means liked.
 */
package com.elvalix.ttmanager.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeStatus {
	private int count;
	private boolean liked;

	public void fromJson(JSONObject json) {
		try {
			count = json.getInt("count");
		} catch (JSONException e) {
			count = 0;
			e.printStackTrace();
		}
		try {
			liked = json.getInt("islike") == 1 ? true : false;
		} catch (JSONException e) {
			liked = false;
			e.printStackTrace();
		}
	}

}
