/*
 * Content screen built on the shared base activity with the night-market settings. It loads a
 * background and a title logo by file name and falls back to a bundled drawable when a load throws
 * IOException. setPosition pads the title and sets its text to size 20 in black.
 */
package com.rennevo.nile.android.nightmarket;

import android.graphics.Color;
import android.os.Bundle;

import com.rennevo.nile.android.activity.NileContentActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class ContentActivity extends NileContentActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
    	// This must come before super.onCreate so the base creation already sees these settings.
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

	@Override
	public void setPosition()
	{
		titleIcon.setPadding(5, 5, 5, 0);
		titleText.setPadding(5, 0, 0, 0);
		
		titleText.setTextSize(20);
		titleText.setTextColor(Color.BLACK);
	}

    @Override
    public void setTitleText(String text) {
        super.setTitleText(text);
    }
}
