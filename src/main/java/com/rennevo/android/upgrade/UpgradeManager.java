/*
 * Builds an UpgradeResult from the installed version code and a number fetched over HTTP, then
 * marks an upgrade when the remote number is larger.
 */
package com.rennevo.android.upgrade;

import android.content.Context;

import com.rennevo.android.net.HttpUtils;
import com.rennevo.android.util.AppUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

/**
 * 比较远端与本地的版本号（versionCode），判断是否需要升级。
 */
public class UpgradeManager {

	/**
	 * 该URL的内容为远端的版本号；读取失败时远端版本号为0，即不需要升级。
	 */
	public static UpgradeResult needsUpgradeByVCode(Context context, String url) throws MalformedURLException {
		UpgradeResult result = new UpgradeResult();
		result.setLocalVCode(AppUtil.getAppVersionCode(context));
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(HttpUtils.getHttpGetInputStream(url)));
			// Only the first line counts, after trimming; e.g. a body of "2" against local code 1
			// gives an upgrade, and against local code 2 it does not.
			result.setRemoteVCode(Integer.parseInt(reader.readLine().trim()));
			reader.close();
		} catch (MalformedURLException e) {
			// A bad URL is rethrown so it reaches the caller, while network and parse failures are
			// only printed.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.setNeedsUpgrade(result.getRemoteVCode() > result.getLocalVCode());
		return result;
	}
}
