/*
 * Holds the message, number, dialog and subdialog strings of a dialog read from JSON; fromJson
 * reads each key in its own try block, so a missing key only logs and leaves that field unchanged.
 */
package com.elvalix.ttmanager.ads;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfo {
	private String message;
	private String number;
	private String dialog;
	private String subdialog;

	private Context context;

	public void fromJson(JSONObject json) {
		try {
			message = json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			number = json.getString("number");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dialog = json.getString("dialog");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			subdialog = json.getString("subdialog");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public DialogInfo(Context context) {
		this.context = context;
	}
}
