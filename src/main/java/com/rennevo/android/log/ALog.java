package com.rennevo.android.log;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

/**
 * 日志相关的工具类。
 * 
 */
public class ALog {

	/**
	 * 日志的前缀的标识。
	 */
	public static final String TAGNAME = "RENNEVO_ANDLIB";

	/**
	 * 输出INFO级别的日志信息。
	 * 
	 * @param msg
	 *            日志信息
	 */
	public static void iLog(String msg) {
		android.util.Log.i(TAGNAME, msg);
	}

	/**
	 * 输出DEBUG级别的日志信息。
	 * 
	 * @param msg
	 *            日志信息
	 */
	public static void dLog(String msg) {
		android.util.Log.d(TAGNAME, msg);
	}

	/**
	 * 弹出Toast提示。Toast处于长显示状态。
	 * 
	 * @param msg
	 * @param context
	 */
	public static void logToLongToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 弹出Toast提示。Toast处于短显示状态。
	 * 
	 * @param msg
	 * @param context
	 */
	public static void logToShortToast(String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 输出INFO级别的日志信息。输入内容为任意对象列表
	 * 
	 * @param listobj
	 */
	public static void iLog(List<?> listobj) {
		// Each element is followed by " , ", so a list of "a" and "b" logs "a , b , ". An empty
		// list logs an empty string.
		String msg = "";
		for(int i=0;i<listobj.size();i++){
			msg += listobj.get(i) + " , ";
		}
		iLog(msg);
	}
	
	/**
	 * 输出INFO级别的日志信息。输入内容为任意浮点数组
	 * @param obj
	 */
	public static void iLog(float[] obj) {
		// Uses the same format as the list overload, so {1.5f, 2f} logs "1.5 , 2.0 , ".
		String msg = "";
		for(float o : obj){
			msg += o + " , ";
		}
		iLog(msg);
	}
	
	/**
	 * 输出ERROR级别的日志信息。
	 * 
	 * @param msg
	 *            日志信息
	 */
	public static void eLog(String msg) {
		android.util.Log.e(TAGNAME, msg);
	}
}
