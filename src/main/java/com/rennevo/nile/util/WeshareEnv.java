/*
 * Defines a shared string constant whose value matches its own name.
 */
package com.rennevo.nile.util;

public class WeshareEnv {
	
	public static final String SELECTED_BOOK_ID = "SELECTED_BOOK_ID";

}
