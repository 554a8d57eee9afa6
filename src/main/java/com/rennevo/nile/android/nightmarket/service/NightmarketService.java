/*
 * Supplies this app's own setting values to the shared notification polling service by handing it
 * a fresh NightmarketSetting each time it asks.
 */
package com.rennevo.nile.android.nightmarket.service;

import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;
import com.rennevo.nile.android.notification.NotifyService;
import com.rennevo.nile.android.setting.ISetting;

public class NightmarketService extends NotifyService {

	@Override
	public ISetting getSetting() {
		return new NightmarketSetting();
	}


}
