package com.elvalix.ttmanager.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvalix.ttmanager.ads.NotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires a scheduled server notification: shows it now, and when it carries a repeat time
 * (minutes) arms it again for that many minutes from now.
 */
public class NewsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		JSONObject json = new JSONObject();
		try {
			for (String key : extras.keySet()) {
				json.put(key, extras.get(key));
			}
			NotificationItem item = new NotificationItem(context);
			item.fromJson(json);
			item.showNow();

			String repeat = extras.getString("time_repeat");
			if (repeat != null && !repeat.equals("") && !repeat.equals("0")) {
				json.put("time", repeat);
				json.put("time_type", "1");
				NotificationItem next = new NotificationItem(context);
				next.fromJson(json);
				next.send();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
