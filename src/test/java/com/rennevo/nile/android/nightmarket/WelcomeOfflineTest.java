/*
 * Checks that, with no network and a saved structure file, the welcome screen's dialog lets the
 * user go on offline with that file. Connectivity is removed, and a two-node structure is written
 * where KPFactory reads it. Then the negative button of the latest dialog is pressed, and the
 * index must open with the saved tree loaded.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.rennevo.nile.android.factory.KPFactory;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeOfflineTest {

	@Test
	public void offlineDialogBrowsesSavedStructure() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		FileOutputStream out = app.openFileOutput(KPFactory.STRUCT_FILE, Context.MODE_PRIVATE);
		// A minimal tree: root kp 5290 holding one doc, 9001. Only the doc's title is checked.
		out.write(("<navPoint type=\"kp\" id=\"5290\" title=\"root\" time=\"1\">"
				+ "<navPoint type=\"doc\" id=\"9001\" title=\"offline doc\" time=\"2\"/></navPoint>").getBytes("UTF-8"));
		out.close();

		NightmarketActivity welcome = Robolectric.buildActivity(NightmarketActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		// The negative button chooses to browse offline. Two seconds of looper time let the posted
		// work run, including the start of IndexActivity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
		// The singleton now holds the saved tree, so the doc is found by its id.
		assertEquals("offline doc", KPFactory.getInstance().getWeshareElementById("9001").getTitle());
	}
}
