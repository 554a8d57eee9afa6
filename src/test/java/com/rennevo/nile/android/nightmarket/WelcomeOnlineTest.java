/*
 * Checks the welcome screen's online runs against the content server. On a first run it downloads
 * content pages, the structure and UI assets, stores colours in the UISETTING preferences, and
 * then opens the index. setUp keeps those preferences, whose LASTUPDATETIME turns nonzero once the
 * UI load has ended, so the tests wait on it. Further tests cover a missing package, a failed UI
 * check falling back to a stored colour file, and a tap that skips the welcome delay.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.nightmarket.setting.NightmarketSetting;
import com.rennevo.nile.android.setting.ISetting;
import com.rennevo.nile.android.uisetting.UILoader;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeOnlineTest {

	private Context app;
	private SharedPreferences ui;

	@Before
	public void setUp() throws Exception {
		StandIns.startContentServer();
		app = RuntimeEnvironment.getApplication();
		ui = app.getSharedPreferences("UISETTING", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunLoadsContentStructureAndUiThenOpensIndex() throws Exception {
		NightmarketActivity welcome = Robolectric.buildActivity(NightmarketActivity.class).setup().get();
		StandIns.waitUntil(() -> ui.getLong("LASTUPDATETIME", 0) > 0);

		assertTrue(new File(app.getFilesDir(), "content/5311.html").isFile());
		assertTrue(new File(app.getFilesDir(), "content/5402.html").isFile());
		assertTrue(app.getFileStreamPath(KPFactory.STRUCT_FILE).isFile());
		// In the served structure, root kp 5290 has three children.
		assertEquals(3, KPFactory.getInstance().getChildeFromKp("5290").size());
		for (String f : new String[] { "bg.jpg", "index-bg.jpg", "welcome-bg.jpg", "logo.png", "icon01.png", "icon03.png", "color.xml" }) {
			assertTrue(f, app.getFileStreamPath(f).isFile());
		}
		// The colours are stored as ARGB ints, read from the downloaded color.xml.
		assertEquals(0xFFFF8800, ui.getInt("SUBICONCOLOR", 0));
		assertEquals(0xFF3366CC, ui.getInt("TITLEBARCOLOR", 0));

		// The index has not started yet when loading ends. One more second of looper time passes
		// the welcome delay and starts it.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(IndexActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** The welcome screen of a build whose content package is missing on the server. */
	public static class MissingPackageWelcome extends NightmarketActivity {
		@Override
		public void setSetting(ISetting setting) {
			super.setSetting(new NightmarketSetting() {
				{
					// The instance initializer runs after NightmarketSetting's constructor, so
					// this URL replaces the package location with one the server lacks.
					package_url = "http://www.cms-host.example/cmms/missing/";
				}
			});
		}
	}

	@Test
	public void failedFirstDownloadIsTriedAgainOnNextLaunch() throws Exception {
		Robolectric.buildActivity(MissingPackageWelcome.class).setup();
		StandIns.waitUntil(() -> ui.getLong("LASTUPDATETIME", 0) > 0);
		// The UI load still completes, but the offline update time stays 0, so the next launch
		// fetches the package again.
		assertEquals(0, app.getSharedPreferences("OFFLINESETTING", Context.MODE_PRIVATE).getLong("LASTUPDATETIME", 0));
	}

	@Test
	public void failedUiCheckStillAppliesStoredColours() throws Exception {
		// A colour file is put in place first, so when the UI URL fails the colours can only come
		// from this stored copy.
		Files.copy(new File("stubs/cms/data/ui/color.xml").toPath(), app.getFileStreamPath("color.xml").toPath());
		NightmarketSetting setting = new NightmarketSetting() {
			{
				ui_setting_url = "http://www.cms-host.example/cmms/missing/";
			}
		};
		// A one-element array, so the anonymous class can set the flag despite the
		// effectively-final rule.
		boolean[] done = { false };
		new UILoader(setting, app) {
			@Override
			public void onComplete() {
				done[0] = true;
			}
		}.loadUI(0);
		StandIns.waitUntil(() -> done[0]);
		assertEquals(0xFFFF8800, setting.getSUBCOLOR());
		assertEquals(0xFF3366CC, setting.getTITLEBARCOLOR());
	}

	@Test
	public void tapOnLoadedPictureOpensIndexAtOnce() throws Exception {
		NightmarketActivity welcome = Robolectric.buildActivity(NightmarketActivity.class).setup().get();
		StandIns.waitUntil(() -> ui.getLong("LASTUPDATETIME", 0) > 0);

		// A tap starts the index at once. The following second of idle time must not start it a
		// second time.
		welcome.findViewById(R.id.welcome_image).performClick();
		assertEquals(IndexActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
