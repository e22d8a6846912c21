/*
 * Parses a server response that lists links and stores each rel/href pair in the AdRequestManager
 * singleton. If registration was requested at construction, it then starts install registration,
 * whose reply goes to InstallCallback.
 */
package com.revmob.link;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.revmob.internal.AdUtils;
import com.revmob.web.RevLog;

public class LinkCallback implements ResponseCallback {
	private Activity activity;
	private boolean register;

	public LinkCallback(Activity activity, boolean registerInstall) {
		this.activity = activity;
		this.register = registerInstall;
	}

	@Override
	public void onResponse(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		JSONArray jsonarray = jsonObject.getJSONArray("links");
		for (int i = 0; i < jsonarray.length(); i++) {
			// An entry without "rel" or "href" throws inside the try and is skipped while the
			// others are still stored. A response with no "links" array throws out of onResponse
			// before anything is stored.
			try {
				String linkRel = jsonarray.getJSONObject(i).getString("rel");
				String linkHref = jsonarray.getJSONObject(i).getString("href");
				AdRequestManager.getInstance().setLink(linkRel, linkHref);
			} catch (JSONException ex) {
			}
		}
		if (register) {
			AdRequestManager.getInstance().registerInstall(AdUtils.buildInstallData(activity), new InstallCallback(activity));
		}
			
	}

	@Override
	public void onError(String error) {
		RevLog.debug(error);
	}
	
}
