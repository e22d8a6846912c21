/*
 * Parses a notification description from JSON and either shows it at once or hands it to an alarm
 * for later. fromJson fills ten string fields, and send then chooses between showNow and
 * scheduleAlarm based on timeType. Both paths copy every field into an Intent's extras under the
 * same key names used in the JSON.
 */
package com.elvalix.ttmanager.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.support.AlarmScheduler;
import com.elvalix.ttmanager.support.Notifier;
import com.elvalix.ttmanager.support.Preferences;
import com.elvalix.ttmanager.services.DeviceInfo;
import com.elvalix.ttmanager.services.NewsReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItem {
	private String type;
	private String time;
	private String timeRepeat;
	private String timeType;
	private String title;
	private String message;
	private String dialog;
	private String destination;
	private String syntax;
	private String icon;

	private Context context;;

	public NotificationItem(Context context) {
		this.context = context;
	}

	/**
	 * A missing key logs a stack trace and leaves its field null, or at its earlier value if
	 * fromJson already ran.
	 */
	public void fromJson(JSONObject json) {
		try {
			type = json.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			time = json.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			timeRepeat = json.getString("time_repeat");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			timeType = json.getString("time_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			title = json.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			message = json.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			dialog = json.getString("dialog");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			destination = json.getString("destination");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			syntax = json.getString("syntax");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			icon = json.getString("icon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when type is null; a null or "0" timeType shows the notification now, and any
	 * other value schedules it.
	 */
	public void send() {
		if(type != null){
			if (timeType == null || timeType.equals("0")) {
				Log.d("NOTIFICATION", "SOlve now");
				showNow();
			} else {
				Log.d("NOTIFICATION", "SOlve later");
				scheduleAlarm();
			}
		}
	}

	public void showNow() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("title", title);
		bundle.putString("time", time);
		// Fixed to "0" on this immediate path, whatever timeType holds.
		bundle.putString("time_type", "0");
		bundle.putString("time_repeat", timeRepeat);
		bundle.putString("message", message);
		bundle.putString("dialog", dialog);
		bundle.putString("destination", destination);
		bundle.putString("syntax", syntax);
		bundle.putString("icon", icon);
		intent.putExtras(bundle);

		Notifier notifier = new Notifier(context);
		int resId = AppResourceIds.Drawable.ic_icon_type1;
		// Picks the icon by code: "0" uses the app's own icon, "1" and "3" use bundled drawables,
		// "2" uses DeviceInfo.getOperatorIcon. Any other code keeps ic_icon_type1, and a null icon
		// throws inside the try and also falls back to ic_icon_type1.
		try {
			if (icon.equals("0")) {
				resId = context.getApplicationInfo().icon;
			} else if (icon.equals("1")) {
				resId = AppResourceIds.Drawable.ic_icon_type1;
			} else if (icon.equals("2")) {
				resId = DeviceInfo.getOperatorIcon(context);
			} else if (icon.equals("3")) {
				resId = AppResourceIds.Drawable.ic_icon_type3;
			}
		} catch (Exception ex) {
			resId = AppResourceIds.Drawable.ic_icon_type1;
		}
		notifier.showNotificationFromIntent(intent, resId);
	}

	public void scheduleAlarm() {
		// The intent is addressed to NewsReceiver, and time_type here keeps the parsed value
		// instead of "0".
		Intent intent = new Intent(context, NewsReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("title", title);
		bundle.putString("time", time);
		bundle.putString("time_type", timeType);
		bundle.putString("time_repeat", timeRepeat);
		bundle.putString("message", message);
		bundle.putString("dialog", dialog);
		bundle.putString("destination", destination);
		bundle.putString("syntax", syntax);
		bundle.putString("icon", icon);
		intent.putExtras(bundle);
		// Alarm numbers cycle: currentAlarm is incremented and wraps to 0 once it passes 1000, and
		// totalAlarm tracks the highest number issued. For example, currentAlarm 1000 gives 1001,
		// which becomes 0 without touching totalAlarm, while 5 with totalAlarm 4 raises totalAlarm
		// to 5.
		int alarmNo = Preferences.getInstance(context).getInt("currentAlarm") + 1;
		if (alarmNo > 1000) {
			alarmNo = 0;
		} else if (alarmNo > Preferences.getInstance(context).getInt("totalAlarm")) {
			Preferences.getInstance(context).putInt("totalAlarm", alarmNo);
		}
		Preferences.getInstance(context).putInt("currentAlarm", alarmNo);
		AlarmScheduler.getInstance(context)
				.scheduleRepeatingAlarm(intent, alarmNo);
	}
}
