/*
 * Decodes bitmaps from app-private files or HTTP streams and records the bitmaps it returns in
 * createdBitmap, so callers can later recycle one of them or all of them. The network methods open
 * a stream with HttpUtils.getHttpGetInputStream, wrap it in FlushedInputStream, decode through the
 * matching getBitmapFromStream overload and close the raw stream. recycleBitmap() leaves the list
 * null, and the next decode call creates a fresh one, which is why each decode method checks for
 * null first.
 */
package com.rennevo.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.rennevo.android.log.ALog;
import com.rennevo.android.net.HttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class DrawableManager {
	private Context mContext;
	
	private List<Bitmap> createdBitmap;
	
	public DrawableManager(Context context) {
		mContext = context;
		createdBitmap = new ArrayList<Bitmap>();
	}
	
	public BitmapDrawable getBitmapDrawableFromFile(String path) throws FileNotFoundException {
		return new BitmapDrawable(getBitmapFromFile(path));
	}

	public BitmapDrawable getBitmapDrawableFromNet(String url) throws MalformedURLException, IOException, Exception {
	    InputStream is = HttpUtils.getHttpGetInputStream(url);
		InputStream flushedStream = new FlushedInputStream(is);
		
		// The stream is closed once decoded, or when decoding throws.
		try {
			return new BitmapDrawable(getBitmapFromStream(flushedStream));
		} finally {
			is.close();
		}
	}

	public BitmapDrawable getBitmapDrawableFromNet(String url, BitmapFactory.Options opt) throws MalformedURLException, IOException, Exception {
	    InputStream is = HttpUtils.getHttpGetInputStream(url);
		InputStream flushedStream = new FlushedInputStream(is);
		
		try {
			return new BitmapDrawable(getBitmapFromStream(flushedStream, opt));
		} finally {
			is.close();
		}
	}
	
	public BitmapDrawable getBitmapDrawableFromNet(String url, BitmapFactory.Options opt, int width, int height) throws MalformedURLException, IOException, Exception {
	    InputStream is = HttpUtils.getHttpGetInputStream(url);
		InputStream flushedStream = new FlushedInputStream(is);
		
		try {
			return new BitmapDrawable(getBitmapFromStream(flushedStream, opt, width, height));
		} finally {
			is.close();
		}
	}
	
	public Bitmap getBitmapFromStream(InputStream is, BitmapFactory.Options opt, int sWidth, int sHeight) throws FileNotFoundException {
		if (createdBitmap == null)
			createdBitmap = new ArrayList<Bitmap>();
		
		Bitmap bitmapOrg = BitmapFactory.decodeStream(is, null, opt);
		// Data that cannot be decoded gives null, as the other decode methods do.
		if (bitmapOrg == null)
			return null;
		// Scales to exactly sWidth by sHeight with filtering and ignores the aspect ratio; for
		// example, a 400x300 image asked for as 100x100 comes out 100x100, stretched vertically.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapOrg, sWidth, sHeight, true);
		// The unscaled original is no longer needed once a new bitmap was created
		if (scaledBitmap != bitmapOrg) {
			bitmapOrg.recycle();
		}
		// Only the scaled bitmap is tracked, because the original has either been recycled above
		// or is the same object.
		createdBitmap.add(scaledBitmap);
		
		return scaledBitmap;
	}
	
	public Bitmap getBitmapFromStream(InputStream is, BitmapFactory.Options opt) throws FileNotFoundException {
		if (createdBitmap == null)
			createdBitmap = new ArrayList<Bitmap>();
		
	    Bitmap tempBitmap = BitmapFactory.decodeStream(is,null,opt);
		// A null result from undecodable data is added too; both recycle methods cope with null
		// entries.
		createdBitmap.add(tempBitmap);
	    
	    return tempBitmap;
	}
	
	public Bitmap getBitmapFromStream(InputStream is) throws FileNotFoundException {
		if (createdBitmap == null)
			createdBitmap = new ArrayList<Bitmap>();
			
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		// ARGB_8888 uses four bytes per pixel, and inPurgeable with inInputShareable let the
		// platform drop the pixel memory and decode it again from the input when memory runs low.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
	    Bitmap tempBitmap = BitmapFactory.decodeStream(is,null,opt);
		createdBitmap.add(tempBitmap);
	    
	    return tempBitmap;
	}
	
	public Bitmap getBitmapFromFile(String path) throws FileNotFoundException {
		if (createdBitmap == null)
			createdBitmap = new ArrayList<Bitmap>();
	
		BitmapFactory.Options opt = new BitmapFactory.Options();
		
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
	    // path is a file name inside the app's private files directory; a missing file raises
	    // FileNotFoundException. The file is closed once decoded.
	    InputStream fis = mContext.openFileInput(path);
	    Bitmap tempBitmap = BitmapFactory.decodeStream(fis, null, opt);
	    // A failure to close is only printed; the decoded bitmap is still tracked and returned.
	    try {
	    	fis.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    createdBitmap.add(tempBitmap);
		return tempBitmap;
	}
	
	public void recycleBitmap(final Bitmap bitmap) {
		if (createdBitmap != null && bitmap != null) {
			// Only bitmaps this manager recorded are recycled: an unknown bitmap is left alone,
			// and one that is already recycled is just dropped from the list.
			if (createdBitmap.contains(bitmap)) {
				createdBitmap.remove(bitmap);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
					ALog.dLog("unrecycle bitmap");
				}
			}
		}
	}
	
	public void recycleBitmap() {
		if (createdBitmap != null) {
			for (Bitmap bitmap : createdBitmap) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					ALog.dLog("unrecycle bitmap");
				}
			}
			createdBitmap.clear();
			// With the list null, a later recycleBitmap(bitmap) call does nothing until another
			// decode creates a new list.
			createdBitmap = null;
		}
	}
}
