/*
 * Downloads the structure document from the settings' structure URL and writes it to the app's
 * files as KPFactory.STRUCT_FILE. It then reopens that file and parses it into the KPFactory
 * singleton. loadKP runs this work on an AsyncTaskLoader, and subclasses supply onComplete.
 */
package com.rennevo.nile.android.factory;

import android.content.Context;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.file.FileUtils;
import com.rennevo.android.net.HttpUtils;
import com.rennevo.nile.android.log.WeLog;
import com.rennevo.nile.android.setting.ISetting;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public abstract class KPStructureLoader implements IAsyncCallback {
	
	
	private String base_url;
	private Context mContext;

	
	public KPStructureLoader(ISetting setting, Context context){
		
		this.base_url = setting.getStruct_url();
		this.mContext = context;
	}


	

	
	@Override
	public void workToDo() {
		
		try {
			InputStream is = HttpUtils.getHttpGetInputStream(base_url);
			
			WeLog.dLog("load kp structure : "+base_url);   
			// The parse reads the saved copy, not the network stream, so the stream is fully used
			// up by the copy before the file is opened.
			FileUtils.copyFileToAppDir(mContext, is, KPFactory.STRUCT_FILE);	
			KPFactory.getInstance().loadStructFromXML(mContext.openFileInput(KPFactory.STRUCT_FILE));
		
		} catch (MalformedURLException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			WeLog.eLog("無法取得資料，請稍後重試！");
			e.printStackTrace();
		}
		

	}


	public void loadKP(){

		
		AsyncTaskLoader loader = new AsyncTaskLoader();
		loader.execute(new IAsyncCallback[]{this});

	}
}
