/*
 * List screen using the night-market settings, with a background and a title logo loaded by file
 * name and bundled drawables used when a load throws IOException. setPosition pads the title icon
 * and text and makes the title text size 20 and black.
 */
package com.rennevo.nile.android.nightmarket;

import android.graphics.Color;
import android.os.Bundle;

import com.rennevo.nile.android.activity.NileListActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class ListActivity extends NileListActivity {
    @Override
    public void setPosition()
    {
    	titleIcon.setPadding(5, 5, 5, 0);
		titleText.setPadding(5, 0, 0, 0);
		
		titleText.setTextSize(20);
		titleText.setTextColor(Color.BLACK);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// This is set before super.onCreate so it is already in place while the base class creates
    	// the screen.
    	setSetting(new NightmarketSetting());
        super.onCreate(savedInstanceState);
        
        try {
			setBackground(main_layout, "bg.jpg");
		}catch (IOException e) {
			setBackground(main_layout, R.drawable.submenu_background);
		}
        
        try {
            setImage(titleIcon, "logo.png");
        }catch (IOException e) {
        	setImage(titleIcon, R.drawable.sub_title_icon);
    	}

    }
}
