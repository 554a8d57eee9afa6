/*
 * Supplies full-screen gallery cells, one per PicasaPic, each a black LinearLayout wrapping an
 * ImageView sized to the display. getView shows the cached bitmap for a position when there is
 * one; otherwise it shows a looping loading animation and starts a background download through the
 * activity's drawable manager. The download result is posted back to the UI thread, which stores
 * it in createdBitmap and shows it only if the view's tag still matches the position. After every
 * getView, releaseBitmap recycles cached bitmaps more than two positions away, so only a small
 * window around the current picture stays in memory.
 */
package com.rennevo.nile.android.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.rennevo.nile.android.plugin.picasa.PicasaPic;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;

public class UrlGalleryAdapter extends BaseAdapter {

	private BannerActivity mContext;
	private List<PicasaPic> uriList;
	private BitmapFactory.Options option;
	private int width = 0;
	private int height = 0;
	/**
	 * Decoded bitmaps keyed by position, written only on the UI thread. A released position keeps
	 * its key with a null value, which getView treats the same as a miss and reloads.
	 */
	private HashMap<Integer, BitMapMap> createdBitmap;

	public UrlGalleryAdapter(BannerActivity context, List<PicasaPic> uriList) {
		this.mContext = context;
		this.uriList = uriList;

		DisplayMetrics dm = AppUtil.getDisplayMetrics(context);
		createdBitmap = new HashMap<Integer, BitMapMap>();
		width = dm.widthPixels;
		height = dm.heightPixels;
		setOption();
	}

	/**
	 * Builds the decode options shared by every download in this adapter: ARGB_8888, the display
	 * size in outWidth and outHeight, and the purgeable and input-shareable flags.
	 */
	public void setOption() {
		option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.ARGB_8888;
		option.outWidth = width;
		option.outHeight = height;
		option.inPurgeable = true;
		option.inInputShareable = true;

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

	private void setLoadingImageView(ImageView imgView) {

		imgView.setImageResource(R.drawable.loading_animation);

		final AnimationDrawable animation = (AnimationDrawable) imgView
				.getDrawable();
		animation.setCallback(imgView);
		animation.setVisible(true, true);
		imgView.post(new Runnable() {

			@Override
			public void run() {
				animation.start();
			}
		});
	}

	private void loadBitmap(final int position, final ImageView imgView) {

		String uri = null;
		// Screens 320 pixels wide or less fetch thumbnail_288 and wider screens fetch oriUri, so a
		// 480-pixel-wide display loads the original picture.
		if (width <= 320) {
			uri = uriList.get(position).thumbnail_288;
		} else {
			uri = uriList.get(position).oriUri;
		}

		final String thumb_uri = uri;

		IAsyncCallback aLoader = new IAsyncCallback() {
			// Written on the background thread by workToDo and read later by the posted Runnable.
			BitmapDrawable d;

			@Override
			public void workToDo() {
				try {

					WeLog.dLog("try to get : " + thumb_uri);
					d = mContext.getDrawableManager()
							.getBitmapDrawableFromNet(thumb_uri, option);

					WeLog.dLog(" get : " + thumb_uri);
					// The view and the cache map are changed only inside this posted Runnable,
					// which runs on the UI thread. A view recycled for another position since
					// keeps its picture.
					imgView.post(new Runnable() {
						@Override
						public void run() {
							if (Integer.valueOf(position).equals(imgView.getTag())) {
								imgView.setImageDrawable(d);
								imgView.setMinimumHeight(height);
								imgView.setMinimumWidth(width);
							}

							// The bitmap is cached even when the view now shows another position,
							// so coming back to this position shows it without a new download.
							BitMapMap map = new BitMapMap();
							map.bitmap = d.getBitmap();
							createdBitmap.put(Integer.valueOf(position), map);
						}
					});
				} catch (MalformedURLException e1) {
					// After a failed load no cache entry is made and the loading animation stays,
					// so the next getView for this position tries again.
					WeLog.eLog("error pic uri : " + thumb_uri);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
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

		if (convertView == null) {
			layout = new LinearLayout(mContext);
			imgView = new ImageView(mContext);
			// The fixed id 100 lets a recycled layout find its image view again through
			// findViewById below.
			imgView.setId(100);
			layout.addView(imgView, -2);

		} else {

			layout = (LinearLayout) convertView;
			imgView = (ImageView) layout.findViewById(100);
		}

		// The tag is set before any download starts, so a later callback can compare it with the
		// position it loaded.
		imgView.setTag(Integer.valueOf(position));
		BitMapMap map = createdBitmap.get(Integer.valueOf(position));
		if (map != null) {
			imgView.setImageDrawable(new BitmapDrawable(map.bitmap));
			imgView.setMinimumHeight(height);
			imgView.setMinimumWidth(width);
		} else {
			setLoadingImageView(imgView);
			loadBitmap(position, imgView);
		}

		layout.setGravity(Gravity.CENTER);
		layout.setMinimumHeight(height);
		layout.setMinimumWidth(width);
		layout.setBackgroundColor(Color.BLACK);
		// With position 5 this keeps the bitmaps for positions 3 to 7 and recycles all the others.
		releaseBitmap(position);
		return layout;
	}

	public void releaseBitmap(int position) {
		for (int i = 0; i < uriList.size(); i++) {
			BitMapMap map = createdBitmap.get(Integer.valueOf(i));
			// For position 5, i = 2 gives a distance of 3 and is recycled, while i = 3 gives 2 and
			// is kept.
			if ((Math.abs(position - i) > 2) && (map != null)) {
				mContext.getDrawableManager().recycleBitmap(map.bitmap);

				map.bitmap = null;
				createdBitmap.put(i, null);
			}

		}
	}

	/**
	 * Wraps the bitmap so that releaseBitmap can drop the reference once the bitmap is recycled.
	 */
	class BitMapMap {
		Bitmap bitmap;
	}
}
