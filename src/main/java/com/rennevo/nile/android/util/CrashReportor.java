/*
 * Overrides the base handler's uncaught-exception step. It first builds a CrashReport from the
 * crash time in milliseconds, the activity's saved KP id, the version name and the exception text,
 * and passes one line with them to WeLog.eLog. It then hands the exception on to the base handler.
 */
package com.rennevo.nile.android.util;

import android.content.Context;

import com.rennevo.android.util.AppUtil;
import com.rennevo.android.util.CrashExceptionHandler;
import com.rennevo.nile.android.activity.BannerActivity;
import com.rennevo.nile.android.log.WeLog;

/**
 * 程式強制關閉時記錄錯誤：寫下 stack.trace（下次啟動時由歡迎畫面詢問是否回報），並以 CrashReport 記下當時的 KP 與版本。
 */
public class CrashReportor extends CrashExceptionHandler
{
	private BannerActivity activity;

	public CrashReportor( Context context, BannerActivity activity )
	{
		super( context );
		this.activity = activity;
	}

	@Override
	public void uncaughtException( Thread t, Throwable e )
	{
		CrashReport report = new CrashReport();
		report.setCrash_time( System.currentTimeMillis() );
		report.setKp_id( activity.getSavedKPId() );
		report.setApp_version( AppUtil.getAppVersionName( app ) );
		report.setRoot_cause( e.toString() );
		WeLog.eLog( "crash at kp " + report.getKp_id() + " (" + report.getApp_version() + ") : " + report.getRoot_cause() );
		super.uncaughtException( t, e );
	}
}
