/*
 * Robolectric tests of the night-market screens, run on the tree from structure.xml, which is
 * loaded into the shared KPFactory with the content server running before each test. Each test
 * builds a screen with an id in the SELECTED_BOOK_ID extra, makes fresh row views from its
 * adapter, clicks them, and checks which screen and id the started Intent names. KP children such
 * as 5300 and 5310 open a list or submenu screen, while 5500 and 5301 open ContentActivity.
 */
package com.rennevo.nile.android.nightmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rennevo.android.util.DrawableManager;
import com.rennevo.nile.android.adapter.IconAdapter;
import com.rennevo.nile.android.factory.KPFactory;
import com.rennevo.nile.android.nightmarket.service.NightmarketService;
import com.rennevo.nile.android.setting.ISetting;
import com.rennevo.nile.element.KP;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIns.startContentServer();
		app = RuntimeEnvironment.getApplication();
		KPFactory.getInstance().loadStructFromXML(new FileInputStream("stubs/cms/data/structure.xml"));
	}

	private <T extends Activity> T open(Class<T> screen, String id) {
		// setup() runs the activity through create, start and resume, so the screen is filled
		// before the test reads it.
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("SELECTED_BOOK_ID", id)).setup().get();
	}

	private View row(AbsListView list, int position) {
		// Builds a new row view rather than reading a child that has already been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private Intent tap(AbsListView list, int position) throws InterruptedException {
		list.performItemClick(row(list, position), position, 0);
		// The click may start its screen only after background work, so this waits for the Intent
		// before taking it.
		StandIns.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, String id, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("SELECTED_BOOK_ID"));
	}

	@Test
	public void indexGridShowsRootChildrenAndOpensThem() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AbsListView grid = index.findViewById(R.id.index_grid_view);
		ListAdapter tiles = grid.getAdapter();
		// The root has three children, one tile each.
		assertEquals(3, tiles.getCount());
		assertEquals("交通", ((TextView) row(grid, 1).findViewById(IconAdapter.TEXTVIEW_ID)).getText().toString());
		// Opening the index also starts NightmarketService.
		assertEquals(NightmarketService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		assertOpens(ListActivity.class, "5300", tap(grid, 0));
		assertOpens(ContentActivity.class, "5500", tap(grid, 2));

		IconAdapter onlyFiles = new IconAdapter(app, new String[] { "icon09.png" }, new DrawableManager(app));
		// Given only icon file names, a tile shows the fallback text.
		assertEquals("未設定", ((TextView) onlyFiles.getView(0, null, grid).findViewById(IconAdapter.TEXTVIEW_ID)).getText().toString());
	}

	@Test
	public void listShowsTitlesWithDatesAndOpensChildren() throws Exception {
		ListActivity list = open(ListActivity.class, "5300");
		AbsListView rows = list.findViewById(R.id.list_listview);
		assertEquals(3, rows.getAdapter().getCount());
		// Element times are in seconds, so they are multiplied by 1000 and formatted with the same
		// pattern and default time zone the row must use.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765110000L * 1000));
		// A row shows the child's title, a line break and its update date.
		assertEquals("小吃\n[更新日期] " + date, ((TextView) row(rows, 0).findViewById(R.id.listitem_title)).getText().toString());
		// The header shows the opened element's own title.
		assertEquals("美食", ((TextView) list.findViewById(R.id.list_titletext)).getText().toString());

		assertOpens(ListActivity.class, "5310", tap(rows, 0));
		assertOpens(ContentActivity.class, "5301", tap(rows, 1));
		list.findViewById(R.id.list_homeicon).performClick();
		// The home icon returns to IndexActivity.
		assertEquals(IndexActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private String loadedPage(ContentActivity content) throws InterruptedException {
		WebView web = content.findViewById(R.id.content_webview);
		// The page loads asynchronously, so this waits for loadDataWithBaseURL before reading its
		// data.
		StandIns.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void contentShowsArticleKeepsItOfflineAndLinksIframes() throws Exception {
		String page = loadedPage(open(ContentActivity.class, "5311"));
		assertTrue(page, page.contains("<h1>蚵仔煎</h1>"));
		// CDATA markers from the source must not reach the page.
		assertFalse(page.contains("CDATA") || page.contains("]]>"));
		File saved = new File(app.getFilesDir(), "content/5311.html");
		// Opening an article also saves it under files/content/<id>.html; the offline check below
		// depends on this file.
		StandIns.waitUntil(saved::isFile);

		String link = loadedPage(open(ContentActivity.class, "5402"));
		// A link element renders as an anchor that wraps the file's address in a document viewer
		// URL, followed by its title.
		assertTrue(link, link.contains("<a href=\"http://docs.google.com/gview?embedded=true&url=http://www.cms-host.example/cmms/files/bus-map.pdf\">公車路線圖:"));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page must come from the saved copy.
		shadowOf(cm).setActiveNetworkInfo(null);
		String offline = loadedPage(open(ContentActivity.class, "5311"));
		assertTrue(offline, offline.contains("鮮蚵、雞蛋"));
	}

	@Test
	public void screensLeftWhileLoadingDropTheLateLoad() throws Exception {
		// Both screens are destroyed right after create, while their loads are still pending; the
		// children of 5400 are emptied between the two.
		Robolectric.buildActivity(ContentActivity.class, new Intent(app, ContentActivity.class).putExtra("SELECTED_BOOK_ID", "5311"))
				.create().destroy();
		((KP) KPFactory.getInstance().getWeshareElementById("5400")).getChildList().clear();
		Robolectric.buildActivity(ListActivity.class, new Intent(app, ListActivity.class).putExtra("SELECTED_BOOK_ID", "5400"))
				.create().destroy();
		// waitUntil on a clock condition acts as a two-second pause that gives the late loads time
		// to finish; the test passes if nothing fails meanwhile.
		long end = System.currentTimeMillis() + 2000;
		StandIns.waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void subMenuShowsTintedTilesAndOpensChildren() throws Exception {
		// The submenu reads its tile tint from this preference.
		app.getSharedPreferences("UISETTING", Context.MODE_PRIVATE).edit().putInt("SUBICONCOLOR", 0xFFFF8800).commit();
		SubMenuActivity sub = open(SubMenuActivity.class, "5300");
		AbsListView grid = sub.findViewById(R.id.submenu_grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		View tile = row(grid, 1);
		assertEquals("飲料", ((TextView) tile.findViewById(R.id.submenuicon_textview)).getText().toString());
		// The tint is applied as a MULTIPLY color filter on the tile background.
		assertEquals(new PorterDuffColorFilter(0xFFFF8800, PorterDuff.Mode.MULTIPLY),
				tile.findViewById(R.id.submenuicon_linearlayout).getBackground().getColorFilter());

		// Here KP children open another SubMenuActivity instead of a list.
		assertOpens(SubMenuActivity.class, "5310", tap(grid, 0));
		assertOpens(ContentActivity.class, "5301", tap(grid, 1));
	}

	@Test
	public void indexListShowsRowsOnCyclingBackgroundsAndOpensThem() throws Exception {
		IndexListActivity index = Robolectric.buildActivity(IndexListActivity.class).setup().get();
		AbsListView rows = index.findViewById(R.id.list_listview);
		assertEquals(3, rows.getAdapter().getCount());
		// Backgrounds alternate between two drawables by position.
		int[] backs = { R.drawable.q1, R.drawable.q2, R.drawable.q1 };
		for (int i = 0; i < 3; i++) {
			View row = row(rows, i).findViewById(R.id.listitem_tablerow);
			assertEquals(backs[i], shadowOf(row.getBackground()).getCreatedFromResId());
		}
		assertEquals("營業時間", ((TextView) row(rows, 2).findViewById(R.id.listitem_title)).getText().toString());

		assertOpens(ListActivity.class, "5400", tap(rows, 1));
		assertOpens(ContentActivity.class, "5500", tap(rows, 2));
	}

	/** About with layout 4 and no telephone. */
	public static class TeamAboutActivity extends AboutUsActivity {
		@Override
		public void setSetting(ISetting setting) {
			// Changes the setting before super applies it, giving layout 4 with an empty
			// telephone.
			setting.setAbout_us_layout(4);
			setting.setProvider_tel("");
			super.setSetting(setting);
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsProviderVersionAndTeam() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("單位名稱：範例公司", text(about, R.id.aboutus_name));
		assertEquals("聯絡電話：00-00000000", text(about, R.id.aboutus_tel));
		assertEquals("聯絡地址：範例市範例路1號", text(about, R.id.aboutus_address));
		assertEquals("版本資訊：1.0版", text(about, R.id.aboutus_versioninfo));
		// The default layout has no team_tel view.
		assertEquals(null, about.findViewById(R.id.team_tel));

		TeamAboutActivity team = Robolectric.buildActivity(TeamAboutActivity.class).setup().get();
		assertNotNull(text(team, R.id.team_list));
		assertTrue(text(team, R.id.team_tel).startsWith("聯絡電話："));
		LinearLayout.LayoutParams collapsed = (LinearLayout.LayoutParams) team.findViewById(R.id.aboutus_tel).getLayoutParams();
		assertEquals(0, collapsed.width);
		// In this setup the provider telephone row is collapsed to zero width and height.
		assertEquals(0, collapsed.height);
	}
}
