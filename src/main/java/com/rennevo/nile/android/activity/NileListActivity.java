/*
 * Lists the children of one KP element under a title bar with a home button, and on a tap either
 * opens a gallery or loads the tapped element and opens the list or content activity that matches
 * its type. onCreate takes the KP id from the SELECTED_BOOK_ID extra or else the saved id, sets
 * the title, and loads the children only when none are cached. loadKPData refreshes the structure
 * on a worker thread and always posts the given handler's callback to the UI handler, where
 * kphandler rebuilds the list and dismisses pd. currentKPID is saved on pause and when an ad
 * leaves the app.
 */
package com.rennevo.nile.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevo.android.net.NetWorkUtil;
import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.adapter.BasicNewsListAdapter;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.google.ads.Ad;

import java.io.IOException;
import java.util.List;

public class NileListActivity extends BannerActivity implements
		AdapterView.OnItemClickListener, OnKPLoadHandler {
	protected RelativeLayout main_layout;
	protected ListView listView;
	protected ImageView titleIcon;
	protected ImageView homeIcon;
	protected TextView titleText;
	protected RelativeLayout title_layout;
	protected List<WeshareElement> loaded_eles;
	protected String currentKPID;
    /**
     * Used by onCreate so a background load refreshes this list; onItemClick passes this activity
     * instead so completion navigates.
     */
    protected OnKPLoadHandler kphandler = new OnKPLoadHandler() {
    	public void onKPLoadedComplete(String kp_id){
    		onKPLoaded(kp_id);
    	}
    };
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);

		findViews();
		setPosition();

		// 根據點選取得book key
		Bundle b = getIntent().getExtras();
		// Unlike the index list, there is no fallback to the configured KP id, only to the saved
		// one.
		String kpid = null;
		if (b != null) {
			kpid = b.getString("SELECTED_BOOK_ID");
		}
		WeLog.iLog("b : " + kpid);
		if (kpid == null) {
			kpid = getSavedKPId();
		}
		currentKPID = kpid;
		WeLog.iLog("find kpid : " + kpid);
		try {
			KP selectEle;
			selectEle = (KP) kpFac.getWeshareElementById(kpid);

			if (selectEle != null) {

				WeLog.iLog("layer : " + selectEle.getLayer());

				// The title comes from the element before its children are checked, so it shows
				// even while the children load.
				setTitleText(selectEle.getTitle());
				// 將檢查是否有下一層
				loaded_eles = selectEle.getChildList();
				// A KP with no cached children is fetched first; otherwise the list is built at
				// once.
				if (loaded_eles == null || loaded_eles.size() == 0) {
					loadKPData(kpid, kphandler);
				} else {
					setListView();
				}

			}
		} catch (WeshareException e) {
			e.printStackTrace();
		}
		
		// Runs even when the lookup above threw, so the title bar color, home icon and its
		// back-to-index action are always set.
		setBackgroundColor(title_layout, this.getTitleBarColor(0));
		setImage(homeIcon, R.drawable.home_icon);	
		setHomeIconAction(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				goBackToIndex();
			}
			
		});

	}

	@Override
	public void onLeaveApp(Ad ad) {
		// Keeps the current id when an ad click takes the user out of the app.
		saveKPId(currentKPID);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		saveKPId(currentKPID);
	}
	protected void setListView() {

		// The number of drawables found for the prefix "list_" is passed to the adapter with the
		// display metrics.
		int count = findDrawableCount("list_");

		BaseAdapter adapter = new BasicNewsListAdapter(this, loaded_eles,
				AppUtil.getDisplayMetrics(this), count);
		this.setList(adapter);

	}
	
	protected void onKPLoaded(String kpid){
		// onDestroy nulls the views; a load that ends after it is dropped.
		if(listView != null)
			setListView();
		if(pd != null)
			pd.cancel();
	}

	public void setList(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(Color.WHITE); // 移除滾動黑影
	}

	public void setHomeIconAction(View.OnClickListener listner){
		homeIcon.setOnClickListener(listner);
	}
	
	/**
	 * Empty hook called from onCreate right after findViews.
	 */
	public void setPosition(){
	
	}
	
	/**
	 * Refreshes from the network only when connected, else it reads what kpFac already holds.
	 * loaded_eles is replaced on the worker thread and the callback is posted to handler, so it
	 * runs on the UI thread after the worker ends. An exception from the refresh skips the lookup,
	 * but the callback still fires.
	 */
	public void loadKPData(final String kpid, final OnKPLoadHandler kphandler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 檢查連線
					if (NetWorkUtil
							.isNetworkConnected(getApplicationContext())) {
						// 連線成功，更新最新資料
						kpFac.loadKPStructure(kpid);
					}
					WeshareElement ele = kpFac.getWeshareElementById(kpid);
					if (ele.isKP()) {
						KP kp = (KP) kpFac.getWeshareElementById(kpid);
						loaded_eles = kp.getChildList();
					} else {
						WeLog.iLog("loaded not kp");
					}
				} catch (IOException e) {// 連線失敗會執行這一區塊
					e.printStackTrace();
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {// 只會執行一次
					handler.post(new Runnable() {
						public void run() {
							kphandler.onKPLoadedComplete(kpid);
						}

					});
				}
			}
		});
		t.start();
		// Shown after the thread starts; onKPLoaded cancels it.
		pd.setMessage("取得資料中");
		pd.show();
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/**
	 * Must run after setContentView because every lookup reads the list_main layout; it also
	 * places the banner ad in list_bannerView.
	 */
	protected void findViews() {
		listView = (ListView) findViewById(R.id.list_listview);
		titleText = (TextView) findViewById(R.id.list_titletext);
		titleIcon = (ImageView) findViewById(R.id.list_titleicon);
		homeIcon = (ImageView) findViewById(R.id.list_homeicon);
		title_layout = (RelativeLayout) findViewById(R.id.list_titlerelativelayout);
		main_layout = (RelativeLayout) findViewById(R.id.list_relativelayout);
    	LinearLayout r = (LinearLayout)this.findViewById(R.id.list_bannerView);
    	createAdView(r);

	}

	@Override
	protected void onDestroy() {
		// Views are nulled before super.onDestroy so a late onKPLoaded sees a null listView and
		// skips rebuilding.
		listView = null;
		titleIcon = null;
		homeIcon = null;
		title_layout = null;
		titleText = null;
		super.onDestroy();
		unbindDrawables(main_layout);
		main_layout = null;
		System.gc();
	}

	// -- AdapaterView.OnItemClickListener --
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// 根據點選的次序取得 bookkey

		WeshareElement selectBook = kpFac.getWeshareElementAt(currentKPID,
				position);
		String bid = selectBook.getId();
		// Trimming lets a title with leading spaces still match the configured Picasa prefix, for
		// example "  Photos 1" matches the prefix "Photos".
		String title = selectBook.getTitle().trim();
		if(setting.isEnablePicasa() && title.startsWith(setting.getPicasaTitle())){
			// Gallery items open directly with no structure load and no progress dialog.
			gotoActivityUseHandler(this.setting.getGallery_class(), bid);
		}else{
			// Any other item is loaded with this activity as handler, so onKPLoadedComplete picks
			// the next screen.
			loadKPData(bid, this);
		}
	}

	/**
	 * A KP opens the configured list activity; a K or any other type opens the content activity.
	 */
	public void onKPLoadedComplete(String kp_id) {
		try {
			WeshareElement ele = kpFac.getWeshareElementById(kp_id);
			if (ele.isKP()) {
				gotoActivityUseHandler(this.setting.getList_class(), kp_id);
			} else if (ele.isK()) {
				gotoActivityUseHandler(this.setting.getContent_class(), kp_id);
			} else {
				gotoActivityUseHandler(this.setting.getContent_class(), kp_id);
			}
		} catch (WeshareException e) {
			e.printStackTrace();
		}
	}
}
