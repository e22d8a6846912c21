// Stand-in for the Mobvista SDK's AdInfo (the SDK is not shipped): the fields every ad's "data" holds,
// {"id", "impression_url"}. Links may be relative to the server_url setting.
package com.mobvista.sdk.model;

import com.mobvista.sdk.AppInfo;

import org.json.JSONObject;

import java.io.Serializable;

public class AdInfo implements Serializable {
	private final String id;
	private final String impressionUrl;
	private boolean clicked;

	protected AdInfo(JSONObject data) {
		id = data.optString("id");
		impressionUrl = link(data, "impression_url");
	}

	/** An absolute link, or null when the key is absent. */
	protected static String link(JSONObject data, String key) {
		String href = data.optString(key, null);
		return href == null ? null : AppInfo.resolve(href);
	}

	public String getId() {
		return id;
	}

	public String getImpressionUrl() {
		return impressionUrl;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}
