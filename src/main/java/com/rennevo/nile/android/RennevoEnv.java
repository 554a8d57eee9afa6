package com.rennevo.nile.android;

/**
 * Holds app-wide constants such as the ad unit ID.
 */
public class RennevoEnv
{
	//AD MOB ID
	public static final String ADUNITID = "YOUR_ADMOB_UNIT_ID";
	
}
