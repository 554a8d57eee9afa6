/*
 * Shows a grid of thumbnails from a Picasa album whose name is the trimmed title of the current
 * element's parent, under a title bar and a banner ad. onCreate signs in with the account
 * settings, loads the albums and that album's pictures, then fills the grid. Tapping a thumbnail
 * adds a full-screen Gallery and a caption overlay over the content view. Long-pressing a gallery
 * item adds a full-screen WebView that loads the original image. Back presses remove these layers
 * in order, zoom view first, then gallery and caption, then the activity; the OnKPLoadHandler
 * callbacks open the next activity by element type.
 */
package com.rennevo.nile.android.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.adapter.SubIconAdapter;
import com.rennevo.nile.android.adapter.UrlGalleryAdapter;
import com.rennevo.nile.android.adapter.UrlImageAdapter;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.plugin.picasa.PicasaAdapter;
import com.rennevo.nile.android.plugin.picasa.PicasaAlbum;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.google.ads.Ad;

import java.util.List;

public class NileGalleryActivity extends BannerActivity implements
		AdapterView.OnItemClickListener, OnKPLoadHandler {

	protected GridView gridView;
	protected TextView titleText;
	protected ImageView titleIcon;
	protected ImageView homeIcon;
	protected RelativeLayout title_layout;
	protected RelativeLayout main_layout;
	protected RelativeLayout infoLayout;

	protected String currentKPID;

	protected Gallery gallery;
	protected UrlGalleryAdapter adapter;
	protected PicasaAlbum album;
	protected RelativeLayout webContent;
	protected WebView scaleView;
	protected List<String> picList;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallary_main);
		findViews();
		String kpid = getIntent().getExtras().getString("SELECTED_BOOK_ID");
		WeshareElement currentEle;
		if (kpid == null) {
			kpid = this.getSavedKPId();
		}
		currentKPID = kpid;
		// A WeshareException leaves album and picList unset and the grid without an adapter; the
		// title bar is still set up after the catch.
		try {
			currentEle = kpFac.getWeshareElementById(kpid);
			WeshareElement parentEle = kpFac.getWeshareElementById(currentEle.getParentId());
			
			PicasaAdapter padapter = new PicasaAdapter(setting.getPicasaAccount(), setting.getPicasaPasswd());
			padapter.loadAlbums();
			// Matches the album by the parent's title with surrounding spaces trimmed, so a parent
			// titled " Trip " looks up "Trip".
			album = padapter.loadPicsByAlbum(parentEle.getTitle().trim());
			// thumbList fills the grid, while the gallery and captions index album.picList by the
			// same position, so the nth thumbnail opens the nth picture.
			picList= album.thumbList;
			setTitleText(currentEle.getTitle());

			setPosition();
			setGridView();
		} catch (WeshareException e) {
			e.printStackTrace();
		}

		setBackgroundColor(title_layout, this.getTitleBarColor(0));
		setImage(homeIcon, R.drawable.home_icon);
		setHomeIconAction(new View.OnClickListener() {
			public void onClick(View v) {
				goBackToIndex();
			}
		});
	}
	
	/**
	 * Adds the view over the existing content at the full display size; null is ignored.
	 */
	public void addView(View view){
		if(view != null){
			DisplayMetrics outMetrics = AppUtil.getDisplayMetrics(this);
			this.addContentView(
					view,
					new LinearLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels)
			);
		}
	}
	
	/**
	 * Builds a fresh zoom overlay on each call. shouldOverrideUrlLoading returns true without
	 * acting, so links in the image page go nowhere; onPageFinished closes the dialog shown by the
	 * long press.
	 */
	protected void setWebView(){
		
		LayoutInflater inflate = (LayoutInflater)
		this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		webContent = (RelativeLayout)inflate.inflate(R.layout.gallery_zoom_main, null);
		webContent.setBackgroundColor(0xFF000000);
		scaleView = (WebView)webContent.findViewById(R.id.content_webview);
		scaleView.setBackgroundColor(0xFF000000);
		WebSettings mWebSettings = scaleView.getSettings();
		mWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setBuiltInZoomControls(true);

		scaleView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!NileGalleryActivity.this.isFinishing() && pd!=null) pd.cancel();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				return true;
			}
		});
	}


	/**
	 * Opens on the tapped position and stacks a caption overlay for the same position over the
	 * gallery.
	 */
	public void createGallery(int pos) {
		gallery = new Gallery(this);
		adapter = new UrlGalleryAdapter(this, album.picList);
		gallery.setAdapter(adapter);
		gallery.setBackgroundColor(0xFF000000);
		gallery.setSelection(pos);
		gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				setWebView();
				NileGalleryActivity.this.addView(webContent);
				
				// Loads the full-size image by oriUri; pd comes from the base class and must
				// already exist here, as setMessage is called on it directly. Showing it is posted
				// through handler.
				scaleView.loadUrl(album.picList.get(pos).oriUri);
				pd.setMessage("載入圖片中..");
				handler.post(new Runnable(){

					public void run() {
						pd.show();
					}
					
				});
				
				return true;
			}
			
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Captions follow the selection only while the caption overlay exists and is
				// visible; once a back press has nulled it, selection changes update nothing.
				if (infoLayout != null
						&& infoLayout.getVisibility() == View.VISIBLE) {
					TextView textView = (TextView) infoLayout.findViewById(R.id.infotext);
					textView.setText(album.picList.get(pos).summary);
					textView.setTextColor(Color.WHITE);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		DisplayMetrics outMetrics = AppUtil.getDisplayMetrics(this);
		this.addContentView(
				gallery,
				new LinearLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels)
		);
		
		this.createInfoLayout(pos);
				
	}
	
	/**
	 * Layers are hidden with GONE and then dropped from the fields; nulling gallery is what lets
	 * the next grid tap build a new one.
	 */
	public void onBackPressed(){
		if(webContent != null && webContent.getVisibility()==View.VISIBLE){
			webContent.setVisibility(View.GONE);
			webContent = null;
			scaleView = null;
		}else if(gallery!=null && gallery.getVisibility() == View.VISIBLE){
			gallery.setVisibility(View.GONE);
			gallery=null;
			if(infoLayout != null){
				infoLayout.setVisibility(View.GONE);
				infoLayout=null;
			}
				
		}else
			super.onBackPressed();
	}

	/**
	 * Inflates the caption overlay at full display size and fills it with the summary of picture
	 * pos.
	 */
	public void createInfoLayout(int pos){
		
		LayoutInflater inflate = (LayoutInflater)
		this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		infoLayout = (RelativeLayout)inflate.inflate(R.layout.gallery_info_main, null);
		TextView textView=(TextView)infoLayout.findViewById(R.id.infotext);
		textView.setText(album.picList.get(pos).summary);
		textView.setTextColor(Color.WHITE);
		
		DisplayMetrics outMetrics = AppUtil.getDisplayMetrics(this);
		this.addContentView(
			infoLayout,
			new LinearLayout.LayoutParams(outMetrics.widthPixels, outMetrics.heightPixels)
		);
	}

	/**
	 * KP elements open the submenu activity; K and every other type open the content activity.
	 */
	public void onKPLoadedComplete(String kp_id) {

		try {
			WeshareElement selectEle = kpFac.getWeshareElementById(kp_id);
			if (selectEle.getEle_type() == WeshareElement.KP)
				gotoActivityUseHandler(setting.getSubmenu_class(), kp_id);
			else if (selectEle.getEle_type() == WeshareElement.K)
				gotoActivityUseHandler(setting.getContent_class(), kp_id);
			else
				gotoActivityUseHandler(setting.getContent_class(), kp_id);

		} catch (WeshareException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes any loading dialog and refills the grid from picList.
	 */
	public void onKPLoaded(String kp_id) {
		if (pd != null)
			pd.cancel();
		setGridView();
	}

	public void loadKPData(String kp_id, OnKPLoadHandler kphandler) {
		
	}

	public void setGridView() {
			setIcons(new UrlImageAdapter(this, picList));
		
		gridView.setOnItemClickListener(this);
	}

	public void setPosition() {
	}

	public void setHomeIconAction(View.OnClickListener listner) {
		homeIcon.setOnClickListener(listner);
	}

	/**
	 * Taps are ignored while a gallery is open, that is, until a back press nulls it.
	 */
	public void onItemClick(final AdapterView<?> parent, final View v,
			final int position, long id) {
		if(gallery==null)
			this.createGallery(position);
	}

	public void setIcons(BaseAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setIcons(String[] resids, int back_resid) {
		gridView.setAdapter(new SubIconAdapter(this, resids, back_resid));
	}

	@Override
	protected void onDestroy() {
		// The views are nulled before super.onDestroy, while main_layout is kept until
		// unbindDrawables has run on it.
		gridView=null; 
		titleText=null; 
		titleIcon=null;
		homeIcon=null;
		title_layout=null;
		
		super.onDestroy();
		unbindDrawables(main_layout);
		main_layout=null;
		System.gc();
	}

	protected void findViews() {
		this.gridView = (GridView) findViewById(R.id.submenu_grid_view);
		this.titleText = (TextView) findViewById(R.id.submenu_titletext);
		this.titleIcon = (ImageView) findViewById(R.id.submenu_titleicon);
		this.homeIcon = (ImageView) findViewById(R.id.submenu_homeicon);
		this.title_layout = (RelativeLayout) findViewById(R.id.submenu_titlerelativelayout);
		this.main_layout = (RelativeLayout) findViewById(R.id.submenu_relativelayout);
		
		LinearLayout r= (LinearLayout)findViewById(R.id.submenu_bannerView);

		this.title_layout.setMinimumHeight(50);
		
		this.createAdView(r);

	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	public void onLeaveApp(Ad ad) {
		this.saveKPId(currentKPID);
	}
	
}
