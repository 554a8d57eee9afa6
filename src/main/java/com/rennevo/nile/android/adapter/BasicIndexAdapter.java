/*
 * Sizes icon grid cells from the screen dimensions, replacing the fixed 85-pixel sizes in
 * IconAdapter, so three tiles fit across the screen. IconAdapter.getView calls
 * createRelativeLayout and createTextView for each new cell, so these overrides shape every tile
 * it builds. createImageView is overridden too, but IconAdapter.getView does not call it.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.util.DrawableManager;

import java.util.List;

public class BasicIndexAdapter extends IconAdapter{
	
	/**
	 * Set only by the DisplayMetrics constructor. The other constructors leave both fields at 0,
	 * and the size formulas below use whatever value is here.
	 */
	protected int width = 0; //屏幕宽度
	protected int height = 0; //屏幕高度
	
	public BasicIndexAdapter(Context c, Integer[] res_ids, DrawableManager dm){
		super(c, res_ids, dm);
	}

	public BasicIndexAdapter(Context c, Integer[] res_ids, String[] labels, DrawableManager dm){
		super(c, res_ids, labels, dm);
	}
	
	public BasicIndexAdapter(Context c, Integer[] res_ids, List<String> labels, DrawableManager dm){
		super(c, res_ids, labels, dm);
	}
	
	public BasicIndexAdapter(Context c, Integer[] res_ids,String[] icon_path,  List<String> labels, DrawableManager dm, DisplayMetrics metrics){
		super(c, res_ids, icon_path, labels, dm);
		this.width = metrics.widthPixels;
		this.height = metrics.heightPixels;
	}
	
	/**
	 * 格式化Image View的属性
	 * @param demo_image
	 * @return
	 */
	public ImageView formatImageView(ImageView demo_image){
		
		return demo_image;
	}
	
	public ImageView createImageView(){
		ImageView demo_image = new ImageView(mContext);
		// A third of the screen width minus 20. On a 480-pixel-wide screen, 480/3.0 - 20 = 140, so
		// the image is 140x140.
		int d_iconWidth = (int) ( width/3.0 - 20 );
		demo_image.setLayoutParams(new AbsListView.LayoutParams(d_iconWidth , d_iconWidth ));
		demo_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		demo_image.setPadding( 8, 3, 8, 5);
		return demo_image;
	}
	
	public RelativeLayout createRelativeLayout(){
		RelativeLayout layout = new RelativeLayout(mContext);
		// Five pixels smaller than the image tile: 480/3.0 - 25 = 135 on a 480-pixel-wide screen.
		int d_iconWidth = (int) ( this.width/3.0 - 25 );
		layout.setLayoutParams(new AbsListView.LayoutParams(d_iconWidth , d_iconWidth));
		layout.setPadding( 8, 0, 8, 0);
		return layout;
	}
	
	public TextView createTextView(){
		TextView g_tv = new TextView(mContext);
		g_tv.setTextColor(Color.WHITE);
		int tile_width = (int) ( this.width/3.0 - 25 );
		// Pushes the label toward the tile bottom. The top padding is the tile width minus 35
		// pixels scaled by height/800, so on 480x800 it is 135 - 35 = 100.
		int textpadding = (int) (35.0*(this.height/800.0 )) ;
		g_tv.setPadding(0, tile_width - textpadding, 0, 0);
		return g_tv;
	}
}
