/*
 * Checks for an upgrade on a background thread via UpgradeManager.needsUpgradeByVCode, then passes
 * the result to onComplete from IAsyncTask on the main thread.
 */
package com.rennevo.android.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.rennevo.android.asynctask.IAsyncTask;

import java.net.MalformedURLException;

public abstract class UpgradeTask extends AsyncTask<UpgradeTask, Integer, Boolean> implements IAsyncTask<UpgradeResult> {
	private String url;
	private Context app = null;
	private UpgradeResult rResult;
	
	public UpgradeTask(String url, Context app) {
		this.url = url;
		this.app = app;
		rResult = new UpgradeResult();
	}
	
	@Override
	protected Boolean doInBackground(UpgradeTask... params) {
		try {
			// If the URL is malformed, rResult keeps the constructor's default, so onComplete
			// still receives a no-upgrade result.
			rResult = UpgradeManager.needsUpgradeByVCode(app, url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onComplete(rResult);
	}

}
