/*
 * Handles the server's reply to an install registration request and logs the outcome either way.
 */
package com.revmob.link;

import android.app.Activity;

import org.json.JSONException;

import com.revmob.internal.InstallRegistrar;
import com.revmob.web.RevLog;

public class InstallCallback implements ResponseCallback {
	private InstallRegistrar installer;
	
	public InstallCallback(Activity activity) {
		installer = new InstallRegistrar(activity);
	}
	
	@Override
	public void onResponse(String response) throws JSONException {
		// Only a successful response records the install through InstallRegistrar, and the
		// response body is ignored. onError leaves the install unrecorded.
		installer.markInstallRegistered();
		RevLog.info("Install registered on server");
	}
	
	@Override
	public void onError(String error) {
		RevLog.warn("Install not registered on server. Did you set a valid App ID? If not, collect one at http://adnetwork.example.");
	}
	
}
