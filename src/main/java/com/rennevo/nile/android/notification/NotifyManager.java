/*
 * Fetches a notification record from a server URL, parses its XML into a SimpleNotify, and posts
 * it as a status-bar notification with a custom layout. checkNotify does the blocking fetch and
 * parse. checkNotifyAsync wraps that call in an AsyncTaskLoader callback and passes the result to
 * a listener. sendNotification always posts under one fixed ID, so a later notification replaces
 * the earlier one, and clearNotfication with that ID removes it.
 */
package com.rennevo.nile.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.rennevo.android.asynctask.AsyncTaskLoader;
import com.rennevo.android.asynctask.IAsyncCallback;
import com.rennevo.android.net.HttpUtils;
import com.rennevo.android.xml.XMLBeanHandler;
import com.rennevo.android.xml.XMLUtil;
import com.rennevo.nile.android.R;

import java.io.IOException;
import java.io.InputStream;

public class NotifyManager {

	public static void checkNotifyAsync(final String url,
			final OnAsyncCheckCompelete listener) throws IOException, Exception {

		IAsyncCallback callback = new IAsyncCallback() {
			// workToDo writes this and onComplete reads it. It stays null if the fetch or parse
			// threw, so the listener must handle null.
			private SimpleNotify notify;

			@Override
			public void onComplete() {
				listener.checkComplete(notify);
			}

			@Override
			public void workToDo() {
				try {
					notify = checkNotify(url);
				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		AsyncTaskLoader loader = new AsyncTaskLoader();
		loader.execute(callback);
	}

	public static SimpleNotify checkNotify(String url) throws IOException,
			Exception {

		// This call blocks on the network, so checkNotify must be called off the main thread.
		InputStream is = HttpUtils.getHttpGetInputStream(url);

		// parse it
		SimpleNotify notify = new SimpleNotify();
		XMLBeanHandler<SimpleNotify> handler = new XMLBeanHandler<SimpleNotify>(
				notify);
		try {
			XMLUtil.parseXMLInputStream(is, handler);
		} finally {
			// Closing in finally releases the response stream even when parsing throws.
			is.close();
		}

		return notify;
	}

	public static void sendNotification(Context mContext, Class<?> contextClass, int icon_id,
			String ticker_text, String title, String content) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notifyIntent = new Intent(Intent.ACTION_MAIN);

		notifyIntent.setClass(mContext, contextClass);
		// SINGLE_TOP reuses the activity if it is already on top instead of stacking a new copy.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent appIntent = PendingIntent.getActivity(mContext, 0,notifyIntent, 0);

		Notification notification = new Notification();
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.customer_notify);

		contentView.setImageViewResource(R.id.notify_icon, icon_id);
		contentView.setTextViewText(R.id.notify_title, title);
		contentView.setTextViewText(R.id.notify_content, content);

		notification.contentView = contentView;
		notification.contentIntent = appIntent;
		notification.icon = icon_id;
		notification.tickerText = ticker_text;
		// DEFAULT_ALL adds the default sound, vibration and lights. AUTO_CANCEL removes the
		// notification once it is tapped.
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Because the ID is fixed at 5555, each new notification replaces the previous one instead
		// of piling up.
		notificationManager.notify(5555, notification);

	}

	public static void clearNotfication(Context mContext , int noti_id ){
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationManager.cancel(noti_id);
	}
	
	public interface OnAsyncCheckCompelete {
		public void checkComplete(SimpleNotify notify);
	}

	
	
}
