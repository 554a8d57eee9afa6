/*
 * String constants: a tag name and three keys; LASTUPDATETIME has the same value as
 * OfflineSetting's.
 */
package com.rennevo.nile.android.setting;

public class UISetting {
	public static final String TAG_NAME = "UISETTING";
	public static final String SUBICONCOLOR = "SUBICONCOLOR";
	public static final String TITLEBARCOLOR = "TITLEBARCOLOR";
	public static final String LASTUPDATETIME = "LASTUPDATETIME";
}
