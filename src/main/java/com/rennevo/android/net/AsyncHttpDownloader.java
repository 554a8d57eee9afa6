/*
 * Downloads a list of files over HTTP in the background, one after another. Callers add
 * DownloadFile entries, then call executeDownload, which hands this object to a new
 * AsyncTaskLoader. workToDo opens each URL through HttpUtils, copies the stream into the temp
 * directory through FileUtils, and stores the returned path on the entry. An optional progress
 * handler sees each count and can stop the loop. Subclasses supply onComplete.
 */
package com.rennevo.android.net;

import android.content.Context;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.file.FileUtils;
import com.rennevo.android.log.ALog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件异步下载类。<br>
 * 将该抽象类继承直接实现抽象方法，或new实现类匿名实现方法，即可完成异步下载。
 * 
 * <pre>
 * public class DownExample extends AsyncHttpDownloader{
 * 	
 * 	public DownExample(Context mContext) {
 * 		super(mContext);
 * 	}
 * 
 * 	public void onComplete() {
 * 		// 下载完成后的操作
 * 	}
 * }
 * </pre>
 */
public abstract class AsyncHttpDownloader implements IAsyncCallback {

	private Context mContext;

	protected List<DownloadFile> downloadList = new ArrayList<DownloadFile>();

	/**
	 * Set only by executeDownload(handler) and never cleared, so a later executeDownload() with no
	 * argument still reports to the last handler.
	 */
	private IAsyncProgressHandler handler;

	/**
	 * 构造方法。接收上下文参数。
	 * 
	 * @param context
	 *            上下文
	 */
	public AsyncHttpDownloader(Context context) {
		mContext = context;
	}

	@Override
	public void workToDo() {

		int max = downloadList.size();
		int count = 0;

		// The first report is (0, max), and its return value is ignored, so a handler cannot
		// cancel before the first file.
		if (null != handler)
			handler.handleProgress(count, max);

		for (DownloadFile file : downloadList) {
			// Every failure is only printed, so one bad URL or write error never ends the loop.
			try {
				ALog.dLog("start to download : " + file.getDownloadUrl());
				// 取得返回的相应URL的文件流
				InputStream is = HttpUtils.getHttpGetInputStream(file
						.getDownloadUrl());

				// 将该文件流写到临时文件中
				String finalPath = FileUtils.copyFileToTempDir(mContext, is,
						file.getSavedName());
				file.setFinalPath(finalPath);

				// Only successful files are counted: with three files where the second fails, the
				// handler sees (0,3), (1,3), then (2,3).
				count++;

				// 判断是否继续下载
				if (null != handler) {
					if (!handler.handleProgress(count, max)) {
						break;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取得待下载的文件列表
	 * 
	 * @return 文件列表
	 */
	public List<DownloadFile> getDownloadFileList(){
		// Returns the live list, not a copy, so callers can read each entry's final path after the
		// download.
		return this.downloadList;
	}
	
	/**
	 * 增加待下载的文件
	 * 
	 * @param df
	 *            待下载文件的下载地址与文件名
	 */
	public void addDownloadFile(DownloadFile df) {
		downloadList.add(df);
	}

	/**
	 * 执行文件异步下载。 客户只需调用该方法，由<code>AsyncTaskLoader</code>启动一个异步方式下载文件， <br>
	 * 下载过程可以查看进度信息，同时在下载过程中可以继续其他操作。
	 */
	public void executeDownload() {
		AsyncTaskLoader loader = new AsyncTaskLoader();
		loader.execute(this);
	}

	/**
	 * 执行文件异步下载。 客户只需调用该方法，由<code>AsyncTaskLoader</code>启动一个异步方式下载文件， <br>
	 * 下载过程可以查看进度信息，同时在下载过程中可以继续其他操作。可设置<code>IAsyncProgressHandler</code>
	 * 处理下载进度以及是否中断下载。
	 * 
	 * @param hander
	 *            处理文件下载进度，以及是否中断下载。
	 */
	public void executeDownload(IAsyncProgressHandler hander) {
		this.handler = hander;

		executeDownload();
	}

	/**
	 * 异步下载文件的回调接口， 提供下载文件当前进度信息，和根据返回值决定是否继续下载。
	 * 
	 */
	public interface IAsyncProgressHandler {

		/**
		 * 处理下载文件的进度信息。
		 * 
		 * @param progress
		 *            整数，当前下载的第几个文件
		 * @param maxTotal
		 *            待下载的文件总数
		 * @return true：继续下载；false:停止下载。
		 */
		public boolean handleProgress(int progress, int maxTotal);
	}
}
