/*
 * Shows sub-menu tiles whose panel background is one fixed drawable resource, backResId, the same
 * at every position, with black labels pushed toward the bottom of the tile. It replaces
 * SubIconAdapter.getView so that background is applied before the format hooks run. Its
 * formatTextView sizes the label padding from the screen dimensions passed in through
 * DisplayMetrics.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevo.nile.android.R;

public class ResourceIconAdapter extends SubIconAdapter {

	private int width;
	private int height;

	/**
	 * Constructor
	 * @param c
	 * @param menu_labels
	 * @param backResId
	 * @param metrics
	 */
	public ResourceIconAdapter(Context c, String[] menu_labels, int backResId, DisplayMetrics metrics) {
		super(c, menu_labels, backResId);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
	}

	@Override
	public TextView formatTextView(TextView textview, LinearLayout layout, String label){
		textview.setTextColor(Color.BLACK);	
		// The tile width is a third of the screen minus 25, and the label's top padding is that
		// width minus 35 pixels scaled by height/800. On 480x800: 135 - 35 = 100.
		int tile_width = (int) ( this.width/3.0 - 25 );
		int textpadding = (int) (35.0*(this.height/800.0 )) ;
		textview.setPadding(0, tile_width - textpadding, 0, 0);
		return textview;
	}
	
	@Override
	public LinearLayout formatLinearLayout(LinearLayout linearlayout){
		return linearlayout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			  LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      convertView = inflate.inflate(R.layout.submenu_icon, null);
		 }
		
		LinearLayout layout1 = (LinearLayout) convertView.findViewById(R.id.submenuicon_linearlayout); //主选单面板
	    // Set on every call, so a recycled tile gets its background again before
	    // formatLinearLayout runs.
	    layout1.setBackgroundResource(backResId);
	    formatLinearLayout(layout1);
	    
		TextView textview = (TextView) convertView.findViewById(R.id.submenuicon_textview); //主选单标签面板
		// menu_labels needs an entry for each position below getCount, which is its own length.
		textview.setText(menu_labels[position]);
		formatTextView(textview, layout1, menu_labels[position]);
	    
		
		return convertView;
	}
}
