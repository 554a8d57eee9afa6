/*
 * Wraps one boolean, false until setLogToDB changes it.
 */
package com.rennevo.nile.android.setting;

public class NotifySetting {


	protected boolean isLogToDB = false;


	public boolean isLogToDB() {
		return isLogToDB;
	}

	public void setLogToDB(boolean isLogToDB) {
		this.isLogToDB = isLogToDB;
	}

}
