package com.rennodor.bongda.cuchot.utils.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.rennodor.bongda.cuchot.R;
import com.rennodor.bongda.cuchot.SplashActivity;

/**
 * Fires a match reminder: shows a notification for the match and starts SplashActivity with the
 * reminder extras (id, name, notice, time_start, live), which opens that match.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent splash = new Intent(context, SplashActivity.class);
		splash.putExtras(intent.getExtras());
		splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = Integer.parseInt(intent.getStringExtra("id"));
		PendingIntent open = PendingIntent.getActivity(context, id, splash, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, new NotificationCompat.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(intent.getStringExtra("name")).setContentText(intent.getStringExtra("notice"))
				.setContentIntent(open).setAutoCancel(true).build());
		context.startActivity(splash);
	}
}
