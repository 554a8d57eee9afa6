/*
 * Feeds a grid of icon cells, each a RelativeLayout whose background is an image and which holds
 * one label TextView. Images come from the icon_path files through DrawableManager when paths are
 * given, else from the res_ids drawable resources, and the item count follows the same choice.
 * getView builds a cell with createRelativeLayout and createTextView, which subclasses override to
 * change sizes, and tags the label with TEXTVIEW_ID so recycled cells can find it. The
 * constructors differ in which of res_ids, names and icon_path they set; any array not set stays
 * null.
 */
package com.rennevo.nile.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.util.DrawableManager;

import java.io.FileNotFoundException;
import java.util.List;

public class IconAdapter extends BaseAdapter
{
	 protected Context mContext; // Context
	 protected Integer[] res_ids; // Acquire resource data (ID)
	 /**
	  * Labels by position. When null, each cell shows the placeholder text instead.
	  */
	 protected String[] names;      // array of names
	 /**
	  * File paths for backgrounds. When set, they take priority over res_ids for both the count
	  * and the image.
	  */
	 protected String[] icon_path; 
	 protected DrawableManager dManager; //图片管理服务
	 
		
	 public IconAdapter(Context c, DrawableManager dm )
	    {
	    	mContext = c;
	    	dManager = dm;
	    }
	 public IconAdapter(Context c, Integer[] res_ids, DrawableManager dm )
	    {
	    	this.res_ids = res_ids;
	    	mContext = c;
	    	dManager = dm;
	    }
	    public IconAdapter(Context c, Integer[] res_ids, List<String> labels, DrawableManager dm )
	    {
	    	this.res_ids = res_ids;
	    	mContext = c;
	    	dManager = dm;
	    	// Copies the list into an array in iteration order so getView can index labels by
	    	// position.
	    	names = new String[labels.size()];
	    	int count = 0;
	    	for(String label : labels){
	    		names[count] =label;
	    		count ++;
	    	}
	    }
	    public IconAdapter(Context c, Integer[] res_ids, String[] labels, DrawableManager dm )
	    {
	    	this.res_ids = res_ids;
	    	mContext = c;
	    	names = labels;
	    	dManager = dm;
	    }
	    public IconAdapter(Context c, String[] icon_path, DrawableManager dm )
	    {
	    	this.icon_path = icon_path;
	    	mContext = c;
	    	dManager = dm;
	    }
	    public IconAdapter(Context c, Integer[] res_ids,String[] icon_path, List<String> labels, DrawableManager dm )
	    {
	    	// Chains to the res_ids/labels constructor and then adds icon paths, so both image
	    	// sources are set and the resources act as the fallback.
	    	this(c, res_ids, labels, dm);
	    	this.icon_path = icon_path;
	    }
	    
	    public int getCount()
	    {
	    	// if icon path is specified, the count follows it.
	    	return icon_path == null ? res_ids.length : icon_path.length;
	    }
	    
	    /**
	     * Cells carry no data object or id, so callers work by position only.
	     */
	    public Object getItem(int position)
	    {
	    	return null;
	    }
	    
	    public long getItemId(int position)
	    {
	    	return 0;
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
			// A fixed 85x85 cell in raw pixels. BasicIndexAdapter overrides this with
			// screen-scaled sizes.
			demo_image.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			demo_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			demo_image.setPadding( 8, 8, 8, 8);
			return demo_image;
		}
		
		public RelativeLayout createRelativeLayout(){
			RelativeLayout layout = new RelativeLayout(mContext);
			layout.setLayoutParams(new AbsListView.LayoutParams(85, 85));
			layout.setPadding( 8, 8, 8, 8);
			return layout;
		}
		
		public TextView createTextView(){
			TextView g_tv = new TextView(mContext);
			g_tv.setTextColor(Color.WHITE);
			// A top padding of 52 pushes the label toward the bottom of the 85-pixel cell.
			g_tv.setPadding(0, 52, 0, 0);
			return g_tv;
		}
	    
		/**
		 * Id given to the label view so findViewById can find the TextView in a recycled cell.
		 */
		public final static int TEXTVIEW_ID = 1012934;
		
		/**
		 * When false, getView leaves the label text untouched, so a recycled cell keeps its
		 * earlier text.
		 */
		protected boolean showTitle = true;
		
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	RelativeLayout layout = null;
	    	TextView tv = null;
	    	
	        // A new cell is built once. A recycled cell is reused, and only its text and
	        // background are reset below.
	        if (convertView == null) {  // if it's not recycled, initialize some attributes
	            layout = createRelativeLayout();
	            layout.setGravity(Gravity.CENTER_HORIZONTAL);
	        	tv = createTextView();
	        	tv.setId(TEXTVIEW_ID);
	            layout.addView(tv);
	        }
	        else {
	            layout = (RelativeLayout) convertView;
	            tv = (TextView) layout.findViewById(TEXTVIEW_ID);
	        }
	        
	        // Show Title on the layout.
	        if(showTitle){
		        if( names != null ){
		        	// Positions past the end of names leave the label unchanged, so a recycled
		        	// cell keeps its old label.
		        	if(position < names.length )
		        		tv.setText(names[position]);
		        } else {
		        	tv.setText("未設定");
		        }
	        }
	        
	        // set background image via icon_path.
	        if(icon_path == null)
	        	layout.setBackgroundResource(res_ids[position]);
	        else {
	        	try {
	        		layout.setBackgroundDrawable( dManager.getBitmapDrawableFromFile(icon_path[position]));
	        	} catch (FileNotFoundException e ){
	        		// A missing file falls back to a resource, wrapping the position. With 3
	        		// res_ids, position 4 uses res_ids[1]. With no or empty res_ids, the cell keeps
	        		// its previous background.
	        		if( res_ids != null && res_ids.length > 0 ){
		        		int img_pos = position % res_ids.length;
		        		layout.setBackgroundResource(res_ids[img_pos]);
	        		}
	        	}
	        }
	        return layout;
	    }
	    
		public boolean isShowTitle() {
			return showTitle;
		}
		public void setShowTitle(boolean showTitle) {
			this.showTitle = showTitle;
		}
	    
	    
	}
