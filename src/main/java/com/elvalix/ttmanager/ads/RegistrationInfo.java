/*
 * Reads a subscriber's customer id and phone number out of a JSON object and returns them through
 * getters; both stay null until parse has run.
 */
package com.elvalix.ttmanager.ads;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationInfo {

	private String customerId;
	private String phoneNumber;

	/**
	 * Each key is read in its own try, so a missing "customerid" still lets "phone_number" load;
	 * the result is true only when both keys were read.
	 */
	public boolean parse(JSONObject object) {
		boolean parsed = true;
		try {
			customerId = object.getString("customerid");
		} catch (Exception e) {
			Log.d("Error", e.getMessage());
			parsed = false;
		}

		try {
			phoneNumber = object.getString("phone_number");
		} catch (JSONException e) {
			e.printStackTrace();
			parsed = false;
		}

		return parsed;
	}

	/**
	 * 
	 * @return customer id of the given subscriber.
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * 
	 * @return the phone number of this subscriber.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
