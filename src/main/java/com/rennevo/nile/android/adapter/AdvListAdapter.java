/*
 * Binds a list of WeshareElement items to list rows using NileListAdapter's behaviour unchanged.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;

import com.rennevo.nile.element.WeshareElement;

import java.util.List;

public class AdvListAdapter extends NileListAdapter {
	
	public AdvListAdapter(Context c, List<WeshareElement> book){
		super(c, book);
	}

}
