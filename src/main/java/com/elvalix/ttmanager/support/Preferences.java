/*
 * Wraps the app's default SharedPreferences with typed getters and setters under fixed keys. Every
 * write goes through commit, so it is on disk before the call returns. The named getters return
 * null, false or 0 when their key is absent, while the generic getString returns an empty string.
 * AlarmScheduler and DateUtils read and write through the shared instance.
 */
package com.elvalix.ttmanager.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	/**
	 * Created on the first getInstance call; the first context builds it and later contexts are
	 * ignored.
	 */
	private static Preferences instance;
	
	private SharedPreferences preferences;

	public Preferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public static Preferences getInstance(Context context) {
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}
	
	public void setValue(String key, String value) {
		putString(key, value);
	}
	
	/**
	 * commit writes synchronously; its success flag is discarded, and true is always returned.
	 */
	public boolean putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}

	public boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return true;
	}

	public boolean putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
		return true;
	}

	public boolean putLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
		return true;
	}
	
	/**
	 * Absent keys read as 0 here, false in getBoolean and an empty string in getString.
	 */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}
	
	public boolean setUserId(String userId) {
		this.putString("userid", userId);
		return true;
	}
	
	/**
	 * Returns null when no user id is stored; the catch covers a value stored under another type,
	 * which SharedPreferences reports with ClassCastException, and the other named getters follow
	 * the same pattern.
	 */
	public String getUserId() {
		String values = null;
		try {
			values = this.preferences.getString("userid", null);
		} catch (Exception ex) {
			
		}
		
		return values;
	}
	
	public boolean setPhone(String phone) {
		this.putString("phone", phone);
		return true;
	}
	
	public String getPhone() {
		String values = null;
		try {
			values = this.preferences.getString("phone", null);
		} catch (Exception ex) {
			
		}
		
		return values;
	}
	public boolean setSmsCode(String smsCode) {
		this.putString("smsCode", smsCode);
		return true;
	}
	
	public String getSmsCode() {
		String values = null;
		try {
			values = this.preferences.getString("smsCode", null);
		} catch (Exception ex) {
			
		}
		
		return values;
	}
	
	public boolean setCurrentDate(long millis) {
		this.putLong("currentDate", millis);
		return true;
	}
	
	public long getCurrentDate() {
		long values = 0;
		try {
			values = this.preferences.getLong("currentDate", 0);
		} catch (Exception ex) {
			
		}
		
		return values;
	}

	public boolean setEndDate(long millis) {
		this.putLong("endDate", millis);
		return true;
	}
	
	public long getEndDate() {
		long values = 0;
		try {
			values = this.preferences.getLong("endDate", 0);
		} catch (Exception ex) {
			
		}
		
		return values;
	}
	
	public void setPaymentStatus(int pmStatus) {
		this.putInt("paymentStatus", pmStatus);
	}
	
	/**
	 * Unlike the other named getters, this one has no catch, so a non-int value under
	 * "paymentStatus" throws.
	 */
	public int getPaymentStatus() {
		int status = this.preferences.getInt("paymentStatus", 0);
		return status;
	}

	public boolean setUserIndex(String userIndex) {
		this.putString("userIndex", userIndex);
		return true;
	}
	
	public String getUserIndex() {
		String values = null;
		try {
			values = this.preferences.getString("userIndex", null);
		} catch (Exception ex) {
			
		}
		
		return values;
	}
	
	public boolean setRate(boolean isRated) {
		this.putBoolean("rate", isRated);
		return true;
	}
	
	public boolean getRate() {
		boolean values = false;
		try {
			values = this.preferences.getBoolean("rate", false);
		} catch (Exception ex) {
			
		}
		
		return values;
	}

	public boolean setHasRate(boolean isRated) {
		this.putBoolean("hasrate", isRated);
		return true;
	}

	public boolean getHasRate() {
		boolean values = false;
		try {
			values = this.preferences.getBoolean("hasrate", false);
		} catch (Exception ex) {

		}

		return values;
	}

    public boolean setUrlId(int urlId) {
        return this.putInt("urlid", urlId);
    }

	/**
	 * Stored as a string; DateUtils.buildAuthToken reads it back through getTime, which gives an
	 * empty string when it is unset.
	 */
	public void setTime(String time) {
		this.putString("time", time);
	}

	public String getTime() {
		return this.getString("time");
	}

	public boolean setIsOverload(boolean isOverload) {
		this.putBoolean("isOverload", isOverload);
		return true;
	}

	public boolean getIsOverload() {
		boolean values = false;
		try {
			values = this.preferences.getBoolean("isOverload", false);
		} catch (Exception ex) {

		}

		return values;
	}

	public void setStatusPer(int statusPer) {
		this.putInt("statusPer", statusPer);
	}

	/**
	 * Read through getInt, so an unset value gives 0.
	 */
	public int getStatusPer() {
		return this.getInt("statusPer");
	}
}
