/*
 * Shows the content of one element in a WebView under a title bar and a banner ad. onCreate takes
 * the element id from the intent or from saved state. If the "ACTIVITYPAUSE" preference says the
 * last instance stopped without a restart or destroy, it restarts the service and reloads the
 * struct XML. Content comes from the network on a worker thread, posted back through handler, or
 * offline from an HTML file under files/content. When online it also downloads "<id>.zip" and
 * unpacks it into that same folder. onStop raises the pause flag and saves the id and title;
 * onRestart and onDestroy clear the flag.
 */
package com.rennevo.nile.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.file.FileUtils;
import com.rennevo.android.net.AsyncHttpDownloader;
import com.rennevo.android.net.DownloadFile;
import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.util.PreferencesFactory;
import com.rennevo.android.zip.AsyncUnZipTask;
import com.rennevo.android.zip.ZipFile;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.rennevo.nile.factory.BookFactory;
import com.google.ads.Ad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class NileContentActivity extends BannerActivity {
	protected WebView webView;
	protected TextView titleText;
	protected ImageView titleIcon;
	protected ImageView homeIcon;
	protected RelativeLayout title_layout;
	protected RelativeLayout main_layout;
	protected String currentKPID;
	protected String currentTitle;

	protected boolean useBrowser = false; // set when the iframe shows a pdf
	/**
	 * Mirrors the ACTIVITYPAUSE preference: true from onStop until the next onRestart or
	 * onDestroy.
	 */
	protected boolean paused=false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);
		findViews();
		setWebViewSetting();
		setPosition();
		
		handler = new Handler();

		// A missing extra gives null here, which makes the id fall back to the saved one below.
		String kpid = getIntent().getExtras().getString("SELECTED_BOOK_ID");

		// True here only when an earlier onStop set the flag and no onRestart or onDestroy cleared
		// it, so the element struct must be reloaded before the lookup below can find the id.
		paused = PreferencesFactory.getPreference(this, "RUNTIMESETTING", Context.MODE_PRIVATE, "ACTIVITYPAUSE", false);
		if (paused) {
			WeLog.dLog("activity crash !!");
			stopService(setting.getService_class());
			createService(setting.getService_class());
			try {
				// If the struct file is missing, only a log is written, and the lookup at the next
				// step may then return nothing.
				kpFac.loadStructFromXML(openFileInput(KPFactory.STRUCT_FILE));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				WeLog.eLog("can't find struct xml ");
			}
		}
		
		WeLog.dLog("content kpid : " + kpid + " paused : " + paused);
		if (kpid == null) {
			currentKPID = this.getSavedKPId();
		} else {
			currentKPID = kpid;
		}
		WeshareElement selectEle;

		try {
			selectEle = kpFac.getWeshareElementById(currentKPID);
			// With no element found, the title and content stay empty; only the ad, home icon and
			// zip download are set up.
			if (selectEle != null) {
				if (selectEle.getTitle() != null
						&& selectEle.getTitle().length() != 0)
					setTitleText(selectEle.getTitle());
				else {
					// An empty title is replaced by the saved one and written back to the element,
					// because loadWebViewData uses the element's title as the link text for iframe
					// content.
					setTitleText(this.getSavedKPTitle());
					selectEle.setTitle(this.getSavedKPTitle());
				}

				loadKPContent(selectEle.getId());
			}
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
		// Runs besides loadKPContent: it refreshes the offline copy that
		// loadWebViewDataFromContent reads on later runs without network.
		if(NetWorkUtil.isNetworkConnected(NileContentActivity.this))
			downloadPage();
	}
	
	/**
	 * Downloads post_url+id as "<id>.zip", unzips each downloaded file into files/content/, then
	 * deletes each temporary zip; a failed delete is only logged. For id "42" the download is
	 * post_url+"42" saved as "42.zip", and the offline path later reads files/content/42.html.
	 */
	private void downloadPage() {
		String zippath = this.getFilesDir().getAbsolutePath()+File.separator+
		"content"+File.separator;
		AsyncHttpDownloader downloader = new AsyncHttpDownloader(this){
			public void onComplete(){
				List<DownloadFile> list = getDownloadFileList();
				
				AsyncUnZipTask unziper =new AsyncUnZipTask(){
					public void onComplete(){
						for(ZipFile zipf:unziplist){
							WeLog.iLog("zipf : "+zipf.getZipPath());
							//delete tmp zip file
							File f = new File(zipf.getZipPath());
							if(!f.delete()){
								WeLog.dLog("delete tmp zip file failed!! "+f.getAbsolutePath());
							}
						}
					}
				};
				for(DownloadFile file:list)
					unziper.addUnZipFile(new ZipFile(file.getFinalPath(),zippath));
				unziper.executeUnZip();
			}
		};
		WeLog.iLog("error : "+setting.getPost_url()+currentKPID);
		downloader.addDownloadFile(new DownloadFile(setting.getPost_url()+currentKPID,currentKPID+".zip"));
		downloader.executeDownload();
		
	}
	/**
	 * Saving the id when an ad leaves the app lets a later onCreate without the extra reopen the
	 * same element.
	 */
	public void onLeaveApp(Ad ad) {
		this.saveKPId(currentKPID);
	}

	public void setHomeIconAction(View.OnClickListener listner) {
		homeIcon.setOnClickListener(listner);
	}

	public void setPosition() {
	}

	public void setWebViewSetting() {
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebSettings.setLightTouchEnabled(true);
		mWebSettings.setPluginsEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setJavaScriptEnabled(true);

		// Returning true after starting ACTION_VIEW means every tapped link opens in an outside
		// app and never loads here; this is how the link built for iframe content is opened.
		// onPageFinished closes the loading dialog unless the activity is finishing.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(!isFinishing() && pd!=null) pd.cancel();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent browserIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				
				NileContentActivity.this.startActivity(browserIntent);
				
				return true;
			}
		});
	}

	protected void onStart() {
		super.onStart();
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event); 
	}
	

	/**
	 * The title is read back from the title view, so whatever setTitleText last showed is what
	 * getSavedKPTitle returns in a later onCreate.
	 */
	protected void onStop() {
		super.onStop();

		paused=true;
		PreferencesFactory.setPreference(this, "RUNTIMESETTING", Context.MODE_PRIVATE, "ACTIVITYPAUSE", true);
		this.saveKPId(currentKPID);
		this.saveKPTitle(titleText.getText().toString());
				
	}

	/**
	 * Reads the saved element: a LINK element ends the activity; a K element closes the dialog and
	 * also ends it when useBrowser was set by a pdf iframe.
	 */
	protected void onRestart() {
		super.onRestart();
		WeshareElement we = this.getSavedElements();
		paused=false;
		PreferencesFactory.setPreference(this, "RUNTIMESETTING", Context.MODE_PRIVATE, "ACTIVITYPAUSE", false);

		if (we != null) {
			WeLog.iLog("restart element : " + we.getEle_type() + " title : "
					+ we.getTitle());
			setTitleText(we.getTitle());
			if (we.getEle_type() == WeshareElement.LINK) {
				this.finish();
			} else if (we.getEle_type() == WeshareElement.K) {
				if (pd != null)
					pd.cancel();

				if (useBrowser) {
					this.finish();
				}
			}

		}
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	protected void findViews() {
		this.webView = (WebView) findViewById(R.id.content_webview);
		this.titleText = (TextView) findViewById(R.id.content_titletext);
		this.homeIcon = (ImageView) findViewById(R.id.content_homeicon);
		this.titleIcon = (ImageView) findViewById(R.id.content_titleicon);
		this.title_layout = (RelativeLayout) findViewById(R.id.content_titlerelativelayout);
		this.main_layout = (RelativeLayout) findViewById(R.id.content_relativelayout);
		
		LinearLayout r= (LinearLayout)findViewById(R.id.content_bannerView);

		this.title_layout.setMinimumHeight(100);
		
		this.createAdView(r);

	}
	
	public void loadKPContent(final String kpid) {
		String data = null;

		if (data != null && data.length() != 0) {
		} else {
			if(NetWorkUtil.isNetworkConnected(NileContentActivity.this)){
				WeLog.iLog("load online data : "+kpid);
				// The network read runs off the UI thread; the result is posted to handler so the
				// WebView is touched only on the UI thread.
				Thread t = new Thread(new Runnable() {
	
					public void run() {
	
						final String data = kpFac
								.loadElementContentFromNet(kpid);
	
						// run on the UI thread
	
						handler.post(new Runnable() {
	
							public void run() {
	
								// onDestroy nulls the web view; a load that ends after it is dropped.
								if (webView != null)
									loadWebViewData(data);
	
							}
	
						});
	
					}
	
				});
	
				t.start();
	
				// The dialog is closed by onPageFinished, or by the catch in loadWebViewData.
				pd = new ProgressDialog(NileContentActivity.this);
	
				pd.setMessage("取得資料中");
	
				pd.show();
			}else{
				WeLog.iLog("load offline data : "+kpid);
				this.loadWebViewDataFromContent(kpid);
			}
		}

	}
	
	/**
	 * Reads files/content/<kpid>.html, as unpacked by downloadPage; an IOException is only
	 * printed, leaving the WebView empty.
	 */
	public void loadWebViewDataFromContent(String kpid){
		try {
			String url=this.getFilesDir().getAbsolutePath()+File.separator+
			"content"+File.separator+kpid+".html";
			String content = FileUtils.readFile(new File(url));
			WeLog.iLog("offline content : "+content);
			this.loadWebViewData(content);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Strips CDATA markers first, so "<![CDATA[<p>Hi</p>]]>" becomes "<p>Hi</p>" inside the body.
	 * Iframe content is not embedded: the src between `<iframe src="` and the next quote is shown
	 * as a single link labelled with the element title, and links open outside the app.
	 */
	public void loadWebViewData(String data) {

		data = data.replaceAll("]]>", "");
		data = data.replaceAll("<!\\[CDATA\\[", "");

		if (data.contains("<iframe")) {
		
			try {
				WeshareElement selectEle = kpFac.getWeshareElementById(currentKPID);
				
				String s = BookFactory.findElement(data, "<iframe src=\"", "\"");		
				if(s.endsWith(".pdf")){
					useBrowser=true;
					//open the pdf through the Google Docs viewer
					s= "http://docs.google.com/gview?embedded=true&url="+s;
				}
			
				webView.loadDataWithBaseURL("", 
						"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> </head><body><a href=\""+s+"\">"+selectEle.getTitle()+":<br />"+s+"</a></body></html>", "text/html", "utf-8", null);
			
			} catch (Exception e) {
				e.printStackTrace();
				if (pd != null)
					pd.cancel();
			}

		} else {

			webView.loadDataWithBaseURL("", 
					"<html><head><meta http-equiv=\"Content-Type\" content=\"text/xhtml; charset=utf-8\"> </head><body>" + data + "</body></html>", "text/html", "utf-8", "");
			
		}
	}

	@Override
	protected void onDestroy() {
		// webView is nulled before super.onDestroy so that a network result posted later sees null
		// and is dropped; the pause flag is reset because a destroy ends the run normally.
		webView=null; 
		titleText=null; 
		homeIcon=null; 
		titleIcon=null;
		title_layout=null;
		PreferencesFactory.setPreference(this, "RUNTIMESETTING", Context.MODE_PRIVATE, "ACTIVITYPAUSE", false);
		super.onDestroy();
		unbindDrawables(main_layout);
		System.gc();
	}

}
