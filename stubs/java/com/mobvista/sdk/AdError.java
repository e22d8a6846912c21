// Stand-in for the Mobvista SDK's AdError (the SDK is not shipped).
package com.mobvista.sdk;

public class AdError {
	private int code;
	private String message;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
