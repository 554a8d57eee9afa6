/*
 * Provides a static logging method whose body ignores the message.
 */
package com.rennevo.nile.log;

public class WCLog {

	public static void iLog(String msg) {
	}

}
