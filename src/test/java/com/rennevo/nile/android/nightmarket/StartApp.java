/*
 * Runs the app's launch path as a test and prints what it reaches, asserting nothing. The welcome
 * screen loads content, and the intent it starts is then used to build the index, whose tile
 * labels are printed. The loop moves the main looper forward 50 ms at a time with short real
 * sleeps, so both posted timers and background downloads progress, for up to 60 seconds.
 */
package com.rennevo.nile.android.nightmarket;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part for the app. Starts the content-server stand-in, launches
 * NightmarketActivity, lets the loaders finish and prints what the index then shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		StandIns.startContentServer();
		NightmarketActivity welcome = Robolectric.buildActivity(NightmarketActivity.class).setup().get();
		Intent next = null;
		long end = System.currentTimeMillis() + 60000;
		while (next == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			next = shadowOf(welcome).getNextStartedActivity();
			Thread.sleep(20);
		}
		System.out.println("Welcome screen started: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
		// If nothing started in time, the run ends after the printed line and still passes.
		if (next == null) {
			return;
		}
		// IndexActivity is built from the exact intent the welcome screen sent, so its extras
		// carry through.
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
		ListAdapter tiles = ((GridView) index.findViewById(R.id.index_grid_view)).getAdapter();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < tiles.getCount(); i++) {
			// With null parent and convertView, the adapter inflates each tile, and the label is
			// found by IconAdapter's id.
			TextView label = (TextView) tiles.getView(i, null, null).findViewById(com.rennevo.nile.android.adapter.IconAdapter.TEXTVIEW_ID);
			labels.append(i == 0 ? "" : " | ").append(label.getText());
		}
		System.out.println("Index shows " + tiles.getCount() + " tiles: " + labels);
	}
}
