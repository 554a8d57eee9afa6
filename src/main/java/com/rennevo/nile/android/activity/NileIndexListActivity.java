/*
 * Lists the children of one KP element and, on a tap, loads the tapped element on a background
 * thread before opening the list or content activity that matches its type. onCreate picks the KP
 * id from the SELECTED_BOOK_ID extra, the configured KP id, or the saved id, and loads the
 * children only when none are cached yet. currentKPID is saved on pause and when an ad leaves the
 * app so a later start without extras reopens the same KP. loadKPData always ends by posting the
 * given handler's callback to the UI handler.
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
import com.rennevo.nile.android.adapter.NileIndexListAdapter;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;
import com.google.ads.Ad;

import java.io.IOException;
import java.util.List;

public class NileIndexListActivity extends BannerActivity implements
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
     * Share of the screen height used as list top padding.
     */
    protected double top_ratio = (double)5/24;
    /**
     * Passed by onCreate so a background load refreshes this list; onItemClick passes this
     * activity instead so completion navigates away.
     */
    protected OnKPLoadHandler kphandler = new OnKPLoadHandler() {
    	public void onKPLoadedComplete(String kp_id){
    		onKPLoaded(kp_id);
    	}
    };
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main_list);

		findViews();
		setPosition();

		// 根據點選取得book key
		Bundle b = getIntent().getExtras();
		// The configured id is used only when there are no extras; extras without the key make
		// getString return null, which falls through to the saved id.
		String kpid = setting.getKpId();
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
				loaded_eles = selectEle.getChildList();
				// A KP whose children are not cached yet is fetched first; otherwise the list is
				// built at once.
				if (loaded_eles == null || loaded_eles.size() == 0) {
					loadKPData(kpid, kphandler);
				} else {
					setListView();
				}

			}
		} catch (WeshareException e) {
			e.printStackTrace();
		}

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
	public void setListView() {

		// The number of drawables found for the prefix "q" is handed to the adapter with the
		// display metrics.
		int back_count = findDrawableCount("q");
		NileIndexListAdapter adapter = new NileIndexListAdapter(this,
				loaded_eles, AppUtil.getDisplayMetrics(this), back_count);
		adapter.setShowText(setting.isIndexShowTitle());
		this.setList(adapter);

	}

	public void setList(BaseAdapter adapter) {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(Color.WHITE); // 移除滾動黑影
	}

	protected void onKPLoaded(String kpid){
		// onDestroy nulls the views; a load that ends after it is dropped.
		if(listView != null)
			setListView();
		if(pd != null)
			pd.cancel();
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
	 * Refreshes the structure from the network only when connected; otherwise it reads what kpFac
	 * already holds. loaded_eles is replaced on the worker thread, and the callback is posted to
	 * handler so it runs on the UI thread after the worker finishes.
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
					// An exception thrown by the refresh skips this lookup and leaves loaded_eles
					// unchanged, but the finally block still fires the callback.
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
		// The dialog is shown after the thread starts; onKPLoaded cancels it.
		pd.setMessage("取得資料中");
		pd.show();
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	protected void findViews() {
		listView = (ListView) findViewById(R.id.list_listview);
		main_layout = (RelativeLayout) findViewById(R.id.index_relativelayout);
		// Worked example: height 1280 gives 1280 * 5 / 24 = 266 pixels after the int cast.
		int padding_top = (int)(height*top_ratio);
		listView.setPadding(0, padding_top, 0, 0);
    	LinearLayout r = (LinearLayout)this.findViewById(R.id.indexbannerView);
    	createAdView(r);
	}

	@Override
	protected void onDestroy() {
		// Views are nulled before super.onDestroy so late onKPLoaded calls see a null listView and
		// skip rebuilding.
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
		// The tapped child is loaded with this activity as handler, so onKPLoadedComplete decides
		// where to go.
		this.loadKPData(bid, this);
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
