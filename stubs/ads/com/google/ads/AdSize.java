/*
 * Stand-in for the Google AdMob SDK (an ad service, not rebuilt here): compiled with the app so
 * that its banner code runs. No ad is ever served.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
