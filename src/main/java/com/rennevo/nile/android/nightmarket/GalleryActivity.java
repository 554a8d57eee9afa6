/*
 * Gallery screen using the night-market settings. After the base onCreate it loads a background
 * and a title logo by file name, and falls back to bundled drawables if a load throws IOException.
 * setPosition pads the title and sets its text to size 20 in black.
 */
package com.rennevo.nile.android.nightmarket;

import android.graphics.Color;
import android.os.Bundle;

import com.rennevo.nile.android.activity.NileGalleryActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class GalleryActivity extends NileGalleryActivity {
    @Override
    public void setPosition()
    {
    	titleText.setPadding(5, 0, 0, 0);
    	titleIcon.setPadding(5, 5, 5, 0);
		titleText.setTextSize(20);
		titleText.setTextColor(Color.BLACK);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the base class creates the screen with it.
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
