/*
 * Downloads updated UI assets (backgrounds, logo, per-KP icons and color.xml) on a background task
 * and then applies two colors from color.xml to the setting. loadUI records the last update time,
 * and optionally a progress handler, and passes this object to AsyncTaskLoader.execute; workToDo,
 * the IAsyncCallback method, does the work. workToDo rebuilds the remote-to-local name map, asks
 * the server which files changed, and saves each one under its local name while reporting
 * progress. It then parses the stored color.xml into a ViewerSetting and writes the sub-icon and
 * title-bar colors into the ISetting. The fields update_time, handler and ui_path carry state from
 * loadUI and getUpdateUIList into workToDo.
 */
package com.rennevo.nile.android.uisetting;

import android.content.Context;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.file.FileUtils;
import com.rennevo.android.net.AsyncHttpDownloader;
import com.rennevo.android.net.HttpUtils;
import com.rennevo.android.util.ColorUtils;
import com.rennevo.android.xml.XMLBeanHandler;
import com.rennevo.android.xml.XMLUtil;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.setting.ISetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UILoader implements IAsyncCallback
{
    /**
     * 
     * for classs : UIUpdate the pictures way
     * just define the remote_path and local file name
     *
     */
    public class PicMap
    {
        //a key-value , for map, match the local name and remote path of ui
        private String localName;
        private String remotePath;
        public PicMap( String localName, String remotePath )
        {
            super();
            this.localName = localName;
            this.remotePath = remotePath;
        }
        /**
         * @return the localName
         */
        public String getLocalName()
        {
            return localName;
        }
        /**
         * @param localName the localName to set
         */
        public void setLocalName( String localName )
        {
            this.localName = localName;
        }
        /**
         * @return the remotePath
         */
        public String getRemotePath()
        {
            return remotePath;
        }
        /**
         * @param remotePath the remotePath to set
         */
        public void setRemotePath( String remotePath )
        {
            this.remotePath = remotePath;
        }
        
    }
    
    
	private ISetting mySetting;
	private Context mContext;
	/**
	 * The time in seconds is appended to this URL with no separator, so the setting's URL must
	 * already end where the time value belongs.
	 */
	private String base_url = "";
	private long update_time;
	/**
	 * Keys are remote paths relative to ui_path and values are local file names; put replaces an
	 * existing key, so refilling the map on each run keeps one entry per path.
	 */
	private Map<String, String> pathMap = new HashMap<String, String>();
	/**
	 * Stays null unless the two-argument loadUI was called; once set it is kept for later runs.
	 */
	private AsyncHttpDownloader.IAsyncProgressHandler handler;
	/**
	 * Null until a check request succeeds; every download URL is built from it.
	 */
	private String ui_path;
	public UILoader( ISetting setting, Context context )
	{
		mySetting = setting;
		base_url = setting.getUi_setting_url();
		mContext = context;
	}
	
	/**
	 * define the map from remote ui path to local file name
	 */
	protected void setPathMap()
	{
		// Protected, so a subclass can override it to change which remote paths map to which local
		// names.
		pathMap.put( "bg/bg.jpg", "bg.jpg" );
		pathMap.put( "bg/index-bg.jpg", "index-bg.jpg" ) ;
		pathMap.put( "bg/welcome-bg.jpg", "welcome-bg.jpg" );
		pathMap.put( "logo/logo.png", "logo.png" );
		pathMap.put( "color.xml", "color.xml" );
		
		KPFactory fact = KPFactory.getInstance();
		List<String> pathlist = fact.getKPIconpathList( mySetting.getKpId() );
		for(String path : pathlist)
		{
			// Each icon path of this setting's KP id is fetched from the "icon/index-" folder and
			// saved under the bare path, e.g. "icon/index-a.png" is stored as "a.png".
			pathMap.put(  "icon/index-" + path, path );
		}
	}
	
	/**
	 * get the files which should change, update to newest
	 */
	private List<String> getUpdateUIList( long time )
	{
		// The server takes the time in seconds, e.g. 1500000000123 ms becomes "1500000000". Also
		// sets ui_path, which downloads need; returns an empty list if the request or parsing
		// fails, so the stored color file is still applied.
		try
        {
			WeLog.dLog("check need to update ui from : " + base_url + time/1000 );
            InputStream is = HttpUtils.getHttpGetInputStream( base_url + time/1000 );
            ViewerXMLHandler handler = new ViewerXMLHandler();
            XMLUtil.parseXMLInputStream( is, handler );
            ui_path = handler.getUi_path();
            return handler.getFile_list();
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
		return new ArrayList<String>();
	}
	
	@Override
	public void workToDo()
	{
	    try
        {
	        // Must run before the loop, since every download looks up its local name here.
	        setPathMap();
	        // Used only to format the timestamp in the log line below.
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
    		List<String> update_files = getUpdateUIList( update_time );
    		int max = update_files.size();
    		int count = 0;
    		// Reporting (0, max) before any download lets the handler size its progress display;
    		// with an empty list this is the only report.
    		if( handler != null )
    		{
    			handler.handleProgress( count, max );
    		}
    		for(String update_uri : update_files)
    		{
    			String local = pathMap.get( update_uri );
    			// Files the map does not know fall back to their last path segment, e.g.
    			// "bg/new.jpg" is saved as "new.jpg".
    			if( local == null )
    			{
    				String[] t = update_uri.split( "/" );
    				local = t[t.length-1] ;
    			}
    			// Files come from ui_path given in the server's reply, not from base_url.
    			InputStream is = HttpUtils.getHttpGetInputStream( ui_path + update_uri );
    			FileUtils.copyFileToAppDir( mContext, is, local );
    			WeLog.dLog( sdf.format( new Date(update_time) ) + "(" + update_time + ")" + " update ui : " + local + " , " + update_uri );
    			count ++;
    			if( handler != null )
        		{
        			handler.handleProgress( count, max );
        		}
    		}
    		
    		// color.xml is read from the app's files directory whether or not it was downloaded in
    		// this run; an exception in any earlier step jumps to the catches below and skips this
    		// color update.
    		ViewerSetting cs = new ViewerSetting();
    		// This local variable shadows the progress handler field for the rest of the block.
    		XMLBeanHandler<ViewerSetting> handler  = new XMLBeanHandler<ViewerSetting>( cs );
    		File f = mContext.getFileStreamPath( "color.xml");
    		XMLUtil.parseXMLFile( f, handler );
    		mySetting.setSUBCOLOR( ColorUtils.getColor(cs.getSubicon() ) );
    		mySetting.setTITLEBARCOLOR( ColorUtils.getColor(cs.getTitlebar() ) );
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * 
	 * @param last_update_time <br/>notice: in millisecond
	 */
	public void loadUI( long last_update_time )
	{
		// Stored in a field because workToDo reads it later on the background task.
		update_time = last_update_time;
		AsyncTaskLoader loader = new AsyncTaskLoader();
    	loader.execute( this );
	}
	
	/**
	 * 
	 * @param last_update_time <br/>notice: in millisecond
	 */
	public void loadUI( long last_update_time, AsyncHttpDownloader.IAsyncProgressHandler handler )
	{
		// Set before loadUI starts the task so workToDo sees it.
		this.handler = handler;
		WeLog.dLog("last ui update time : " + new Date( last_update_time ) );
		loadUI( last_update_time );
	}
}
