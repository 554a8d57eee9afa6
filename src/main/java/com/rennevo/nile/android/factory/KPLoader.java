/*
 * An abstract background callback that loads one KP's structure by kpid through the KPFactory
 * singleton. Failures are only printed, and subclasses supply onComplete.
 */
package com.rennevo.nile.android.factory;

import com.rennevo.android.asynctask.IAsyncCallback;

import java.io.IOException;

public abstract class KPLoader implements IAsyncCallback {
	
	private String kpid;
	
	public KPLoader(String kpid){
		
		this.kpid = kpid;
	
	}

	@Override
	public void workToDo() {
	
		try {
			
			KPFactory.getInstance().loadKPStructure(kpid);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	

	
}
