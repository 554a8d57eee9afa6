/*
 * Index screen that sets the night-market settings before the base onCreate runs. It then sets the
 * background from the named image, or from the bundled index drawable if that load throws
 * IOException.
 */
package com.rennevo.nile.android.nightmarket;

import android.os.Bundle;

import com.rennevo.nile.android.activity.NileIndexActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class IndexActivity extends NileIndexActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setSetting(new NightmarketSetting());
    	super.onCreate(savedInstanceState);   
    	try {
	    	setBackground(main_layout, "index-bg.jpg");
    	}catch (IOException e) {
    		setBackground(main_layout, R.drawable.index_bg);
    	}
    	
    }
}
