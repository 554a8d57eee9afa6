/*
 * Static logging helpers that write to the Android log under one fixed tag, show toasts, and
 * report heap usage. String, exception, list and float-array inputs all end up in iLog, and lists
 * and arrays are joined into one line. logHeap also ends the process when native allocation gets
 * close to the VM memory ceiling.
 */
package com.rennevo.nile.android.log;

import android.content.Context;
import android.os.Debug;
import android.util.Log;
import android.widget.Toast;

import com.rennevo.nile.exception.WeshareException;

import java.text.DecimalFormat;
import java.util.List;

public class WeLog {
	public static final String TAGNAME="WESHARE_LIB";
	/**
	 * Margin in bytes below maxMemory at which logHeap kills the process, here 10 MB; it is public
	 * and not final, so other code can change it.
	 */
	public static long MEMORY_BUFFER_LIMIT_FOR_RESTART = 10*1024*1024;	// stores the max memory buffer when the application should restart
	public static void iLog(String log)
	{
		Log.i(TAGNAME, log);
	}

	public static void dLog(String log)
	{
		Log.d(TAGNAME, log);
	}

    public static void logHeap(Class<?> clazz) {
        // Byte counts are turned into megabytes as doubles so the two-decimal format below can
        // show fractions.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1024*1024));
        Double available = new Double(Debug.getNativeHeapSize()/1048576.0);
        Double free = new Double(Debug.getNativeHeapFreeSize()/1048576.0);
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d(TAGNAME, "debug. =================================");
        Log.d(TAGNAME, "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB ("+df.format(free)+"MB free) in [" + clazz.getName().replaceAll("com.myapp.android.", "") + "]");
        Log.d(TAGNAME, "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
        System.gc();
        System.gc();
        
        // restart the application when heap is full
        if(allocated >= new Double(Runtime.getRuntime().maxMemory())/new Double(1048576) - MEMORY_BUFFER_LIMIT_FOR_RESTART/1048576.0) {
	         android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

	
	public static void logToLongToast(String log,Context context)
	{
		Toast.makeText(context, log, Toast.LENGTH_LONG).show();
		
	}
	public static void logToShortToast(String log,Context context)
	{
		Toast.makeText(context, log, Toast.LENGTH_SHORT).show();
		
	}
	
	public static void iLog(WeshareException e)
	{
		String strMsg = "";
		StackTraceElement[] eles = e.getStackTrace();
		// Each stack frame goes out as its own info line, starting with the frame where the
		// exception was created.
		for(int i=0; i < eles.length; i++)
		{
			iLog(eles[i].getClassName()+"("+eles[i].getLineNumber()+"):"+eles[i].toString());
		}
		iLog(strMsg);
	}
	
	public static void iLog(List<?> listobj)
	{
		String strMsg = "";
		for(int i=0; i < listobj.size(); i++)
		{
			// A separator follows every element, so a list of a and b logs as "a , b , ".
			strMsg +=(listobj.get(i) +" , ");
		}
		iLog(strMsg);
	}

	public static void iLog(float[] obj){
		String strMsg = "";
		for(float o : obj)
		{
			strMsg +=(o +" , ");
		}
		iLog(strMsg);
	}
	
	public static void eLog(String log)
	{
		Log.e(TAGNAME, log);
	}

}
