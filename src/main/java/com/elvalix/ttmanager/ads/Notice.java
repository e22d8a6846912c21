/*
 * Fills a notice record from one server JSON object, reading each field in its own try block so
 * that a missing or mistyped key only skips that field and leaves its previous value.
 */
package com.elvalix.ttmanager.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice {
	private String recordId;
	private String title;
	private String phoneNumber;
	private String pid, detail;
	private long createdDate;
	private String appId;
	
	public void parse(JSONObject json) {
		try {
			recordId = json.getString("id");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			title = json.getString("name");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			phoneNumber = json.getString("phonenumber");
			// The literal text "null" for a phone number is stored as an empty string.
			if (phoneNumber == null || phoneNumber.equals("null"))
				phoneNumber = "";
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			pid = json.getString("pid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			// Read as a number, so text that is not numeric fails and leaves createdDate
			// unchanged.
			createdDate = json.getLong("created_date");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			detail = json.getString("detail");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			appId = json.getString("appid");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
