/*
 * Records uncaught exceptions to a private file named stack.trace and later reads that file back
 * as a report. uncaughtException builds text from the exception's stack trace and its cause's,
 * writes it over the file, then passes the exception on to the previous default handler.
 * hasExceptionReport tells whether the file exists. printCrashReport puts device and app version
 * details before the file's contents and can delete the file afterwards.
 */
package com.rennevo.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.rennevo.android.log.ALog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    protected Context app = null;
	
    private Thread.UncaughtExceptionHandler defaultUEH;
 
    public CrashExceptionHandler(Context context) {
        // Read at construction, so this is the handler that was default before this one is
        // installed; uncaughtException forwards to it after saving the report.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        this.app = context;
    }
    
    public static boolean hasExceptionReport(Activity app) {
    	File file = app.getFileStreamPath("stack.trace");
    	return file.exists();
    }
    
    public static String printCrashReport(Activity app, boolean deletereport) {
    	String content = "";
    	
        String SDKname = Build.VERSION.RELEASE;
        String SDKversion = Build.VERSION.SDK;
 
        content += " SDK : " + SDKname;   
		content += " version : " + SDKversion + "\n";
  
		content += " version : " + AppUtil.getAppVersionName(app) + "(" + AppUtil.getAppVersionCode(app) + ")" + "\n\n ";
		  
        try {
        	File file = app.getFileStreamPath("stack.trace");

	        if(file.exists()) {
			  BufferedReader reader = new BufferedReader(new FileReader(file));
	
			  // ready() is the loop test, so reading stops once no more input is immediately
			  // available; each line is appended with a newline restored.
			  while (reader.ready()) {
				  content += reader.readLine() + "\n";
	              ALog.dLog(content);
			  }
			  reader.close();
			  
			  // Deletion happens only after a full read, so an IOException during reading jumps to
			  // the catch and leaves the report in place.
			  if (deletereport) {
				  file.delete();
			  }
		  } else {
			  ALog.dLog("no crash report exists!!");
		  }
	    } catch(FileNotFoundException e) {
		    e.printStackTrace();
		} catch(IOException e) {
	        e.printStackTrace();
		}
		  
		return content;
	}
 
    @Override
    public void uncaughtException(Thread t, Throwable e) {
    	  
        StackTraceElement[] arr = e.getStackTrace();
        String report = "Exception : " + e.toString() + "\n\n";
        report += "--------- Stack trace ---------\n\n";
        for (int i=0; i<arr.length; i++) {
            report += "    "+arr[i].toString()+"\n";
        }
        report += "-------------------------------\n\n";
 
        // Append the cause and its stack trace, if any
        report += "--------- Cause ---------\n\n";
        Throwable cause = e.getCause();
        if(cause != null) {
            report += cause.toString() + "\n\n";
            arr = cause.getStackTrace();
            for (int i=0; i<arr.length; i++) {
	            report += "    "+arr[i].toString()+"\n";
	        }
        }
        report += "-------------------------------\n\n";
        
		  try {
			  // Write failures are swallowed so that the default handler below is still reached.
			  FileOutputStream trace = app.openFileOutput("stack.trace", Context.MODE_PRIVATE);
			  trace.write(report.getBytes());
			  trace.close();
		  } catch(IOException ioe) {
		  }
 
        defaultUEH.uncaughtException(t, e);
    }
}
