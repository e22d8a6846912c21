// Stand-in for the RevMob SDK's response callback (the SDK is not shipped): the reply of one ad server request.
package com.revmob.link;

import org.json.JSONException;

public interface ResponseCallback {
	void onResponse(String response) throws JSONException;

	void onError(String error);
}
