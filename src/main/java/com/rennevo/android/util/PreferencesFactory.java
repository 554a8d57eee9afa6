/*
 * Reads and writes single values in a named SharedPreferences file, with one overload for each of
 * boolean, int, long and String. Each call fetches the preferences afresh by setting_tag and
 * setting_mode, so no state is kept between calls.
 */
package com.rennevo.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesFactory {
	public static void setPreference(Context context, String setting_tag, int setting_mode, String setting_name, boolean setting_value) {	
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
		SharedPreferences.Editor PE = settings.edit();
		
		PE.putBoolean(setting_name, setting_value);
		// commit() saves synchronously, so the value is stored when this method returns; its
		// success flag is not passed back to the caller.
		PE.commit();
	}
	
	public static void setPreference(Context context, String setting_tag, int setting_mode, String setting_name, int setting_value) {	
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
		SharedPreferences.Editor PE = settings.edit();
		
		PE.putInt(setting_name, setting_value);
		PE.commit();
	}
	
	/**
	 * Chosen only when the argument's static type is long: setPreference(..., 5) stores an int,
	 * and reading that key with getPreference(..., 5L) then throws ClassCastException.
	 */
	public static void setPreference(Context context, String setting_tag, int setting_mode, String setting_name, long setting_value) {	
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
		SharedPreferences.Editor PE = settings.edit();
		
		PE.putLong(setting_name, setting_value);
		PE.commit();
	}
	
	public static void setPreference(Context context, String setting_tag, int setting_mode, String setting_name, String setting_value) {	
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
		SharedPreferences.Editor PE = settings.edit();
		
		PE.putString(setting_name, setting_value);
		PE.commit();
	}
	
	public static String getPreference(Context context, String setting_tag, int setting_mode, String setting_name, String setting_default) {
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
    	// setting_default is returned when the key is absent; a key holding another type makes
    	// getString throw ClassCastException.
    	String content = settings.getString(setting_name, setting_default);
    	
    	return content;
	}
	
	public static long getPreference(Context context, String setting_tag, int setting_mode, String setting_name, long setting_default) {
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
    	long content = settings.getLong(setting_name, setting_default);
    	
    	return content;
	}
	
	/**
	 * The default's type picks the getter, so it must match the type stored under setting_name.
	 */
	public static int getPreference(Context context, String setting_tag, int setting_mode, String setting_name, int setting_default) {
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
    	int content = settings.getInt(setting_name, setting_default);
    	
    	return content;
	}
	
	public static boolean getPreference(Context context, String setting_tag, int setting_mode, String setting_name, boolean setting_default) {
		SharedPreferences settings = context.getSharedPreferences(setting_tag, setting_mode);
    	boolean content = settings.getBoolean(setting_name, setting_default);
    	
    	return content;
	}
}
