/*
 * Feeds a grid of sub-menu tiles, one per entry in menu_labels, each inflated from the
 * submenu_icon layout with a panel LinearLayout and a label TextView. getView reuses a recycled
 * tile when given one, then hands the panel and label to formatLinearLayout and formatTextView.
 * Both hooks return their input here and let subclasses restyle. One constructor sets a background
 * colour and the other a background resource id, and whichever is not given stays 0.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevo.nile.android.R;

public class SubIconAdapter extends BaseAdapter
{
	protected Context mContext; // Context
	protected String[] menu_labels;
	/**
	 * Set by the colour constructor; stays 0 when the resource-id constructor is used.
	 */
	protected int iconBackColor; //选单背景颜色
	/**
	 * Starts black; subclasses read this protected field when styling labels.
	 */
	protected int textColor = Color.BLACK; //文字颜色
	/**
	 * Set only by the resource-id constructor. This class's getView does not apply it;
	 * ResourceIconAdapter's getView does.
	 */
	protected int backResId;

	
	public SubIconAdapter(Context c, int iconBackColor, String[] menu_labels )
    {
    	mContext = c;
    	this.menu_labels = menu_labels;
    	this.iconBackColor = iconBackColor;
    }
	
	public SubIconAdapter(Context c, String[] menu_labels, int backResId){
		this.mContext = c;
    	this.menu_labels = menu_labels;
    	this.backResId = backResId;
	}
	
    public int getCount()
    {
        // The count follows the labels, so getView can index menu_labels by position without a
        // range check.
        return menu_labels.length;
    }
    
    public Object getItem(int position)
    {
        return null;
    }
    
    public long getItemId(int position)
    {
        return 0;
    }

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public TextView formatTextView( TextView textview, LinearLayout linear_layout, String label){
		return textview;
	}
	
	public LinearLayout formatLinearLayout( LinearLayout linear_layout){
		return linear_layout;
	}

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	LinearLayout layout1 = null; //主选单面板
		TextView textview = null;
        if (convertView == null) {
	          // if it's not recycled, initialize some attributes    
	          LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          convertView = inflate.inflate(R.layout.submenu_icon, null);
	 }

		// Looked up on every call, new or recycled, so the format hooks restyle recycled tiles
		// each time.
		layout1 = (LinearLayout) convertView.findViewById(R.id.submenuicon_linearlayout); //主选单面板
	      formatLinearLayout(layout1);
		
		textview = (TextView) convertView.findViewById(R.id.submenuicon_textview); //主选单标签面板
		// The label is set before formatTextView, so a hook that only styles keeps the text.
		textview.setText(menu_labels[position]);
		formatTextView(textview, layout1, menu_labels[position]);
	    
		
		return convertView;
	}
}
