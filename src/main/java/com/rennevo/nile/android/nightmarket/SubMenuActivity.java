/*
 * Sub-menu screen using the night-market settings. After the base onCreate it sets a background
 * and a title logo by file name, and uses bundled drawables when a load throws IOException.
 */
package com.rennevo.nile.android.nightmarket;

import android.os.Bundle;
import android.widget.AdapterView;

import com.rennevo.nile.android.activity.NileSubIndexActivity;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

/**
 * The item-click and load-handler interfaces are named here, but this class declares no handler
 * methods of its own.
 */
public class SubMenuActivity extends NileSubIndexActivity implements AdapterView.OnItemClickListener, OnKPLoadHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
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
