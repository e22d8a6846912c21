/*
 * Schedules one-shot broadcasts through AlarmManager and cancels them again by request id.
 * scheduleAlarm takes an absolute time, and scheduleRepeatingAlarm works out the time from string
 * extras. The cancel methods rebuild a matching PendingIntent, which works only when the request
 * code and the intent component equal those used when scheduling.
 */
package com.elvalix.ttmanager.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elvalix.ttmanager.services.NewsReceiver;

import java.util.Calendar;

public class AlarmScheduler {

    /**
     * Holds the first scheduler built by getInstance; later calls return it and ignore their
     * context argument.
     */
    private static AlarmScheduler instance;

    private Context context;

    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }

    /**
     * The intent needs a long "time" extra in wall-clock milliseconds since the epoch, and
     * RTC_WAKEUP wakes the device at that moment. FLAG_CANCEL_CURRENT drops any matching earlier
     * pending broadcast under the same id before the new one is set.
     */
    public void scheduleAlarm(Intent intent, int id) {
        Bundle bundle = intent.getExtras();
        long time = bundle.getLong("time");

        intent.putExtras(bundle);
        // cancelAlarm rebuilds this broadcast from the stored receiver
        Preferences.getInstance(context).setValue("alarm_receiver", intent.getComponent().getClassName());
        
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    /**
     * Both extras are strings. Example: type "1" with time "5" gives 5 * 1000 * 60 = 300000 ms
     * after the current time; type "0" fires now, and any other type treats time as absolute
     * milliseconds.
     */
    public void scheduleRepeatingAlarm(Intent intent, int id) {
        Bundle bundle = intent.getExtras();
        String type = bundle.getString("time_type");
        String time = bundle.getString("time");

        Log.d("REPEATNF", "time repeat = "+time);

        // type "1": minutes from now, "0": now, otherwise the value is used as is
        long intervals = Long.parseLong(time);
        long triggerAtMillis = intervals;
        if(type.equals("1")) {
            triggerAtMillis = intervals * 1000 * 60 + Calendar.getInstance().getTimeInMillis();
        } else if(type.equals("0")) {
            triggerAtMillis = Calendar.getInstance().getTimeInMillis();
        }

        // The intent leaves here with type "0", so if it is passed back into this method it takes
        // the fire-now branch.
        bundle.putString("time_type","0");
        intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Cancels request ids 0 through the stored "totalAlarm" count inclusive, each rebuilt against
     * NewsReceiver; with nothing stored the count is 0, so only id 0 is tried. A failure on one id
     * is ignored and the loop goes on.
     */
    public void cancelAll() {
        Preferences prefs = Preferences.getInstance(context);
        int totalAlarms = prefs.getInt("totalAlarm");
        for (int i = 0; i <= totalAlarms; i++) {
            try {
                Intent intent = new Intent(context, NewsReceiver.class);
                PendingIntent operation = PendingIntent.getBroadcast(context, i, intent, 0);
                alarmManager.cancel(operation);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Extras play no part in PendingIntent matching, so the bare component and id are enough; any
     * failure, such as no stored class name, is swallowed.
     */
    public void cancelAlarm(int id) {
        try {
            Intent intent = new Intent().setClassName(context, Preferences.getInstance(context).getString("alarm_receiver"));
            PendingIntent operation = PendingIntent.getBroadcast(context, id, intent, 0);
            alarmManager.cancel(operation);
        } catch (Exception ex) {

        }
    }
}
