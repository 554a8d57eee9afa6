/*
 * Reads Wi-Fi address details and the active network's state from Android system services, and
 * opens the Wi-Fi picker when no network is connected.
 */
package com.rennevo.android.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

/**
 * 网络相关的工具类，包括获取IP地址，是否联网，取得网络信息等。
 * 
 */
public class NetWorkUtil {

	/**
	 * 取得设备的IP地址。
	 * 
	 * @param context
	 * @return String IP地址
	 */
	public static String getIPAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The address comes from the Wi-Fi connection only, as a packed int that formatIpAddress
		// turns into dotted form, so an address held on mobile data alone is not reported.
		int ipAddress = wifiInfo.getIpAddress();
		// 格式化IP地址
		String ipaddr = Formatter.formatIpAddress(ipAddress);
		return ipaddr;
	}

	/**
	 * 取得设备无线网络的MAC地址
	 * 
	 * @param context
	 * @return String MAC地址
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	/**
	 * 判断该设备的网络情况，没有联网则打开WIFI网络选择界面。
	 * 
	 * @param context
	 * @return 总是返回true
	 */
	public static boolean setupWifiStatus(Context context) {
		if (!isNetworkConnected(context)) {
			Intent it = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
			// Needed because the context may not be an Activity, and starting an activity from
			// other contexts requires a new task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}

		// The result is always true, whether or not the picker was opened, so it says nothing
		// about connectivity.
		return true;
	}

	/**
	 * 判断设备的网络情况，返回是否有网络连接，包括WIFI或GPRS等网络。
	 * 
	 * @param context
	 * @return true:已联网；false：无网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as not connected.
		return (info == null) ? false : info.isConnected();
	}

	/**
	 * 取得设备当前的网络信息 。
	 * 
	 * @param context
	 * @return <code>NetworkInfo</code> 当前网络信息
	 */
	public static NetworkInfo getNetWorkInfo(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connManager.getActiveNetworkInfo();

		// May be null when no network is active, so callers must check before use.
		return info;
	}
}
