/*
 * Holds the data of one crash report, a device and app description plus cause and stack trace, as
 * plain get/set pairs. No method validates or derives anything, so every value is exactly what the
 * last setter stored.
 */
package com.rennevo.nile.android.util;

public class CrashReport
{
	/**
	 * The only primitive field, so it reads 0 until set, while each String field reads null until
	 * set.
	 */
	private long crash_time;
	private String kp_id;
	private String android_vsname;
	private String android_vscode;
	private String app_name;
	private String app_version;
	private String root_cause;
	private String stack_trace;
	private String device_info;
	public String getKp_id()
	{
		return kp_id;
	}
	public void setKp_id( String kp_id )
	{
		this.kp_id = kp_id;
	}
	public String getAndroid_vsname()
	{
	    return android_vsname;
	}
	public void setAndroid_vsname( String android_vsname )
	{
	    this.android_vsname = android_vsname;
	}
	public String getAndroid_vscode()
	{
	    return android_vscode;
	}
	public void setAndroid_vscode( String android_vscode )
	{
	    this.android_vscode = android_vscode;
	}
	public String getApp_name()
	{
		return app_name;
	}
	public void setApp_name( String app_name )
	{
		this.app_name = app_name;
	}

	public String getApp_version()
	{
		return app_version;
	}
	public void setApp_version( String app_version )
	{
		this.app_version = app_version;
	}
	public String getRoot_cause()
	{
		return root_cause;
	}
	public void setRoot_cause( String root_cause )
	{
		this.root_cause = root_cause;
	}
	public String getStack_trace()
	{
		return stack_trace;
	}
	public void setStack_trace( String stack_trace )
	{
		this.stack_trace = stack_trace;
	}
	public String getDevice_info()
	{
		return device_info;
	}
	public void setDevice_info( String device_info )
	{
		this.device_info = device_info;
	}
	public long getCrash_time()
	{
		return crash_time;
	}
	public void setCrash_time( long crash_time )
	{
		this.crash_time = crash_time;
	}
}
