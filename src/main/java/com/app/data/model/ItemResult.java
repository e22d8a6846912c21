package com.app.data.model;

import org.json.JSONObject;

/** The subscription answer: the user's subtype and the SMS that subscribes. */
public class ItemResult {
	private int subtype;
	private String smsCode;
	private String smsMessage;

	public void fromJson(JSONObject json) {
		subtype = json.optInt("subtype");
		smsCode = json.optString("smscode");
		smsMessage = json.optString("smsmessage");
	}

	public int getSubtype() {
		return subtype;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public String getSmsMessage() {
		return smsMessage;
	}
}
