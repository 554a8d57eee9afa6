/*
 * String constants: a tag name, a content directory name and an update-time key.
 */
package com.rennevo.nile.android.setting;

public class OfflineSetting {
	public static final String TAG_NAME = "OFFLINESETTING";
	public static final String CONTENT_DIR = "content";
	public static final String LASTUPDATETIME = "LASTUPDATETIME";
}
