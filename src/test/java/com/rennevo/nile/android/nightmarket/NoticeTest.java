/*
 * Checks notices and crash reports under Robolectric. It covers the options menu's update item
 * posting a notice, the service's two-hourly check and its database log, and a crash trace kept in
 * a file and offered on the next launch. setUp starts the content server through StandIns, whose
 * proxy settings route the app's HTTP fetches to it. It also keeps the notification manager, so
 * each test can read what was posted. assertNotice holds the expected shape of the single notice
 * the server gives: a title, a text, and a tap that opens IndexActivity.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevo.nile.android.db.NotifyDB;
import com.rennevo.nile.android.nightmarket.service.NightmarketService;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;
import com.rennevo.nile.android.notification.SimpleNotify;
import com.rennevo.nile.android.setting.ISetting;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		StandIns.startContentServer();
		app = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A screen whose setting shows the mail item, with two recipients. */
	public static class MailAboutActivity extends AboutUsActivity {
		@Override
		public void setSetting(ISetting setting) {
			// The setting is changed before it reaches the superclass, so the menu built
			// afterwards has the mail item and both addresses.
			setting.setShowMailUs(true);
			setting.setMail_recipients("a@shop.example,b@shop.example");
			super.setSetting(setting);
		}
	}

	private void assertNotice(Notification n) {
		// The RemoteViews are inflated into throwaway FrameLayouts only to read their text views.
		TextView title = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notify_title);
		assertEquals("夜市公告", title.getText().toString());
		TextView content = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notify_content);
		assertEquals("本週六延長營業到凌晨兩點。", content.getText().toString());
		// The shadow exposes the intent wrapped in the PendingIntent.
		assertEquals(IndexActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void optionsMenuUpdatesNotifiesAndOpensAboutAndMail() throws Exception {
		AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		// Without the mail flag, the menu has only these two items.
		assertEquals(2, menu.size());
		assertEquals("更新", menu.getItem(0).getTitle().toString());
		assertEquals("關於我們", menu.getItem(1).getTitle().toString());

		screen.onOptionsItemSelected(menu.findItem(R.id.update_menu));
		StandIns.waitUntil(() -> shadowOf(nm).size() > 0);
		assertNotice(shadowOf(nm).getAllNotifications().get(0));

		// After the first update, the same notice is not posted again. The second update only
		// shows a toast, and the cleared manager stays empty.
		nm.cancelAll();
		screen.onOptionsItemSelected(menu.findItem(R.id.update_menu));
		StandIns.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("已更新內容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(nm).size());

		screen.onOptionsItemSelected(menu.findItem(R.id.aboutus_menu));
		assertEquals(AboutUsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		MailAboutActivity mail = Robolectric.buildActivity(MailAboutActivity.class).setup().get();
		Menu menu2 = new RoboMenu(mail);
		mail.onCreateOptionsMenu(menu2);
		assertEquals("我要提問", menu2.findItem(R.id.mailus_menu).getTitle().toString());
		// The mail item opens a chooser wrapping a send intent. The comma-separated recipients
		// come back split into an array.
		mail.onOptionsItemSelected(menu2.findItem(R.id.mailus_menu));
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@shop.example", "b@shop.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("我要提問", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** The notice service with check logging on; it notes whether a check ran off the main thread. */
	public static class LoggingService extends NightmarketService {
		/**
		 * Volatile because the service's worker thread writes it and the test thread reads it. It
		 * stays null until a check runs.
		 */
		static volatile Boolean checkedOffMainThread;

		@Override
		public ISetting getSetting() {
			ISetting setting = new NightmarketSetting();
			// Logging is on, so each notice is stored in NotifyDB, where the test reads it back.
			setting.getNotifySetting().setLogToDB(true);
			return setting;
		}

		@Override
		public SimpleNotify checkNotify(String url) {
			// Records which thread ran the check, then leaves the work to the superclass.
			checkedOffMainThread = Looper.myLooper() != Looper.getMainLooper();
			return super.checkNotify(url);
		}
	}

	@Test
	public void serviceChecksEveryTwoHoursNotifiesAndLogs() throws Exception {
		Robolectric.buildService(LoggingService.class, new Intent(app, LoggingService.class)).create().startCommand(0, 1);
		// Advancing the main looper's clock by 119 minutes posts nothing. The 120th minute reaches
		// the two-hour timer, and the check then runs off the main thread, so the test polls.
		shadowOf(Looper.getMainLooper()).idleFor(119, TimeUnit.MINUTES);
		assertEquals(0, shadowOf(nm).size());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
		StandIns.waitUntil(() -> shadowOf(nm).size() > 0);
		assertNotice(shadowOf(nm).getAllNotifications().get(0));
		assertTrue(LoggingService.checkedOffMainThread);

		NightmarketSetting setting = new NightmarketSetting();
		// Opens the database the service wrote by taking its name and version from a fresh default
		// setting.
		NotifyDB db = new NotifyDB(app, setting.getDBSetting().getDbName(), null, setting.getDBSetting().getDbVersion());
		Cursor c = db.getReadableDatabase().query(NotifyDB.TABLE_NAME, new String[] { "title", "content" }, null, null, null, null, null);
		// Exactly one row, for the single notice.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("夜市公告", c.getString(0));
		c.close();
	}

	/** The welcome screen of a build that offers crash reports. */
	public static class ReportingWelcome extends NightmarketActivity {
		@Override
		public void onCreate(android.os.Bundle savedInstanceState) {
			// Set before super.onCreate, so the flag is in place when the superclass's onCreate
			// runs.
			needsCrashReport = true;
			super.onCreate(savedInstanceState);
		}
	}

	@Test
	public void crashIsReportedSentOrDroppedThenLoadingGoesOn() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, each launch below ends on the app's network-needed dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// An empty default handler is installed, and the earlier one is restored in finally, so
		// whatever handler the activity installs does not outlive this test.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
		try {
			Robolectric.buildActivity(NightmarketActivity.class).setup();
			Thread crashing = new Thread(() -> {
				// The exception carries a cause, so the trace must show the top exception, the
				// lambda frame and the root cause.
				throw new IllegalStateException("boom", new ArithmeticException("root"));
			});
			crashing.start();
			crashing.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		File report = app.getFileStreamPath("stack.trace");
		String trace = new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8");
		assertTrue(trace, trace.contains("Exception : java.lang.IllegalStateException: boom"));
		assertTrue(trace, trace.contains("NoticeTest.lambda$"));
		assertTrue(trace, trace.contains("java.lang.ArithmeticException: root"));

		Robolectric.buildActivity(ReportingWelcome.class).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此程式之前曾經強制關閉，請問是否將錯誤訊息回報給開發者？", shadowOf(ask).getMessage().toString());
		// Declining deletes the report file, and loading then goes on to the network dialog.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(report.exists());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("此程式需要網路連線"));

		// The report is written back so the next launch asks again. Accepting sends it through a
		// chooser, and then the same network dialog follows.
		java.nio.file.Files.write(report.toPath(), trace.getBytes("UTF-8"));
		Robolectric.buildActivity(ReportingWelcome.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("此程式需要網路連線"));
	}
}
