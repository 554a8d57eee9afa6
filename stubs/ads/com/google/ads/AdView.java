/*
 * Stand-in for the Google AdMob SDK (an ad service, not rebuilt here): compiled with the app so
 * that its banner code runs. No ad is ever served.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * An empty view; loadAd reports at once that no ad came.
 */
public class AdView extends View implements Ad {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}
}
