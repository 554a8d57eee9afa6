/*
 * Supplies square thumbnail tiles for a list of image URLs, each a black LinearLayout holding a
 * center-cropped ImageView. The side of a tile is one third of the shorter screen dimension minus
 * 5 pixels. getView shows the cached bitmap for a position when there is one. Otherwise it shows a
 * loading animation while a background task downloads the URL through the activity's drawable
 * manager and posts the result back to the UI thread. That posted step caches the bitmap and shows
 * it only when the view's tag still matches the position.
 */
package com.rennevo.nile.android.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.activity.BannerActivity;
import com.rennevo.nile.android.log.WeLog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

public class UrlImageAdapter extends BaseAdapter {

	private BannerActivity mContext;
	private List<String> uriList;
	private int width = 0;
	private int height = 0;
	/**
	 * Bitmaps keyed by position. Posted callbacks fill it on the UI thread and getView reads it.
	 */
	private HashMap<Integer, Bitmap> createdBitmap;
	
	
	public UrlImageAdapter(BannerActivity context, List<String> uriList){
		this.mContext = context;
		this.uriList = uriList;
		this.createdBitmap = new HashMap<Integer, Bitmap>();
		
		DisplayMetrics dm = AppUtil.getDisplayMetrics(context);
		width = dm.widthPixels;
		height = dm.heightPixels;
	}


	@Override
	public int getCount() {
		return uriList.size();
	}

	@Override
	public Object getItem(int position) {
		return uriList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The start call is posted instead of made directly, so the animation starts from the view's
	 * message queue after getView has returned.
	 */
	private void setLoadingImageView(ImageView imgView){

		imgView.setImageResource(R.drawable.loading_animation);

		final AnimationDrawable animation = (AnimationDrawable) imgView.getDrawable();
		animation.setCallback(imgView);
		animation.setVisible(true, true);
		imgView.post(new Runnable() {

			@Override
			public void run() {
				animation.start();		
			}
		});
	}
	private void loadBitmap(final int position, final ImageView imgView){
		// The list entry is used as the URL as it stands. Unlike the gallery adapter, nothing here
		// depends on screen width.
		final String thumb_uri = uriList.get(position);

		IAsyncCallback aLoader = new IAsyncCallback(){
			
			@Override
			public void workToDo() {	
				try {
					final BitmapDrawable d = mContext.getDrawableManager().getBitmapDrawableFromNet(thumb_uri);	
					
					// The layout, drawable and cache changes are posted so they run on the UI
					// thread after the background fetch. A cell recycled for another position
					// since keeps its thumbnail.
					imgView.post(	new Runnable() {						
						@Override
						public void run() {
							
							// On a 480x800 display, min is 480 and each tile is 480/3 - 5 = 155
							// pixels square.
							int minum = Math.min(height, width);
							int imVHight = minum/3 -5;
							if(Integer.valueOf(position).equals(imgView.getTag())){
								imgView.setLayoutParams(new LinearLayout.LayoutParams(imVHight,imVHight));
								imgView.setImageDrawable( d);
								imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							}

							// The bitmap is cached even if the tag no longer matches, so the
							// position's next getView shows it straight away.
							createdBitmap.put(Integer.valueOf(position),d.getBitmap());
						}
					});
				
				} catch (MalformedURLException e1) {
					// A failed download leaves no cache entry, so the next getView for this
					// position starts another download.
					WeLog.eLog("error pic uri : " + thumb_uri);
				} catch (IOException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
	
			@Override
			public void onComplete() {
			}

		};
		AsyncTaskLoader loader = new AsyncTaskLoader();
		loader.execute(aLoader);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		LinearLayout layout = null;
		ImageView imgView = null;

		if(convertView == null){
			layout = new LinearLayout(mContext);
			imgView = new ImageView(mContext);
			// The fixed id 100 lets a recycled layout find its image view again through
			// findViewById.
			imgView.setId(100);
			layout.addView(imgView, -2);

		}else{

			layout = (LinearLayout) convertView;
			imgView = (ImageView)layout.findViewById(100);
		}
		// This size must match the one in the fetch callback so that cached tiles and freshly
		// loaded tiles come out the same size.
		int minum = Math.min(height, width);
		int imVHight = minum/3 -5;
		// A cache hit sets the drawable with the tile's layout params and scale type, as a
		// completed fetch does.
		imgView.setTag(Integer.valueOf(position));
		Bitmap map = createdBitmap.get(Integer.valueOf(position));
		if(map != null){
			imgView.setLayoutParams(new LinearLayout.LayoutParams(imVHight,imVHight));
			imgView.setImageDrawable(new BitmapDrawable(map));			
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{ 
			// The loading path does not reset the layout params, so a recycled view keeps the tile
			// size set for its previous position.
			setLoadingImageView(imgView);
			loadBitmap(position, imgView);
		}
	

		layout.setGravity(Gravity.CENTER);
		// The cell's minimum size equals the tile side, so it takes up a full tile even while the
		// loading animation shows.
		layout.setMinimumHeight(imVHight);
		layout.setMinimumWidth(imVHight);
		layout.setBackgroundColor(Color.BLACK);

		return layout;
		
	}

}
