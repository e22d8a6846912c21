/*
 * Turns a millisecond duration into clock text, adding an hours field only when the duration
 * reaches one hour.
 */
package com.zalravo.vitamiocustom.edition;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class DurationFormatter {

    public static String formatDuration(long duration){
        int duration_in_seconds = (int) (duration / 1000L);
        int seconds = duration_in_seconds % 60;
        int minutes = (duration_in_seconds / 60) % 60;
        int hours = duration_in_seconds / 3600;

        // For example 3725000 ms gives 3725 s and prints 01:02:05, while 59000 ms prints 00:59.
        return hours > 0 ?
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }
}
