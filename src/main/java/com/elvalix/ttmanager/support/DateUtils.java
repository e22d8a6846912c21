/*
 * Static helpers for date parsing and formatting, an MD5 auth token built from stored preferences,
 * and small string and random-number utilities.
 */
package com.elvalix.ttmanager.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.elvalix.ttmanager.services.DeviceInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String TIMESTAMP_FORMAT = "yyyyMMddhhmmss";

    /**
     * Parses in the default time zone and returns epoch milliseconds, or 0 when the text does not
     * match the format.
     */
    public static long parseToMillis(String createdAt, String format) {
        long millis = 0;
        DateFormat formatter = new SimpleDateFormat(format);
        Date date;
        try {
            date = formatter.parse(createdAt);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            millis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatDate(Date date, String pattern) {
        DateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    /**
     * Hashes the stored user id, the stored "time" string and the app identity, concatenated in
     * that order; an unset user id enters the string as "null".
     */
    public static String buildAuthToken(Context context) {
        String userId = Preferences.getInstance(context).getUserId();
        String timestamp = Preferences.getInstance(context).getTime();
        String versionName = DeviceInfo.getVersionName(context);
        String packageName = context.getPackageName();
        String appIdentity = DeviceInfo.appIdentity(versionName, packageName);
        return DeviceInfo.md5Hex(userId + timestamp + appIdentity);
    }

    /**
     * Cuts the input into two-character pieces starting at each even index, e.g. "a1b2" gives
     * ["a1", "b2"]. The length must be even, because with an odd length the last substring throws
     * StringIndexOutOfBoundsException; null or empty input gives an empty list.
     */
    public static ArrayList<String> splitPairs(String input) {
        ArrayList<String> pairs = new ArrayList<String>();
        if (input == null || input.equals("")) {
            return pairs;
        }
        for (int i = 0; i < input.length(); i++) {
            if (i % 2 == 0) {
                pairs.add(input.substring(i, i + 2));
            }
        }
        return pairs;
    }

    /**
     * Each entry is parsed as an integer, reduced mod 32, and picks the one character at that
     * position, e.g. "33" picks index 1. Entries that are not numbers, are negative, or point past
     * the input's end are skipped silently.
     */
    public static String pickCharsByIndex(String input, ArrayList<String> indexes) {
        String token = "";
        Log.d("M3", input);
        for (int i = 0; i < indexes.size(); i++) {
            try {
                int index = Integer.parseInt(indexes.get(i)) % 32;
                token += input.substring(index, index + 1);
            } catch (Exception ex) {

            }
        }
        return token;
    }

    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException; the result lies
     * in 0 to bound - 1.
     */
    public static int randomInt(int bound) {
        Random rand = new Random();
        return rand.nextInt(bound);
    }
}
