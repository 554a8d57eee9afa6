/*
 * Runs in the background and polls a server every delayTime (two hours by default) for a
 * notification, showing one when the server reports something newer than the last one seen.
 * onStart copies the URL, target activity and icon from the subclass's ISetting, optionally opens
 * a NotifyDB, and schedules the checkNotify runnable on a Handler. Each run reschedules itself and
 * starts a thread that calls checkNotify(String). That method fetches the record, logs it to the
 * database, compares the server time with a stored preference and posts through NotifyManager. The
 * loop continues until onDestroy removes the pending callback.
 */
package com.rennevo.nile.android.notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.util.CrashExceptionHandler;
import com.rennevo.android.util.PreferencesFactory;
import com.rennevo.nile.android.db.NotifyDB;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.setting.DBSetting;
import com.rennevo.nile.android.setting.ISetting;

import java.io.IOException;

public abstract class NotifyService extends Service {

	public static long SECOND = 1000;
	public static long MINUTE = 60000;
	public static long HOUR = 3600000;
	
	public static String ICON_RESID = "ICON_RESID";
	
	public static String REQUIRECLASS = "REQUIRECLASS";
	
	public static String NOTIFYURL = "NOTIFYURL";
	
	
	private Handler handler = new Handler();
	/**
	 * Counts runs of the check loop, including runs skipped for lack of network. It is used only
	 * in log messages.
	 */
	private int notify_count = 0;
	
	protected long delayTime = 2 * HOUR;
	/**
	 * Time of the previous run in milliseconds; 0 means the loop has not run yet.
	 */
	protected long last_check = 0;
	
	protected Class<?> requireClass;
	protected int resid;
	
	private Runnable checkNotify = new Runnable() {

		public void run() {
			
			if( last_check == 0 ) {
				last_check = System.currentTimeMillis();
			}else{
				long cur = System.currentTimeMillis();
				long diff = (cur - last_check);
				// With the default two-hour delay, this logs when more than three hours have
				// passed since the previous run, which means the handler fired late.
				if( diff > delayTime * 1.5 ) {
					//- Log 
					WeLog.dLog("notify abnormal ... " + notify_count + " , delaytime "+ diff );
				}
				
				last_check = cur;
			}
				
			
			if( NetWorkUtil.isNetworkConnected(getApplicationContext() )) {
				// The fetch blocks, so it runs off the main thread.
				new Thread(new Runnable() {
					public void run() {
						checkNotify(notify_url);
					}
				}).start();
			}else{
				//- Log 
				WeLog.dLog("no network available ... " + notify_count);
			}
			
			notify_count++;
			
			
			
			
			// Rescheduling here keeps the loop running whether or not the fetch succeeds.
			handler.postDelayed( checkNotify , delayTime);
		}

	};

	private String notify_url;
	
	/**
	 * This runs during construction and calls the subclass's getSetting before any subclass fields
	 * are set, so that implementation must not rely on its own fields.
	 */
	protected ISetting setting = getSetting();
	
	protected NotifyDB db;
	
	public abstract ISetting getSetting();
	
	public SimpleNotify checkNotify(String url) {
		SimpleNotify notify = null;
		try {
			notify = NotifyManager.checkNotify(url);
			
			// The value is stored in milliseconds. The default of 0 means the first successful
			// check notifies whenever the server time is positive.
			long lastchecktime = PreferencesFactory.getPreference(
					getApplicationContext(),
					"RUNTIMESETTING",
					Context.MODE_PRIVATE,
					"NOTIFYCHECKTIME", 0L);

			
			//- 先記錄在Db中 
			
			if( db != null ) {
				// Every fetched record is logged here, even when no notification follows.
				db.addCheckLog(notify.getTitlebar(), notify.getContent(), System.currentTimeMillis() );
			}
			
			
			//- 如果最後Check網 此時間還要小則通知  
			
			if (lastchecktime < notify.getTime() * 1000L) {
				// The server time is in seconds and is scaled to milliseconds. Example: stored
				// value 0 and time 1000 s gives 0 < 1,000,000, so it notifies.
				NotifyManager.sendNotification(getApplicationContext(),
						requireClass, resid, notify.getTitlebar(), notify
								.getTitlebar(), notify.getContent());
			}

			
			//- 更新最後Checknotify 的時間 
			long l = notify.getTime() * 1000L + 1000L;
			// Stores the server time plus one second, even when no notification was sent. For time
			// 1000 s it saves 1,001,000. A later check returning the same time tests 1,001,000 <
			// 1,000,000, which is false, so nothing repeats.
			PreferencesFactory.setPreference(getApplicationContext(),
					"RUNTIMESETTING",
					Context.MODE_PRIVATE,
					"NOTIFYCHECKTIME", l);

			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null if the fetch or parse threw; in that case nothing is logged or stored.
		return notify;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		handler.removeCallbacks( checkNotify );
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// This sets the handler for every thread in the process, including the check threads the
		// loop starts.
		Thread.setDefaultUncaughtExceptionHandler( new CrashExceptionHandler(this));
		
		// Without a setting, nothing is scheduled.
		if( setting != null ) {
			this.notify_url = setting.getNotify_checkurl();
			this.requireClass = setting.getIndex_class();
			this.resid = setting.getIcon_resid();
			if( setting.getNotifySetting().isLogToDB() ) {
				DBSetting dbSetting =  setting.getDBSetting();
				this.db = new NotifyDB(this, dbSetting.getDbName() , null, dbSetting.getDbVersion());
			}
			// A later start replaces the pending check rather than adding one.
			handler.removeCallbacks( checkNotify );
			// The first check runs one full delay after start, not immediately.
			handler.postDelayed( checkNotify , delayTime);	
		}
		
	}

}
