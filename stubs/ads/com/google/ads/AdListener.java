/*
 * Stand-in for the Google AdMob SDK (an ad service, not rebuilt here): compiled with the app so
 * that its banner code runs. No ad is ever served.
 */
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
