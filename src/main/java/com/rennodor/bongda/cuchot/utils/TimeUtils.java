/*
 * Holds a random yes/no helper and a date formatter that writes day, month and year in a fixed
 * phrase.
 */
package com.rennodor.bongda.cuchot.utils;

import android.annotation.SuppressLint;

import java.util.Calendar;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	public static boolean isRandomChance() {
		Random random = new Random();
		// Values 0..8, of which 1, 4 and 7 pass, so true comes up 3 times in 9.
		int randomNumber = random.nextInt(9);
		return randomNumber % 3 == 1;
	}

	public static String formatDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar months start at 0, hence +1. The device's default time zone applies.
		return "Ngày " + calendar.get(Calendar.DAY_OF_MONTH)
				+ " tháng "+ (calendar.get(Calendar.MONTH)+1) + " năm " + calendar.get(Calendar.YEAR);
	}
}
