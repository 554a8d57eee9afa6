/*
 * Shows a grid of icons, one per child of a KP element held by kpFac, and sends a tap to a list,
 * sub-menu or content screen depending on the child's type and the index settings. onCreate binds
 * the views, fills the grid from the configured KP id, then starts the configured service.
 * loadData fetches a KP structure asynchronously and posts completion through handler to
 * kpHandler, which calls OnKPLoaded to rebuild the adapter and dismiss pd.
 */
package com.rennevo.nile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennevo.android.util.AppUtil;
import com.rennevo.nile.android.R;
import com.rennevo.nile.android.adapter.BasicIndexAdapter;
import com.rennevo.nile.android.adapter.IconAdapter;
import com.rennevo.nile.android.factory.KPLoader;
import com.rennevo.nile.android.factory.OnKPLoadHandler;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.element.KP;
import com.rennevo.nile.element.WeshareElement;
import com.rennevo.nile.exception.WeshareException;

public class NileIndexActivity extends BannerActivity
{
	
	public final static String INTENTACTION = "com.rennevo.nile.android.shinchien";
	
	protected RelativeLayout main_layout;	
	protected GridView gridView;
	/**
	 * Empty resource id list handed to BasicIndexAdapter next to the icon paths.
	 */
	protected Integer[] resids = new Integer[]{
	};

    /**
     * Default icon names, replaced in OnKPLoaded by the paths kpFac returns for the loaded KP.
     */
    protected String[] icon_path = new String[]{
    		"icon01.png", "icon02.png", "icon03.png",
    		"icon04.png", "icon05.png", "icon06.png",
    		"icon07.png", "icon08.png", "icon09.png"
	};
    /**
     * Share of the screen height used as grid top padding.
     */
    protected double top_ratio = (double)5/24;
    /**
     * Bridges loadData's completion back to OnKPLoaded, which runs on the thread that owns handler
     * because loadData posts the call there.
     */
    protected OnKPLoadHandler kpHandler = new OnKPLoadHandler(){
    	public void onKPLoadedComplete(String kp_id){
    		OnKPLoaded(kp_id);
    	}

    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_main);

        findViews();
        // Builds the grid from what kpFac already holds for the configured KP id before the
        // service is created.
        OnKPLoaded(setting.getKpId());
        createService(setting.getService_class());
    }
    
    protected void OnKPLoaded(String kp_id){
    	try {
			WeLog.dLog("loaded kp_id : " + kp_id);
			WeshareElement ele = kpFac.getWeshareElementById(kp_id);
			// Only KP elements are cast to KP. Any other type leaves the grid unchanged and
			// the progress dialog still showing.
			if(ele.getEle_type() == WeshareElement.KP){
				KP kp = (KP)kpFac.getWeshareElementById(kp_id);
				
				WeLog.dLog("kp (" + kp.getId() + ") child count : " + kp
						.getChildList().size());
				
				// The adapter pairs these paths with kp.getLabel_arr() by position, so both arrays
				// follow the KP's child order.
				icon_path = kpFac.getKPIconpathArray(kp_id);
		        setIcons(new BasicIndexAdapter(this, resids, icon_path, kp.getLabel_arr(), 
		        		drawableManager, AppUtil.getDisplayMetrics(this)));
		        // Worked example: height 960 gives 960 * 5 / 24 = 200 pixels above the first row.
		        int padding_top = (int)(height*top_ratio);
		        gridView.setPadding(0, padding_top, 0, 0);
		        // 設定 GridView 的 OnItemClickListener 
		        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		            	// The tapped position is resolved among the children of setting.getKpId(),
		            	// not the kp_id just loaded, so the grid order must match that KP's child
		            	// order.
		            	WeshareElement ele = kpFac.getWeshareElementAt(setting.getKpId(), position);
		            	// With the all-list option every KP child opens the list screen and every
		            	// other child opens content.
		            	if(setting.isIndexUseAllList()){
			            	if(ele.getEle_type() == WeshareElement.KP){
			            		gotoListActivity(ele.getId());
			    				
			            	}else{
			            		gotoContentActivity(ele.getId());
			            	}
		            	}else{
			            	// Otherwise only the KP at position 0 opens the list screen, other KP
			            	// children open a sub-menu and non-KP children open content.
			            	if(ele.getEle_type() == WeshareElement.KP && position == 0){
			            		gotoListActivity(ele.getId());
			    				
			            	}else if(ele.getEle_type() == WeshareElement.KP ){
			            		gotoSubMenuActivity(ele.getId());
			            	}else{
			            		gotoContentActivity(ele.getId());
			            	}
		            	}
		            }
		        });
		        if(pd != null)
		        	pd.cancel();
			}
		} catch (WeshareException e) {
			// A lookup failure is only printed; the grid and any showing dialog stay as they were.
			e.printStackTrace();
		}
    }
    
    /**
     * city_id is both the key KPLoader loads and the id OnKPLoaded later looks up.
     */
    public void loadData(final String city_id){
		kpFac.loadKPStructAsync(new KPLoader(city_id){
			public void onComplete() {
				handler.post(new Runnable(){
					public void run() {
						kpHandler.onKPLoadedComplete(city_id);		
					}
					
				});
			}
		});
		// The dialog is cancelled in OnKPLoaded only when the loaded element is a KP.
		pd.setMessage("連接伺服器中");
		pd.show();
	}

	public void setIcons(BaseAdapter adapter){
        gridView.setAdapter(adapter);
	}
	
	/**
	 * Alternative fill from drawable resource ids, with titles shown or hidden per the index
	 * setting.
	 */
	public void setIcons(Integer[] resids){
        IconAdapter adapter = new IconAdapter(this, resids, drawableManager);
        adapter.setShowTitle(setting.isIndexShowTitle());
        gridView.setAdapter(adapter);
	}
	
	public void onReceiveServiceMsg(Context context, Intent intent) {
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, while main_layout is unbound only after it and then
		// released before a collection is requested.
		gridView = null;
		super.onDestroy();
		unbindDrawables(main_layout);
		main_layout = null;
		System.gc();
	}

	/**
	 * Must run after setContentView, since every lookup reads the index_main layout; it also
	 * places the banner ad in indexbannerView.
	 */
	protected void findViews() {
        gridView   = (GridView)findViewById(R.id.index_grid_view);
    	main_layout = (RelativeLayout) findViewById(R.id.index_relativelayout);
    	LinearLayout layout = (LinearLayout)this.findViewById(R.id.indexbannerView);
    	createAdView(layout);
	}
	
}
