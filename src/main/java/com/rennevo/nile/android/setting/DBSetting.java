/*
 * Supplies the notify database file name and version; subclasses may replace the protected
 * defaults.
 */
package com.rennevo.nile.android.setting;

public class DBSetting {

	protected String dbName = "nile_notify.db";

	protected int dbVersion = 1;

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

}
