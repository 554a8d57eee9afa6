/*
 * Reads display metrics, R-class fields by reflection and this package's version data, and turns
 * lookup failures into fixed fallback values.
 */
package com.rennevo.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 应用信息工具类：屏幕尺寸、资源ID与版本信息。
 */
public class AppUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * 按名称取得R类中的资源ID；类为null或没有该资源时返回-1。
	 */
	public static int findResourceIDByName(Class<?> rClass, String name) {
		try {
			// Reads a static int field by name; a missing field, a non-int field or a null class
			// all end in -1.
			return rClass.getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			// Flags of 0 ask for no extra package data.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
