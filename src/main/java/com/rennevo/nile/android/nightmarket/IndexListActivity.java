/*
 * Index list screen with the night-market settings and the index background, which is loaded by
 * name and replaced by the bundled drawable on IOException.
 */
package com.rennevo.nile.android.nightmarket;

import android.os.Bundle;

import com.rennevo.nile.android.activity.NileIndexListActivity;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;

import java.io.IOException;

public class IndexListActivity extends NileIndexListActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	setSetting(new NightmarketSetting());
        super.onCreate(savedInstanceState);
        try {
			setBackground(main_layout, "index-bg.jpg");
		}catch (IOException e) {
			setBackground(main_layout, R.drawable.index_bg);
		}
    }

	/**
	 * The body is empty, so this screen applies no title padding or text styling of its own.
	 */
	@Override
	public void setPosition()
	{
	}
}
