/*
 * String constants: a tag name and four keys, each key's value matching its constant name.
 */
package com.rennevo.nile.android.setting;

public class RuntimeSetting {
	public static final String TAG_NAME = "RUNTIMESETTING";
	public static final String CURRENTTITLE = "CURRENTTITLE";
	public static final String CURRENTKP = "CURRENTKP";

	public static final String ACTIVITYPAUSE = "ACTIVITYPAUSE";
	public static final String NOTIFYCHECKTIME = "NOTIFYCHECKTIME";
}
