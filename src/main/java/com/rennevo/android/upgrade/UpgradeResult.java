/*
 * Carries the outcome of a version-code comparison, as returned by
 * UpgradeManager.needsUpgradeByVCode, in three mutable fields with getters and setters.
 */
package com.rennevo.android.upgrade;

public class UpgradeResult {
	/**
	 * Until set, a result reports no upgrade and both codes as 0.
	 */
	private boolean needsUpgrade = false;
	private int remoteVCode = 0;
	private int localVCode = 0;
	
	public boolean isNeedsUpgrade() {
		return needsUpgrade;
	}
	public void setNeedsUpgrade(boolean needsUpgrade) {
		this.needsUpgrade = needsUpgrade;
	}
	public int getRemoteVCode() {
		return remoteVCode;
	}
	public void setRemoteVCode(int remoteVCode) {
		this.remoteVCode = remoteVCode;
	}
	public int getLocalVCode() {
		return localVCode;
	}
	public void setLocalVCode(int localVCode) {
		this.localVCode = localVCode;
	}
}
