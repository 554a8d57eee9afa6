/*
 * Passes the callback array through unchanged: doInBackground returns it, so onPostExecute
 * finishes callbacks in the same order their work ran.
 */
package com.rennevo.android.asynctask;

import android.os.AsyncTask;

/**
 * 异步任务加载器。在后台线程依次执行各回调的workToDo()，完成后在UI线程依次回调onComplete()。
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... callbacks) {
		for (IAsyncCallback callback : callbacks) {
			// If one workToDo() throws, no later callback runs.
			callback.workToDo();
		}
		return callbacks;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] callbacks) {
		for (IAsyncCallback callback : callbacks) {
			callback.onComplete();
		}
	}
}
