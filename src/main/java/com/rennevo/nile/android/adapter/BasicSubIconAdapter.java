/*
 * Styles sub-menu tiles for SubIconAdapter.getView. Labels get a font size that shrinks as they
 * grow longer, and each tile gets the rounded drawable tinted with iconBackColor and a minimum
 * size of a third of the screen width. Screen size comes from DisplayMetrics in the first
 * constructor; the second leaves the 320x480 defaults.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevo.nile.android.R;

public class BasicSubIconAdapter extends SubIconAdapter {
	
	protected int width = 320; //屏幕宽度
	protected int height = 480; //屏幕高度

	public BasicSubIconAdapter(Context c, int iconBackColor, String[] menu_labels, DisplayMetrics metrics) {
		super(c, iconBackColor, menu_labels);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
	}
	
	public BasicSubIconAdapter(Context c, String[] menu_labels, int backResId) {
		super(c, menu_labels, backResId);
	}
	 
	
	public TextView formatTextView( TextView textview, LinearLayout linear_layout, String label){
		int label_length = label.length();
		// Four size steps: under 5 chars gets 20sp, under 10 gets 18sp, under 15 gets 16sp, and
		// anything longer gets 14sp. A 12-char label gets 16sp.
		if(label_length < 5){
			textview.setTextSize(20);
		} else if( label_length < 10){
			textview.setTextSize(18);
		} else if( label_length < 15){
			textview.setTextSize(16);
		} else {
			textview.setTextSize(14);
		}
		
		 textview.setTextColor(this.textColor);
		 textview.setText(label);
		 return textview;
	}
	
	public LinearLayout formatLinearLayout( LinearLayout linearlayout) {
		
		// This plain colour is replaced by the tinted drawable set at the end of the method.
		linearlayout.setBackgroundColor(iconBackColor);	
		 
		 Drawable rd = mContext.getResources().getDrawable( R.drawable.radius);
		 if(iconBackColor == 0){
			 rd.setColorFilter(iconBackColor, PorterDuff.Mode.MULTIPLY);
		 } else {
			 rd.setColorFilter(iconBackColor, PorterDuff.Mode.MULTIPLY);
		 }
		 
		 // Integer division: with the default width, 320/3 - 20 = 86 pixels.
		 int re_size = this.width/3 - 20;
		 linearlayout.setMinimumHeight(re_size);
		 linearlayout.setMinimumWidth(re_size);
		 linearlayout.setBackgroundDrawable(rd);
		return linearlayout;
	}
}
