/*
 * About-us screen that uses the night-market settings; they are set before super.onCreate so the
 * base class already has them while it builds the screen.
 */
package com.rennevo.nile.android.nightmarket;

import android.os.Bundle;

import com.rennevo.nile.android.activity.NileAboutUsActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

public class AboutUsActivity extends NileAboutUsActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	setSetting(new NightmarketSetting());
        super.onCreate(savedInstanceState);      
    }
}
