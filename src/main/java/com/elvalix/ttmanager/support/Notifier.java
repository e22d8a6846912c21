/*
 * Posts a notification that opens ProcessActivity when tapped. On Jelly Bean and later it uses
 * NotificationCompat; before that it fills a custom RemoteViews layout. The FromIntent variants
 * read the "title" and "message" extras and forward every extra to the activity, while the plain
 * variants take the text as arguments and forward nothing.
 */
package com.elvalix.ttmanager.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.elvalix.ttmanager.AppResourceIds;
import com.elvalix.ttmanager.activities.ProcessActivity;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Notifier {

	private Context context;

	private NotificationManager notificationManager;

	/**
	 * Set to 0 in the constructor and never changed, so every notify call uses the same slot and
	 * each new notification replaces the one shown before.
	 */
	private int notificationId;

	public Notifier(Context context) {
		this.notificationId = 0;
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Picks the builder by the running SDK level; both paths show the same title, message and
	 * icon.
	 */
	public void showNotification(int icon, String title, String message) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.buildCompat(icon, title, message);
		} else {
			this.buildLegacy(icon, title, message);
		}
	}

	public void showNotificationFromIntent(Intent intent, int icon) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.buildCompatFromIntent(intent, icon);
		} else {
			this.buildLegacyFromIntent(intent, icon);
		}
	}

	private void buildLegacyFromIntent(Intent intent, int icon) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("NotifyServiceAction");
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		Intent notifyIntent = new Intent(context, ProcessActivity.class);

		// CLEAR_TOP with SINGLE_TOP reuses a running ProcessActivity at the top of its task
		// instead of stacking a new one; NEW_TASK is needed to start an activity from a
		// non-activity context.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtras(intent.getExtras());
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// whose extras the latest call overwrites, and FLAG_ONE_SHOT lets that PendingIntent fire
		// only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(icon, title,
				System.currentTimeMillis());
		// The legacy path draws the title, message and icon into the app's own notification
		// layout, looked up through AppResourceIds.
		notification.contentView = new RemoteViews(this.context.getPackageName(
				), AppResourceIds.Layout.notification);
		notification.contentView.setTextViewText(
				AppResourceIds.Id.notification_title, title);
		notification.contentView.setTextViewText(
				AppResourceIds.Id.notification_message, message);
		notification.contentView
				.setImageViewResource(AppResourceIds.Id.notification_image,
						icon);
		notification.contentIntent = contentIntent;
		// DEFAULT_ALL adds the default sound, vibration and lights; FLAG_AUTO_CANCEL removes the
		// notification when it is tapped.
		notification.defaults |= Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	private void buildCompatFromIntent(Intent intent, int icon) {
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		Intent notifyIntent = new Intent(context, ProcessActivity.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtras(intent.getExtras());
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		// High priority ranks it above normal notifications, BigTextStyle shows the full message
		// when expanded, and setAutoCancel dismisses it on tap.
		Notification notification = new NotificationCompat.Builder(
				this.context).setContentTitle(title).setContentText(message)
				.setSmallIcon(icon).setContentIntent(contentIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setWhen(System.currentTimeMillis()).setTicker(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.build();
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Same steps as buildLegacyFromIntent, but no extras are put on the activity intent, so
	 * ProcessActivity receives only the flags.
	 */
	private void buildLegacy(int icon, String title, String message) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("NotifyServiceAction");
		Log.d("notifi", message);
		Intent notifyIntent = new Intent(this.context, ProcessActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification(icon, title,
				System.currentTimeMillis());
		notification.contentView = new RemoteViews(this.context.getPackageName(
				), AppResourceIds.Layout.notification);
		notification.contentView.setTextViewText(
				AppResourceIds.Id.notification_title, title);
		notification.contentView.setTextViewText(
				AppResourceIds.Id.notification_message, message);
		notification.contentView
				.setImageViewResource(AppResourceIds.Id.notification_image,
						icon);
		notification.contentIntent = contentIntent;
		notification.defaults |= Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Same steps as buildCompatFromIntent, but no extras are forwarded to ProcessActivity.
	 */
	private void buildCompat(int icon, String title, String message) {
		Intent notifyIntent = new Intent(this.context, ProcessActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(
				this.context).setContentTitle(title).setContentText(message)
				.setSmallIcon(icon).setContentIntent(contentIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setWhen(System.currentTimeMillis()).setTicker(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.build();
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.notify(notificationId, notification);
	}
}
