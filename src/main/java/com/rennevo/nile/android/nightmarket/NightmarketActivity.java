/*
 * Welcome screen that sets the night-market settings before the base onCreate. It then shows the
 * welcome image by name, or the bundled drawable if that load throws IOException.
 */
package com.rennevo.nile.android.nightmarket;

import android.os.Bundle;

import com.rennevo.nile.android.activity.NileWelcomeActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class NightmarketActivity extends NileWelcomeActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	setSetting(new NightmarketSetting());
        super.onCreate(savedInstanceState);

        
    	try {
			setImage(imageView, "welcome-bg.jpg");
		}catch (IOException e) {
			setImage(imageView, R.drawable.welcome_bg);
		}
    	// This is reset after the image is set, which overwrites any value left from the base
    	// creation.
    	clickHappened = false;
    }
}
